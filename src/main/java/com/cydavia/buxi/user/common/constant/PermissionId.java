/*
 * Converts permission types to ints by ordinal and back; any int outside 0 to 6, such as -1 or 7,
 * maps to UNKNOWN.
 */
package com.cydavia.buxi.user.common.constant;

public class PermissionId {
    public enum Type {
        UNKNOWN,
        LOCATION,
        PHONE,
        CONTACT,
        CAMERA,
        STORAGE,
        SMS,
    }

    static public int get(Type t) {
        return t.ordinal();
    }

    static public Type get(int i) {
        if (i < 0 || i >= Type.values().length)
            return Type.UNKNOWN;
        else
            return Type.values()[i];
    }
}
