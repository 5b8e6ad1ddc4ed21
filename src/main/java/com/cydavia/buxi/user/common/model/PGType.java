/*
 * Lists the payment gateway choices. Each one ties a numeric method code to a label resource, an
 * activity class, an argument key string and a currency strategy. fromCode maps an integer code
 * back to a constant and always returns a value.
 */
package com.cydavia.buxi.user.common.model;

import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.KRWCurrencyStrategy;
import com.cydavia.buxi.user.common.logic.USDCurrencyStrategy;
import com.cydavia.buxi.user.reserve.additional.pay.AliPayActivity;
import com.cydavia.buxi.user.reserve.additional.pay.EasyPayPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.NaverPayActivity;
import com.cydavia.buxi.user.reserve.additional.pay.NormalPayActivity;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallActivity;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallWidgetActivity;
import com.cydavia.buxi.user.reserve.additional.pay.PaypalPayActivity;
import com.cydavia.buxi.user.reserve.additional.pay.TossPayActivity;

public enum PGType {
	/**
	 * Codes 10 to 13 use KRWCurrencyStrategy and codes 20 and above use USDCurrencyStrategy, and
	 * each constant holds its own strategy instance.
	 */
	EASY(10, R.string.payKoreanCard, EasyPayPopupActivity.class, "ARG_PAYMENT_INFO", new KRWCurrencyStrategy()),
	NORMAL(11, R.string.payKoreanAppCard, NormalPayActivity.class, "ARG_PAYMENT_INFO", new KRWCurrencyStrategy()),
	NAVER_PAY(12, R.string.naverPay, NaverPayActivity.class, "ARG_PAYMENT_INFO", new KRWCurrencyStrategy()),
	TOSS_PAY(13, R.string.tossPay, TossPayActivity.class, "ARG_PAYMENT_INFO", new KRWCurrencyStrategy()),
	/**
	 * PAYPAL is the only constant whose argKey is "paymentInfo"; every other constant uses
	 * "ARG_PAYMENT_INFO".
	 */
	PAYPAL(20, R.string.paypal, PaypalPayActivity.class, "paymentInfo", new USDCurrencyStrategy()),
	ALIPAY(30, R.string.alipay, AliPayActivity.class, "ARG_PAYMENT_INFO", new USDCurrencyStrategy()),
	PAYMENTWALL_CARD(41, R.string.paygate, PaymentwallActivity.class, "ARG_PAYMENT_INFO", new USDCurrencyStrategy()),
	ETC(42, R.string.etc, PaymentwallWidgetActivity.class, "ARG_PAYMENT_INFO", new USDCurrencyStrategy());

	public final int methodCode;
	public final int stringResId;
	public final Class<? extends AppCompatActivity> paymentActivityClass;
	public final String argKey;
	public final CurrencyStrategy currencyStrategy;

	PGType(int methodCode, int stringResId, Class<? extends AppCompatActivity> paymentActivityClass, String argKey, CurrencyStrategy currencyStrategy) {
		this.methodCode = methodCode;
		this.stringResId = stringResId;
		this.paymentActivityClass = paymentActivityClass;
		this.argKey = argKey;
		this.currencyStrategy = currencyStrategy;
	}

	/**
	 * Any unmatched code, such as 0 or 99, returns EASY instead of null, so a caller cannot tell
	 * an unknown code from a real EASY code of 10.
	 */
	public static PGType fromCode(int code) {
		for (PGType pgType : values()) if (pgType.methodCode == code) return pgType;
		return EASY;
	}
}
