/*
 * Request naming one reservation by its receipt number, a string the setter stores unchecked on
 * top of the common fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetReservationRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String receiptNo;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

}
