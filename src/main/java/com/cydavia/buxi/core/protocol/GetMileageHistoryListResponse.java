/*
 * Returns mileage history entries together with totalCnt and currentMileage. Both values are set
 * independently of the list, so neither is derived from or kept in step with its contents.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.MileageHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetMileageHistoryListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer totalCnt;
    /**
     * Primitive double, unlike the boxed totalCnt, so an unset value reads as 0.0 and cannot be
     * told apart from a real zero mileage.
     */
    protected double currentMileage;
    protected List<MileageHistory> mileageHistory;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }

    public double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(double value) {
        this.currentMileage = value;
    }

    /**
     * The first call creates an empty list and later calls return that same instance, which
     * callers add entries to.
     */
    public List<MileageHistory> getMileageHistory() {
        if (mileageHistory == null) {
            mileageHistory = new ArrayList<MileageHistory>();
        }
        return this.mileageHistory;
    }

}
