/*
 * Request carrying a list of Long zone sequence values. The getter creates the list empty when
 * null, and callers add values to the returned list; duplicates and nulls are not filtered.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetServiceZoneListByZoneSeqRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Long>	  zoneSeq;

    public List<Long> getZoneSeq()
    {
        if (zoneSeq == null)
        {
            zoneSeq = new ArrayList<Long>();
        }
        return this.zoneSeq;
    }
}
