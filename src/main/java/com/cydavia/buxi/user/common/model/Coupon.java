/*
 * Holds one coupon as shown to the user, built either from explicit values or from a UserCoupon
 * whose integer codes are mapped to enums. Equality and hash code depend on couponCode alone, so
 * two coupons with the same code but different ids count as equal in sets and maps. createDummy
 * supplies a filled-in instance with UNKNOWN state and type.
 */
package com.cydavia.buxi.user.common.model;

import com.cydavia.buxi.core.model.UserCoupon;

import java.io.Serializable;
import java.util.Date;

/**
 * Normal Coupon object.
 * <p>
 * Coupon is one of payType method.
 */
public class Coupon implements Serializable {
	public Long id;
	public State status;
	public Type type;
	public REWARD_TYPE rewardType;
	public String couponCode;
	public Date startTime;
	public Date endTime;
	public Date usedTime;

	public Integer discountRate;

	public String couponName;

	public Integer cardIssuerCode;

	public Double discountAmount;

	public String couponText;

	/**
	 * Coupon use state.
	 */
	public enum State {
		REGISTERED,
		USED,
		GIFT,
		EXPIRED,
		UNKNOWN
	}

	/**
	 * Coupon Public 1, Private 2, Gift 3, System given 4
	 */
	public enum Type {
		PUBLIC,
		PRIVATE,
		GIFT,
		SYSTEM_GIVEN,
		UNKNOWN
	}

	public enum REWARD_TYPE {
		/**
		 * Percent of Discount in Order Price
		 */
		DISCOUNT_PERCENT,
		/**
		 * Amount of Discount in Order Price
		 */
		DISCOUNT_AMOUNT,
		DISCOUNT_CAR_UPGRADE,
		DISCOUNT_MINIMUM
	}

	/**
	 * The parameter order differs from the field order. couponNumber is stored as couponCode, and
	 * rewardType and couponName come last.
	 */
	public Coupon(Long id, State status, Type type, String couponNumber, Date startTime, Date endTime,
	               Date usedTime, Integer discountRate, Double discountAmount, Integer cardIssuerCode, String couponText, REWARD_TYPE rewardType, String couponName) {
		this.id = id;
		this.status = status;
		this.type = type;
		this.couponCode = couponNumber;
		this.startTime = startTime;
		this.endTime = endTime;
		this.usedTime = usedTime;
		this.discountRate = discountRate;
		this.discountAmount = discountAmount;
		this.cardIssuerCode = cardIssuerCode;
		this.couponText = couponText;
		this.rewardType = rewardType;
		this.couponName = couponName;
	}

	/**
	 * Each type or status code that matches no case becomes UNKNOWN, while an unmatched reward
	 * code becomes DISCOUNT_PERCENT.
	 */
	public Coupon(UserCoupon coupon) {
		id = coupon.getCouponSeq();
		endTime = coupon.getEnddt();
		couponCode = coupon.getCouponCode();
		startTime = coupon.getStartdt();
		usedTime = coupon.getUsedt();
		discountRate = coupon.getDiscountRate();
		discountAmount = coupon.getDiscountAmount();
		cardIssuerCode = coupon.getCardIssuerCode();
		couponText = coupon.getCouponText();
		couponName = coupon.getCouponName();

		switch (coupon.getCouponType()) {
			case 1:
				type = Type.PUBLIC;
				break;
			case 2:
				type = Type.PRIVATE;
				break;
			case 3:
				type = Type.GIFT;
				break;
			case 4:
				type = Type.SYSTEM_GIVEN;
				break;
			default:
				type = Type.UNKNOWN;
		}

		/* on use status check, if set 1 check expired or not. */
		switch (coupon.getUseStatus()) {
			case 1:
				if (new Date().after(endTime)) {
					status = State.EXPIRED;
				} else {
					status = State.REGISTERED;
				}
				break;
			case 2:
				status = State.GIFT;
				break;
			case 3:
				status = State.USED;
				break;
			default:
				status = State.UNKNOWN;
		}

		// With no reward code, the type is inferred from the amount: 5000.0 gives DISCOUNT_AMOUNT,
		// while null or 0 gives DISCOUNT_PERCENT.
		if (coupon.getRewardType() == null) {
			if (coupon.getDiscountAmount() != null && coupon.getDiscountAmount() > 0) {
				// case of fixed amount coupon
				rewardType = REWARD_TYPE.DISCOUNT_AMOUNT;
			} else {
				// case of percentage coupon
				rewardType = REWARD_TYPE.DISCOUNT_PERCENT;
			}
		} else {
			// Code 1 has no case of its own and reaches the default, as does any unlisted code, so
			// both give DISCOUNT_PERCENT.
			switch (coupon.getRewardType()) {
				case 2:
					rewardType = REWARD_TYPE.DISCOUNT_AMOUNT;
					break;
				case 3:
					rewardType = REWARD_TYPE.DISCOUNT_CAR_UPGRADE;
					break;
				case 4:
					rewardType = REWARD_TYPE.DISCOUNT_MINIMUM;
					break;
				default:
					rewardType = REWARD_TYPE.DISCOUNT_PERCENT;
			}
		}

	}

	/**
	 * Only couponCode is compared, so two coupons whose codes are both null are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Coupon coupon = (Coupon) o;
		return couponCode != null ? couponCode.equals(coupon.couponCode) : coupon.couponCode == null;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: a null code hashes to 0.
		return couponCode != null ? couponCode.hashCode() : 0;
	}

	public Long getId() {
		return id;
	}

	public State getStatus() {
		return status;
	}

	public Type getType() {
		return type;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public Integer getCardIssuerCode() {
		return cardIssuerCode;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getUsedTime() {
		return usedTime;
	}

	public Integer getDiscountRate() {
		return discountRate;
	}

	public REWARD_TYPE getRewardType() {
		return rewardType;
	}

	public String getCouponName() {
		return couponName;
	}

	/**
	 * Returns a coupon with code "0000000000000000", a 10.0 discount amount, both start and end
	 * time set to now, and a null rate and issuer code.
	 */
	public static Coupon createDummy() {
		return new Coupon(0L, State.UNKNOWN, Type.UNKNOWN, "0000000000000000", new Date(), new Date(), null, null, 10.0, null, "Unknown Coupon", REWARD_TYPE.DISCOUNT_AMOUNT, "Unknown Coupon Name");
	}
}
