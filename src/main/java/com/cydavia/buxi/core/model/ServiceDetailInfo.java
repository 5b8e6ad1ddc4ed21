/*
 * Carries a service description as a base field plus En, ZhRcn, ZhRtw and Ja variants, a
 * welcome-service flag, and a list of Gate entries. Each Gate repeats the same variant pattern for
 * its own name and description and adds an image URL. The variants are independent fields, and
 * nothing here picks one by locale or falls back from an absent variant to another, so that choice
 * belongs to the caller. The gate list is created lazily and has no setter, so gates are added by
 * mutating the list that getGate returns.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDetailInfo implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected String serviceDesc;

    protected String serviceDescEn;

    protected String serviceDescZhRcn;

    protected String serviceDescZhRtw;

    protected String serviceDescJa;

    protected Boolean isAvailableWelcomeService;

    /**
     * Starts null; read it through getGate, which replaces null with an empty list before
     * returning it.
     */
    protected List<ServiceDetailInfo.Gate> gate;


    /**
     * Returns the live field, not a copy: after getGate().add(g), a second getGate() call sees a
     * list of size 1 containing g.
     */
    public List<ServiceDetailInfo.Gate> getGate() {
        if (gate == null) {
            gate = new ArrayList<ServiceDetailInfo.Gate>();
        }
        return this.gate;
    }


    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String value) {
        this.serviceDesc = value;
    }

    public String getServiceDescEn() {
        return serviceDescEn;
    }


    public void setServiceDescEn(String value) {
        this.serviceDescEn = value;
    }


    public String getServiceDescZhRcn() {
        return serviceDescZhRcn;
    }


    public void setServiceDescZhRcn(String value) {
        this.serviceDescZhRcn = value;
    }


    public String getServiceDescZhRtw() {
        return serviceDescZhRtw;
    }


    public void setServiceDescZhRtw(String value) {
        this.serviceDescZhRtw = value;
    }


    public String getServiceDescJa() {
        return serviceDescJa;
    }


    public void setServiceDescJa(String value) {
        this.serviceDescJa = value;
    }


    /**
     * Returns the Boolean wrapper, which is null until set, so unboxing it in a condition throws
     * NullPointerException instead of reading false.
     */
    public Boolean isIsAvailableWelcomeService() {
        return isAvailableWelcomeService;
    }


    public void setIsAvailableWelcomeService(Boolean value) {
        this.isAvailableWelcomeService = value;
    }



    /**
     * Static nested, so a Gate holds no reference to an enclosing ServiceDetailInfo. It can be
     * built on its own before being added to a gate list, and it serializes independently of the
     * outer object.
     */
    public static class Gate implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;

        /**
         * Stored as given; nothing here checks that the string is a well-formed URL.
         */
        protected String imgUrl;

        protected String name;

        protected String nameEn;

        protected String nameZhRcn;

        protected String nameZhRtw;

        protected String nameJa;

        protected String desc;

        protected String descEn;

        protected String descZhRcn;

        protected String descZhRtw;

        protected String descJa;


        public String getImgUrl() {
            return imgUrl;
        }


        public void setImgUrl(String value) {
            this.imgUrl = value;
        }


        public String getName() {
            return name;
        }


        public void setName(String value) {
            this.name = value;
        }


        public String getNameEn() {
            return nameEn;
        }


        public void setNameEn(String value) {
            this.nameEn = value;
        }


        public String getNameZhRcn() {
            return nameZhRcn;
        }


        public void setNameZhRcn(String value) {
            this.nameZhRcn = value;
        }


        public String getNameZhRtw() {
            return nameZhRtw;
        }


        public void setNameZhRtw(String value) {
            this.nameZhRtw = value;
        }


        public String getNameJa() {
            return nameJa;
        }


        public void setNameJa(String value) {
            this.nameJa = value;
        }


        public String getDesc() {
            return desc;
        }


        public void setDesc(String value) {
            this.desc = value;
        }


        public String getDescEn() {
            return descEn;
        }


        public void setDescEn(String value) {
            this.descEn = value;
        }


        public String getDescZhRcn() {
            return descZhRcn;
        }


        public void setDescZhRcn(String value) {
            this.descZhRcn = value;
        }


        public String getDescZhRtw() {
            return descZhRtw;
        }


        public void setDescZhRtw(String value) {
            this.descZhRtw = value;
        }


        public String getDescJa() {
            return descJa;
        }


        public void setDescJa(String value) {
            this.descJa = value;
        }

    }

}
