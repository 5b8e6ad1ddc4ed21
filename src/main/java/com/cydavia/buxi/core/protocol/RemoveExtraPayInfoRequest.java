/*
 * Request listing extra receipt numbers as strings. The list is created empty on the first
 * getExtraReceiptNo call and filled through that getter, and because it is an ArrayList,
 * duplicates are kept.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoveExtraPayInfoRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<String> extraReceiptNo;

    public List<String> getExtraReceiptNo() {
        if (extraReceiptNo == null) {
            extraReceiptNo = new ArrayList<String>();
        }
        return this.extraReceiptNo;
    }

}
