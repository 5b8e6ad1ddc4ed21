/*
 * Asks for driving-service data by a drivingId and receiptNo pair set on the request itself, or by
 * several such pairs held as ArrayRequest entries in arrayRequest. Values are stored exactly as
 * given, so null or empty strings pass through unchanged.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDrivingServiceRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String drivingId;
    protected String receiptNo;
    protected List<GetDrivingServiceRequest.ArrayRequest> arrayRequest;

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    /**
     * Creates an empty list on the first call and returns that same mutable list afterwards.
     * Adding ArrayRequest entries to it is the only way to populate it.
     */
    public List<GetDrivingServiceRequest.ArrayRequest> getArrayRequest() {
        if (arrayRequest == null) {
            arrayRequest = new ArrayList<GetDrivingServiceRequest.ArrayRequest>();
        }
        return this.arrayRequest;
    }

    /**
     * Repeats the two keys of the outer request for one entry and has no link back to the request
     * that holds it.
     */
    public static class ArrayRequest implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected String drivingId;
        protected String receiptNo;

        public String getDrivingId() {
            return drivingId;
        }

        public void setDrivingId(String value) {
            this.drivingId = value;
        }

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String value) {
            this.receiptNo = value;
        }

    }

}
