/*
 * Request built on AbstractExternalRequestType that carries a send-type code, a title, a message
 * and two recipient lists. One list holds user ids and the other holds dial-code and phone-number
 * pairs. Both lists have no setters, so callers add to what the getters return.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendPushSmsRequest
    extends AbstractExternalRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer sendType;
    /**
     * Each list stays null until its getter first runs; after that the same ArrayList is reused.
     */
    protected List<String> userId;
    protected List<Unit> unit;
    protected String title;
    protected String message;

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer value) {
        this.sendType = value;
    }

    public List<String> getUserId() {
        if (userId == null) {
            userId = new ArrayList<String>();
        }
        return this.userId;
    }

    /**
     * Lazily creates the list on first call and returns the live instance, so several Units can be
     * added one after another.
     */
    public List<Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }


    /**
     * Static nested type, so an instance is made without an enclosing request: new
     * SendPushSmsRequest.Unit(). It implements Serializable itself because standard Java
     * serialization of the request's ArrayList fails with NotSerializableException on
     * non-serializable elements.
     */
    public static class Unit
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * Dial code and number are kept apart as strings, so leading zeros and plus signs survive
         * unchanged.
         */
        protected String dialCode;
        protected String phoneNo;

        public String getDialCode() {
            return dialCode;
        }

        public void setDialCode(String value) {
            this.dialCode = value;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String value) {
            this.phoneNo = value;
        }

    }

}
