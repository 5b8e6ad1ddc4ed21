/*
 * Holds one row of statistics keyed by a statsYmd date. It has user, rent, coupon-use and driving
 * counts, plus sales and driving-sales figures in won, dollar, yuan and yen, each kept as a total
 * and a plain value. It extends Entity and only stores values through getters and setters. No
 * method computes, sums or converts anything, so each figure must be filled in by the caller.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class DailyStats
    extends Entity
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    /**
     * The whole Date is stored, time part included; nothing here cuts it down to a day.
     */
    protected Date statsYmd;
    /**
     * The counts are boxed Long values and stay null until set, while the sales figures below are
     * primitive doubles that read 0.0 when never set, so only the counts can show a missing value.
     */
    protected Long totalUserCnt;
    protected Long newUserCnt;
    protected Long totalRentCnt;
    protected Long rentCnt;
    protected Long couponUseCnt;
    /**
     * Each currency has a total field and a plain field. No code here keeps any relation between
     * the two, such as the total being at least the plain value, and amounts in different
     * currencies are never converted.
     */
    protected double totalSalesWon;
    protected double salesWon;
    protected double totalSalesDollar;
    protected double salesDollar;
    protected double totalSalesYuan;
    protected double salesYuan;
    protected double totalSalesYen;
    protected double salesYen;
    /**
     * The driving-sales fields repeat the same four currencies and the same total-and-plain
     * pairing, and they are separate from the sales fields above.
     */
    protected double totalDrivingSalesWon;
    protected double drivingSalesWon;
    protected double totalDrivingSalesDollar;
    protected double drivingSalesDollar;
    protected double totalDrivingSalesYuan;
    protected double drivingSalesYuan;
    protected double totalDrivingSalesYen;
    protected double drivingSalesYen;
    /**
     * Stored by reference like statsYmd, so a caller that changes the Date also changes this row.
     */
    protected Date regdt;
    /**
     * The driving counts come after regdt but behave like the other counts: boxed, nullable and
     * unchecked.
     */
    protected Long totalDrivingCnt;
    protected Long drivingCnt;

    public Date getStatsYmd() {
        return statsYmd;
    }

    public void setStatsYmd(Date value) {
        this.statsYmd = value;
    }

    public Long getTotalUserCnt() {
        return totalUserCnt;
    }

    public void setTotalUserCnt(Long value) {
        this.totalUserCnt = value;
    }

    public Long getNewUserCnt() {
        return newUserCnt;
    }

    public void setNewUserCnt(Long value) {
        this.newUserCnt = value;
    }

    public Long getTotalRentCnt() {
        return totalRentCnt;
    }

    public void setTotalRentCnt(Long value) {
        this.totalRentCnt = value;
    }

    public Long getRentCnt() {
        return rentCnt;
    }

    public void setRentCnt(Long value) {
        this.rentCnt = value;
    }

    public Long getCouponUseCnt() {
        return couponUseCnt;
    }

    public void setCouponUseCnt(Long value) {
        this.couponUseCnt = value;
    }

    public double getTotalSalesWon() {
        return totalSalesWon;
    }

    /**
     * Accepts any double, including negative, NaN or infinite values.
     */
    public void setTotalSalesWon(double value) {
        this.totalSalesWon = value;
    }

    public double getSalesWon() {
        return salesWon;
    }

    public void setSalesWon(double value) {
        this.salesWon = value;
    }

    public double getTotalSalesDollar() {
        return totalSalesDollar;
    }

    public void setTotalSalesDollar(double value) {
        this.totalSalesDollar = value;
    }

    public double getSalesDollar() {
        return salesDollar;
    }

    public void setSalesDollar(double value) {
        this.salesDollar = value;
    }

    public double getTotalSalesYuan() {
        return totalSalesYuan;
    }

    public void setTotalSalesYuan(double value) {
        this.totalSalesYuan = value;
    }

    public double getSalesYuan() {
        return salesYuan;
    }

    public void setSalesYuan(double value) {
        this.salesYuan = value;
    }

    public double getTotalSalesYen() {
        return totalSalesYen;
    }

    public void setTotalSalesYen(double value) {
        this.totalSalesYen = value;
    }

    public double getSalesYen() {
        return salesYen;
    }

    public void setSalesYen(double value) {
        this.salesYen = value;
    }

    public double getTotalDrivingSalesWon() {
        return totalDrivingSalesWon;
    }

    public void setTotalDrivingSalesWon(double value) {
        this.totalDrivingSalesWon = value;
    }

    public double getDrivingSalesWon() {
        return drivingSalesWon;
    }

    public void setDrivingSalesWon(double value) {
        this.drivingSalesWon = value;
    }

    public double getTotalDrivingSalesDollar() {
        return totalDrivingSalesDollar;
    }

    public void setTotalDrivingSalesDollar(double value) {
        this.totalDrivingSalesDollar = value;
    }

    public double getDrivingSalesDollar() {
        return drivingSalesDollar;
    }

    public void setDrivingSalesDollar(double value) {
        this.drivingSalesDollar = value;
    }

    public double getTotalDrivingSalesYuan() {
        return totalDrivingSalesYuan;
    }

    public void setTotalDrivingSalesYuan(double value) {
        this.totalDrivingSalesYuan = value;
    }

    public double getDrivingSalesYuan() {
        return drivingSalesYuan;
    }

    public void setDrivingSalesYuan(double value) {
        this.drivingSalesYuan = value;
    }

    public double getTotalDrivingSalesYen() {
        return totalDrivingSalesYen;
    }

    public void setTotalDrivingSalesYen(double value) {
        this.totalDrivingSalesYen = value;
    }

    public double getDrivingSalesYen() {
        return drivingSalesYen;
    }

    public void setDrivingSalesYen(double value) {
        this.drivingSalesYen = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public Long getTotalDrivingCnt() {
        return totalDrivingCnt;
    }

    public void setTotalDrivingCnt(Long value) {
        this.totalDrivingCnt = value;
    }

    public Long getDrivingCnt() {
        return drivingCnt;
    }

    /**
     * Stores the reference as given; passing null clears the count, and unboxing getDrivingCnt()
     * afterwards would throw NullPointerException.
     */
    public void setDrivingCnt(Long value) {
        this.drivingCnt = value;
    }

}
