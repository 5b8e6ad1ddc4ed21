/*
 * Maps six field-type constants to the strings they were built with, and back again.
 */
package com.cydavia.buxi.core.model;

public enum FieldTypeEnum {

    STRING("String"),
    DATE("Date"),
    INT("Int"),
    LONG("Long"),
    FLOAT("Float"),
    BOOLEAN("Boolean");

    private final String value;

    FieldTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does an exact, case-sensitive linear search: "Int" returns INT, but "int" or null matches
     * nothing and throws IllegalArgumentException.
     */
    public static FieldTypeEnum fromValue(String v) {
        for (FieldTypeEnum c: FieldTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
