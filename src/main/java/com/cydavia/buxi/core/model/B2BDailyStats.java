package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Totals for one statistics day.
 */
public class B2BDailyStats extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String statsYmd;
    /**
     * The boxed counts are null until set, so adding them without a null check throws
     * NullPointerException.
     */
    protected Long rentCnt;
    protected Long cancelCnt;
    /**
     * This is a primitive, so an unset amount reads as 0.0 rather than null, unlike the two counts
     * above.
     */
    protected double salesWon;

    /**
     * 통계 일자를 반환합니다.
     * @return
     */
    public String getStatsYmd() {
        return this.statsYmd;
    }

    /**
     * 통계 일자를 설정합니다.
     * @param statsYmd
     */
    public void setStatsYmd(String statsYmd) {
        this.statsYmd = statsYmd;
    }

    /**
     * 예약 건수를 반환합니다.
     * @return
     */
    public Long getRentCnt() {
        return this.rentCnt;
    }

    /**
     * 예약 건수를 설정합니다.
     * @param rentCnt
     */
    public void setRentCnt(Long rentCnt) {
        this.rentCnt = rentCnt;
    }

    /**
     * 예약 취소 건수를 반환합니다.
     * @return
     */
    public Long getCancelCnt() {
        return this.cancelCnt;
    }

    /**
     * 예약 취소 건수를 설정합니다.
     * @param cancelCnt
     */
    public void setCancelCnt(Long cancelCnt) {
        this.cancelCnt = cancelCnt;
    }

    /**
     * 매출액(원)을 반환합니다.
     * @return
     */
    public double getSalesWon() {
        return this.salesWon;
    }

    /**
     * 매출액(원)을 설정합니다.
     * @param salesWon
     */
    public void setSalesWon(double salesWon) {
        this.salesWon = salesWon;
    }
}
