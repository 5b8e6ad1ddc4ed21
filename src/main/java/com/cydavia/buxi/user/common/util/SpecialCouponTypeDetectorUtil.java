/*
 * Classifies a coupon code as special or not: end whitespace and every hyphen are removed, then
 * the result is matched exactly and case-sensitively.
 */
package com.cydavia.buxi.user.common.util;

public class SpecialCouponTypeDetectorUtil {
    public enum Type {
        NONE, SINHAN
    }

    public static Type getSpecialCouponType(String couponNumber) {
        if(couponNumber == null) {
            return Type.NONE;
        }
        couponNumber = couponNumber.trim().replace("-", "");
        
        switch (couponNumber) {
            case "SHCSALLY" :
                return Type.SINHAN;
        }

        return Type.NONE;
    }

}
