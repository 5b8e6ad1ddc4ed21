package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One record of an action an admin took. Every field is a plain holder with no checks, so values
 * are kept exactly as set, null included.
 */
public class AdminActionHistory extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected Long historySeq;
    /**
     * These boxed Integer codes stay null until set. Comparing them as int unboxes them and throws
     * NullPointerException.
     */
    protected Integer adminType;
    protected Integer actionType;
    /**
     * Held as a String, so ids are matched as text, not as numbers.
     */
    protected String adminId;
    protected String actionValue;
    protected String actionDetails;
    /**
     * The setter keeps the caller's Date object itself, so changing that Date later also changes
     * this record.
     */
    protected Date actdt;

    /**
     * 본 클래스의 번호 일련번호를 반환합니다.
     * @return
     */
    public Long getHistorySeq() {
        return this.historySeq;
    }

    /**
     * 본 클래스의 번호 일련번호를 설정합니다.
     * @param historySeq
     */
    public void setHistorySeq(Long historySeq) {
        this.historySeq = historySeq;
    }

    /**
     * 사용자 구분을 반환합니다.
     * @return
     */
    public Integer getAdminType() {
        return this.adminType;
    }

    /**
     * 사용자 구분을 설정합니다.
     * @param adminType
     */
    public void setAdminType(Integer adminType) {
        this.adminType = adminType;
    }

    /**
     * Action 구분을 반환합니다.
     * @return
     */
    public Integer getActionType() {
        return this.actionType;
    }

    /**
     * Action 구분을 설정합니다.
     * @param actionType
     */
    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    /**
     * Action을 수행한 사용자 일련번호를 반환합니다.
     * @return
     */
    public String getAdminId() {
        return this.adminId;
    }

    /**
     * Action을 수행한 사용자 일련번호를 설정합니다.
     * @param adminId
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    /**
     * Action 수행 정보를 반환합니다.
     * @return
     */
    public String getActionValue() {
        return this.actionValue;
    }

    /**
     * Action 수행 정보를 설정합니다.
     * @param actionValue
     */
    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    /**
     * Action 수행 상세 정보를 반환합니다.
     * @return
     */
    public String getActionDetails() {
        return this.actionDetails;
    }

    /**
     * Action 수행 상세 정보를 설정합니다.
     * @param actionDetails
     */
    public void setActionDetails(String actionDetails) {
        this.actionDetails = actionDetails;
    }

    /**
     * 본 클래스의 데이터 생성일시를 반환합니다.
     * @return
     */
    public Date getActdt() {
        return this.actdt;
    }

    /**
     * 본 클래스의 데이터 생성일시를 설정합니다.
     * @param actdt
     */
    public void setActdt(Date actdt) {
        this.actdt = actdt;
    }
}
