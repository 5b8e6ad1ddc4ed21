/*
 * Records four independent checks on the sharing terms: time system, prepared time, same-line
 * pickup and luggage count. They can be set all at once, through the boolean constructor or the
 * two bulk setters, or one at a time through the public fields. isAllCheck reports true only when
 * every check is true.
 */
package com.cydavia.buxi.user.common.event;

public class SharingTermsCheckResult {

    public boolean isTimeSystemCheck;
    public boolean isPreparedTimeCheck;
    public boolean isEqualsLinePickupCheck;
    public boolean isLuggageCountCheck;

    /**
     * Passing true marks all four checks as passed; passing false marks none of them.
     */
    public SharingTermsCheckResult(boolean allCheck) {
        if (allCheck) {
            setTermsAllCheck();
        } else {
            setTermsNonCheck();
        }
    }

    public SharingTermsCheckResult(boolean isTimeSystemCheck, boolean isPreparedTimeCheck, boolean isEqualsLinePickupCheck, boolean isLuggageCountCheck) {
        this.isTimeSystemCheck = isTimeSystemCheck;
        this.isPreparedTimeCheck = isPreparedTimeCheck;
        this.isEqualsLinePickupCheck = isEqualsLinePickupCheck;
        this.isLuggageCountCheck = isLuggageCountCheck;
    }

    public void setTermsAllCheck() {
        this.isTimeSystemCheck = true;
        this.isPreparedTimeCheck = true;
        this.isEqualsLinePickupCheck = true;
        this.isLuggageCountCheck = true;
    }

    public void setTermsNonCheck() {
        this.isTimeSystemCheck = false;
        this.isPreparedTimeCheck = false;
        this.isEqualsLinePickupCheck = false;
        this.isLuggageCountCheck = false;
    }

    /**
     * Three checks true and the luggage check false gives false; any single false check fails the
     * whole result.
     */
    public boolean isAllCheck() {
        if (this.isTimeSystemCheck && this.isPreparedTimeCheck && this.isEqualsLinePickupCheck && this.isLuggageCountCheck) {
            return true;
        } else {
            return false;
        }
    }
}
