/*
 * Turns one mileage history record into an immutable entry holding its kind, point amount and
 * registration date. The kind is found by matching the record's integer type against the Type
 * enum, and each enum value also carries a string resource id for its label.
 */
package com.cydavia.buxi.user.common.model;

import com.cydavia.buxi.core.model.MileageHistory;
import com.cydavia.buxi.user.R;

import java.util.Date;

public class MileageBO {
	public final Type type;
	public final double point;
	public final Date regdt;

	public enum Type {
		UNKNOWN(0, R.string.xml_addinfo_01),
		YOU_REGISTER(11, R.string.mileageYouRegister),
		YOU_USED(12, R.string.mileageYouUsed),
		I_USED(13, R.string.mileageIUsed),
		I_REGISTER(15, R.string.mileageIRegister),
		USED_FOR_PAYMENT(21, R.string.mileageUsedForPayment),
		CANCEL_PAYMENT(22, R.string.mileageCancelPayment),
		USED_BEFORE_SERVICE(23, R.string.mileageUsedBeforeService),
		ADMIN_GIVEN(24, R.string.mileageAdminGiven),
		REMAIN_WHEN_PAYMENT(25, R.string.mileageRemainWhenPayment),
		SHARING_RETURN(26, R.string.mileageSharingReturn),
		ADMIN_TAKEN(27, R.string.mileageAdminTaken),
		USE_COMPLETE(16, R.string.complete_use),
		LPOINT_USED(29, R.string.lpoint_iused);

		/**
		 * Holds a string resource id, not text. It is separate from Enum's name() method.
		 */
		public final int name;

		private final int type;

		Type(int type, int stringResourceId) {
			this.type = type;
			this.name = stringResourceId;
		}

		/**
		 * Linear search over values(), so declaration order does not matter (USE_COMPLETE with
		 * code 16 sits near the end). A code no constant carries, such as 14, returns UNKNOWN.
		 */
		static Type getType(int type) {
			for (Type t : values()) {
				if (t.type == type) return t;
			}

			return UNKNOWN;
		}
	}

	public MileageBO(MileageHistory history) {
		this.type = Type.getType(history.getMileageType());
		this.point = history.getMileage();
		this.regdt = history.getRegdt();
	}
}
