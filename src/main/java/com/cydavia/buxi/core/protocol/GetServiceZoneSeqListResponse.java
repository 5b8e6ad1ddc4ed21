/*
 * Response listing zone entries, each a nested ZoneSeqList holding a Long sequence, a coordinate
 * String, a name, a short name and a modification Date. The outer list is created empty on the
 * first getter call and is filled by adding to the returned instance. Each entry's fields start
 * null and are set one at a time through plain setters.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetServiceZoneSeqListResponse extends AbstractResponseType implements Serializable
{

    private static final long	 serialVersionUID	= -6026937020915831338L;
    protected List<ZoneSeqList>	zoneSeqList;

    /**
     * Returns the same instance on every call, creating an empty ArrayList only when the field is
     * null.
     */
    public List<ZoneSeqList> getZoneSeqList()
    {
        if (zoneSeqList == null)
        {
            zoneSeqList = new ArrayList<ZoneSeqList>();
        }
        return zoneSeqList;
    }

    /**
     * A single entry held in zoneSeqList, serializable so it travels with the response.
     */
    public static class ZoneSeqList implements Serializable
    {
        private static final long serialVersionUID = -6026937020915831338L;

        protected Long            zoneSeq;

        /**
         * Coordinates are kept as one String, so any parsing into points happens outside this
         * class.
         */
        protected String          zoneCoord;

        protected String          zoneName;

        protected String          zoneShortenName;

        /**
         * Stored and returned by reference, so a caller should copy the Date before changing it.
         */
        protected Date			  moddt;

        public Long getZoneSeq()
        {
            return zoneSeq;
        }
        public void setZoneSeq(Long zoneSeq)
        {
            this.zoneSeq = zoneSeq;
        }

        public String getZoneCoord()
        {
            return zoneCoord;
        }
        public void setZoneCoord(String zoneCoord)
        {
            this.zoneCoord = zoneCoord;
        }

        public String getZoneName()
        {
            return zoneName;
        }
        public void setZoneName(String zoneName)
        {
            this.zoneName = zoneName;
        }

        public String getZoneShortenName()
        {
            return zoneShortenName;
        }
        public void setZoneShortenName(String zoneShortenName)
        {
            this.zoneShortenName = zoneShortenName;
        }

        public Date getModdt()
        {
            return moddt;
        }
        public void setModdt(Date moddt)
        {
            this.moddt = moddt;
        }
    }

}
