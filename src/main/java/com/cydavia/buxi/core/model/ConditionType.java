/*
 * Describes one condition as Strings: a value, a property, its type, an operator, a delimiter and
 * a date format. The last four getters return a default when their field is null, so they never
 * return null even though the fields may stay null.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class ConditionType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String value;
    protected String property;
    protected String propertyType;
    protected String operator;
    protected String delimiter;
    protected String dateFormat;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String value) {
        this.property = value;
    }

    /**
     * The default is applied on read, so setPropertyType(null) restores "String" and serialization
     * writes null rather than the default; the other three defaulting getters work the same way.
     */
    public String getPropertyType() {
        if (propertyType == null) {
            return "String";
        } else {
            return propertyType;
        }
    }

    public void setPropertyType(String value) {
        this.propertyType = value;
    }

    public String getOperator() {
        if (operator == null) {
            return "Equal";
        } else {
            return operator;
        }
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    public String getDelimiter() {
        if (delimiter == null) {
            return ",";
        } else {
            return delimiter;
        }
    }

    public void setDelimiter(String value) {
        this.delimiter = value;
    }

    /**
     * The pattern is only returned here and is never applied; in SimpleDateFormat the trailing Z
     * is a numeric zone offset such as +0900.
     */
    public String getDateFormat() {
        if (dateFormat == null) {
            return "yyyy-MM-dd'T'HH:mm:ssZ";
        } else {
            return dateFormat;
        }
    }

    public void setDateFormat(String value) {
        this.dateFormat = value;
    }

}
