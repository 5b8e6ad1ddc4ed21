/*
 * Serializable response holding review entries and a separately set Integer total. Its nested
 * entry class is named List, which shadows java.util.List inside this file. For that reason the
 * field and getter spell out java.util.List in full, and the bare name List always means the
 * nested entry type.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class GetServiceReviewListResponse extends AbstractResponseType implements Serializable {

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected java.util.List<List>	     list;
    protected Integer		   totalCount;

    /**
     * Replaces a null field with an empty ArrayList and returns that same instance, so entries are
     * added through the returned list.
     */
    public java.util.List<List> getList()
    {
        if (list == null)
        {
            list = new ArrayList<List>();
        }
        return list;
    }

    /**
     * Set independently of the list, so it can differ from the number of entries held.
     */
    public Integer getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * One review entry: a driver name, three Integer grades, a comment String, a Date field regdt
     * and a user name. All fields are nullable and are set one by one.
     */
    public static class List implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected String          driverName;
        protected Integer         timeGrade;
        protected Integer		  safetyGrade;
        protected Integer		  kindessGrade;
        protected String          comments;
        /**
         * Date is mutable and is stored and returned by reference, so changes made through a
         * caller's reference show up here.
         */
        protected Date		      regdt;
        protected String		  userName;

        public String getDriverName()
        {
            return driverName;
        }

        public void setDriverName(String driverName)
        {
            this.driverName = driverName;
        }

        public Integer getTimeGrade()
        {
            return timeGrade;
        }

        public void setTimeGrade(Integer timeGrade) { this.timeGrade = timeGrade; }

        public Integer getSafetyGrade()
        {
            return safetyGrade;
        }

        public void setSafetyGrade(Integer safetyGrade) { this.safetyGrade = safetyGrade; }

        public Integer getKindessGrade()
        {
            return kindessGrade;
        }

        public void setKindessGrade(Integer kindessGrade) { this.kindessGrade = kindessGrade; }


        public String getComments()
        {
            return comments;
        }

        public void setComments(String comments) { this.comments = comments; }

        public Date getRegdt()
        {
            return regdt;
        }
        public void setRegdt(Date regdt) { this.regdt = regdt; }

        public String getUserName()
        {
            return userName;
        }
        public void setUserName(String value) { this.userName = value; }
    }
}
