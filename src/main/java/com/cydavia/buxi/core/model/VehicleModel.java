/*
 * Describes a vehicle model as plain serializable data: a sequence key, a name and a description
 * each in a base form plus variants suffixed En, ZhRcn, ZhRtw and Ja, capacity limits, a group id,
 * two display flags and two dates. Every member is a field with a matching getter and setter, so
 * nothing is validated, defaulted or derived here. Whichever layer fills the object decides which
 * variants are set and which stay null.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class VehicleModel extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Long wrapper, so the key reads null until a setter runs, rather than zero.
     */
    protected Long modelSeq;
    /**
     * The base name and its suffixed variants are independent, so setting one never fills the
     * others. A reader falling back from one variant to another must check each for null; the
     * description fields work the same way.
     */
    protected String modelName;
    protected String modelNameEn;
    protected String modelNameZhRcn;
    protected String modelNameZhRtw;
    protected String modelNameJa;
    protected String vehicleDescription;
    protected String vehicleDescriptionEn;
    protected String vehicleDescriptionZhRcn;
    protected String vehicleDescriptionZhRtw;
    protected String vehicleDescriptionJa;
    protected Integer charterModelType;
    /**
     * limitPerson and limitMaxPerson are stored separately, with no check that one does not exceed
     * the other.
     */
    protected Integer limitPerson;
    protected Integer limitMaxPerson;
    protected Integer limitBaggage;
    protected Integer groupId;
    /**
     * These are Boolean wrappers, so isIsDisplay and isIsSelectable can return null, and unboxing
     * that into a boolean condition throws NullPointerException.
     */
    protected Boolean isDisplay;
    protected Boolean isSelectable;
    /**
     * Date is mutable and the getters hand out the stored instance, so changing a returned regdt
     * or moddt changes this model too. The setters likewise keep the caller's instance.
     */
    protected Date regdt;
    protected Date moddt;

    public Long getModelSeq() {
        return modelSeq;
    }

    public void setModelSeq(Long value) {
        this.modelSeq = value;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String value) {
        this.modelName = value;
    }

    public String getModelNameEn() {
        return modelNameEn;
    }

    public void setModelNameEn(String value) {
        this.modelNameEn = value;
    }

    public String getModelNameZhRcn() {
        return modelNameZhRcn;
    }

    public void setModelNameZhRcn(String value) {
        this.modelNameZhRcn = value;
    }

    public String getModelNameZhRtw() {
        return modelNameZhRtw;
    }

    public void setModelNameZhRtw(String value) {
        this.modelNameZhRtw = value;
    }

    public String getModelNameJa() {
        return modelNameJa;
    }

    public void setModelNameJa(String value) {
        this.modelNameJa = value;
    }

    public String getVehicleDescription() {
        return vehicleDescription;
    }

    public void setVehicleDescription(String value) {
        this.vehicleDescription = value;
    }

    public String getVehicleDescriptionEn() {
        return vehicleDescriptionEn;
    }

    public void setVehicleDescriptionEn(String value) {
        this.vehicleDescriptionEn = value;
    }

    public String getVehicleDescriptionZhRcn() {
        return vehicleDescriptionZhRcn;
    }

    public void setVehicleDescriptionZhRcn(String value) {
        this.vehicleDescriptionZhRcn = value;
    }

    public String getVehicleDescriptionZhRtw() {
        return vehicleDescriptionZhRtw;
    }

    public void setVehicleDescriptionZhRtw(String value) {
        this.vehicleDescriptionZhRtw = value;
    }

    public String getVehicleDescriptionJa() {
        return vehicleDescriptionJa;
    }

    public void setVehicleDescriptionJa(String value) {
        this.vehicleDescriptionJa = value;
    }

    public Integer getCharterModelType() {
        return charterModelType;
    }

    public void setCharterModelType(Integer value) {
        this.charterModelType = value;
    }

    public Integer getLimitPerson() {
        return limitPerson;
    }

    public void setLimitPerson(Integer value) {
        this.limitPerson = value;
    }

    public Integer getLimitMaxPerson() {
        return limitMaxPerson;
    }

    public void setLimitMaxPerson(Integer value) {
        this.limitMaxPerson = value;
    }

    public Integer getLimitBaggage() {
        return limitBaggage;
    }

    public void setLimitBaggage(Integer value) {
        this.limitBaggage = value;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer value) {
        this.groupId = value;
    }

    public Boolean isIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Boolean value) {
        this.isDisplay = value;
    }

    public Boolean isIsSelectable() {
        return isSelectable;
    }

    public void setIsSelectable(Boolean value) {
        this.isSelectable = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date value) {
        this.moddt = value;
    }

}
