/*
 * Static reflection helpers that assign a static field by name. setR builds the binary name of a
 * nested class such as R$string. setStatic(String, ...) loads that class with Class.forName.
 * setStatic(Class, ...) makes the field accessible and sets it with a null target. Each returns
 * true on success, or prints the stack trace and returns false on failure. setRString looks up a
 * string resource identifier and an R.string field with the given name, and returns true when the
 * field lookup succeeds.
 */
package com.cydavia.buxi.user.custom;

import android.content.Context;

import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;

import java.lang.reflect.Field;

public class ResourcesChangeHelper {
    public static boolean setRString(
            String name, Object value) {
        try {
            Context c = App.getContext();
            c.getResources().getIdentifier(name, "string", c.getPackageName());
            // getDeclaredField throws NoSuchFieldException for an unknown name, which the catch
            // turns into false.
            Field f = R.string.class.getDeclaredField(name);
            f.setAccessible(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean setR(
            Class c, String inner_class_name, String field_name, Object value
    ) {
        // Example: with c being com.x.R and inner_class_name "string", the result is
        // "com.x.R$string", the form Class.forName expects for a nested class.
        String r_inner_class_name = c.getName() + "$" + inner_class_name;
        return setStatic(r_inner_class_name, field_name, value);
    }

    public static boolean setStatic(
            String class_name, String field_name, Object value
    ) {
        try {
            Class r_class = Class.forName(class_name);
            return setStatic(r_class, field_name, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setStatic(
            Class<?> c, String field_name, Object value
    ) {
        try {
            Field field = c.getDeclaredField(field_name);
            field.setAccessible(true);
            // The null target is used because the field is static. Any exception here, such as a
            // wrong value type or a static final field that reflection refuses to set, is reported
            // as false.
            field.set(null, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
