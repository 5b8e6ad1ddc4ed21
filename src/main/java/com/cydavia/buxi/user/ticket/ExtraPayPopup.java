/*
 * Shows a popup that lets the user pay one pending extra charge on a reservation, then records the
 * outcome. The static start method picks a charge that still needs payment and launches the popup
 * with it wrapped in an Argument, plus its receipt number. onCreate fills detail rows from that
 * charge, and onResume wires the payment-type selector so a choice stores the PG type and redraws
 * the total. pay hands the stored type and price to PayHelper; the outcome returns as a
 * PaymentResultEvent, which on success marks the charge as verifying, saves the reservation and
 * closes this popup once the confirmation popup returns.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.PaymentTypeVCO;
import com.cydavia.buxi.user.common.database.RentReservationDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.reserve.additional.pay.PayHelper;
import com.cydavia.buxi.user.reserve.additional.pay.PayType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtraPayPopup extends BasePopupActivity {
	public static final String ARG_ARGUMENT = "ARG_ARGUMENT";
	public static final String ARG_RECEIPT_NO = "ARG_RECEIPT_NO";
	PaymentTypeVCO paymentTypeVCO;
	TextView ticketCode;
	ViewGroup additional_pay_info_container;
	TextView pay_total;
	TextView currency_total;
	/**
	 * Request code that lets the listener registered in paymentResult recognise the result of the
	 * success popup.
	 */
	private final static int REQ_PAYMENT_SUCCESS = 1;
	/**
	 * Assigned only by the pay-type listener set in onResume, so it stays null until the user
	 * first picks a payment type.
	 */
	private PGType PGType;

	private Argument arg;

	/**
	 * Launches at most one popup, for the first entry that needs payment: with three entries where
	 * only the second needs payment, only the second is passed on; an empty list or one with
	 * nothing to pay starts nothing.
	 */
	public static void start(Context context, List<ReservationDO.ExtraPayInfoBO> extraPayInfoList) {
		for(ReservationDO.ExtraPayInfoBO extraPayInfo : extraPayInfoList) {
			if(extraPayInfo.isNeedToPay()) {
				String receiptNo = extraPayInfo.getReceiptNo();
				Util.newActivity(context, ExtraPayPopup.class)
						.arg(new BundleBuilder().put(ARG_ARGUMENT, new Argument(extraPayInfo)).put(ARG_RECEIPT_NO, receiptNo).build())
						.start();
				break;
			}
		}
	}

	/**
	 * Delivered on the main thread because the handler starts activities and touches views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void paymentResult(PaymentResultEvent paymentResultEvent) {
		// Events for any other receipt number are ignored, so only the charge shown here is
		// updated.
		if(!paymentResultEvent.receiptNo.equals(arg.extraPayInfo.getReceiptNo())) {
			return;
		}

		LogUtil.d(TAG, "PaymentResultEvent -> " + paymentResultEvent.isSuccess);

		if (paymentResultEvent.isSuccess) {
			LogUtil.d(TAG, "PaymentResultEvent -> " + paymentResultEvent.receiptNo);
			LogUtil.d(TAG, "PaymentResultEvent -> " + arg.extraPayInfo.getReceiptNo());

			// The reservation is looked up by the parent reservation's receipt number, then the
			// entry matching this charge's receipt is set to PAYMENT_VERIFYING, and the list is
			// written back and saved so the stored reservation carries the new state.
			ReservationDO reservationDO = ReservationDO.getByReceiptNo(arg.extraPayInfo.getReservationReceiptNo());
			List<ReservationDO.ExtraPayInfoBO> extraPayInfoBOList = reservationDO.getExtraPayInfo();
			for (ReservationDO.ExtraPayInfoBO extraPayInfo : extraPayInfoBOList) {
				if (extraPayInfo.getReceiptNo().equals(arg.extraPayInfo.getReceiptNo())) {
					extraPayInfo.setType(ReservationDO.ExtraPayInfoBO.Type.PAYMENT_VERIFYING);
					break;
				}
			}

			reservationDO.setExtraPayInfo(extraPayInfoBOList);
			reservationDO.save();

			// Registered before the success popup starts so its result is caught; on the matching
			// request code it unregisters itself and finishes this popup, so closing the
			// confirmation also closes the payment screen.
			registerListener(new BaseActivity.AbstractListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					if(requestCode != REQ_PAYMENT_SUCCESS) return;

					unregisterListener(this);

					finish();
				}
			});

			Util.newActivity(getContext(), SimplePopup.class)
					.arg(new BundleBuilder()
							.put("title", getString(R.string.xml_payment_25))
							.put("content", getString(R.string.xml_payment_26))
					)
					.startForResult(REQ_PAYMENT_SUCCESS);

			LogUtil.d(TAG, "PaymentSuccessEvent 추가 결제 완료");
		} else {
			// On failure the event's message is shown, but this popup stays open so the user can
			// pay again.
			Util.newActivity(getContext(), SimplePopup.class)
					.arg(new BundleBuilder()
							.put("title", getString(R.string.xml_ticket_statuscode_1))
							.put("content", paymentResultEvent.message)
					)
					.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.additional_pay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The argument is read before super.onCreate, so it is already set when the base setup
		// runs.
		arg = (Argument) Util.getSerializableArg(this, ARG_ARGUMENT);
		super.onCreate(savedInstanceState);

		ticketCode = findViewById(R.id.ticketCode);
		additional_pay_info_container = findViewById(R.id.additional_pay_info_container);
		pay_total = findViewById(R.id.pay_total);
		currency_total = findViewById(R.id.currency_total);
		findViewById(R.id.pay).setOnClickListener(this::pay);

		// Shows the second underscore-separated part of the receipt number: "A_123_B" shows "123";
		// a receipt with no underscore throws ArrayIndexOutOfBoundsException.
		ticketCode.setText(arg.extraPayInfo.getReceiptNo().split("_")[1]);

		paymentTypeVCO = new PaymentTypeVCO(getWindow().getDecorView());

		// Counts are boxed and may be null; a row is added only for a positive count, and rows are
		// inflated with attachToRoot false, then added explicitly.
		Integer extraPersonCnt = arg.extraPayInfo.getExtraPersonCnt();
		Integer extraLuggageCnt = arg.extraPayInfo.getExtraLuggageCnt();
		String comments = arg.extraPayInfo.getComments();

		if(extraPersonCnt != null && extraPersonCnt > 0) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_more_pay, additional_pay_info_container, false);
			TextView cause = row.findViewById(R.id.cause);
			TextView value = row.findViewById(R.id.value);

			cause.setText(R.string.extra_person);
			value.setText(String.valueOf(extraPersonCnt));

			additional_pay_info_container.addView(row);
		}

		if(extraLuggageCnt != null && extraLuggageCnt > 0) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_more_pay, additional_pay_info_container, false);
			TextView cause = row.findViewById(R.id.cause);
			TextView value = row.findViewById(R.id.value);

			cause.setText(R.string.extra_luggage);
			value.setText(String.valueOf(extraLuggageCnt));

			additional_pay_info_container.addView(row);
		}

		// Blank or whitespace-only comments add no row; a comment row sets only its cause text and
		// leaves the value view as inflated.
		if(comments != null && comments.trim().length() > 0) {
			View row = LayoutInflater.from(getContext()).inflate(R.layout.row_more_pay, additional_pay_info_container, false);
			TextView cause = row.findViewById(R.id.cause);

			cause.setText(comments);

			additional_pay_info_container.addView(row);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each selection stores the PG type for pay and redraws the price in that type's currency,
		// with the unit label taken from the same currency.
		paymentTypeVCO.setPayTypeListener(pgType -> {
			PGType = pgType;

			Currency currency = pgType.currencyStrategy.getCurrency();
			currency_total.setText(CurrencyUtil.getUnit(getContext(), currency));
			pay_total.setText(TextUtil.formatKRW(arg.extraPayInfo.getPrice(), currency));
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void pay(View view) {
		// The receipt number comes from the launch extras; an empty string stands in when the
		// extra is absent.
		String receiptNo = Util.hasArg(this, ARG_RECEIPT_NO) ? Util.getStringArg(this, ARG_RECEIPT_NO) : "";
		// The unique key is the first 20 characters: a 25-character receipt gives its first 20,
		// while a shorter one is used whole.
		String uniqueKey = receiptNo.length() >= 20 ? receiptNo.substring(0, 20) : receiptNo;

		UserInfoDO uido = UserInfoDO.findByUserId(BuxiAccount.getUserId(this.getContext()));
		// With no receipt number the rent reservation is found by the user's id; otherwise it is
		// found by the unique key.
		RentReservationDO rrdo = TextUtils.isEmpty(receiptNo) ? RentReservationDO.findOneByUserId(uido.userId) : RentReservationDO.byUniqueKey(uniqueKey);
		Calendar payable = Calendar.getInstance(Locale.KOREA);

		// requireNonNull makes pay throw NullPointerException when no reservation exists for the
		// rent reservation's receipt; the amount charged is the extra charge's price, with the
		// current time in the Korean locale passed as the payable time.
		PayHelper.doPay(this.getContext(), receiptNo, this.PGType, PayType.EXTRA_PAY, payable, Objects.requireNonNull(ReservationDO.getByReceiptNo(rrdo.receiptNo)),
				UserInfoDO.PayType.CARD.isSkipPayment(), arg.extraPayInfo.getPrice());
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_extra_pay;
	}

	@Override
	public String getScreenName() {
		return "추가 결제 팝업";
	}

	/**
	 * Wraps the extra-pay entry so it can travel in the intent bundle as a Serializable;
	 * serialising it needs the entry's own type to be serializable as well.
	 */
	public static class Argument implements Serializable {
		private ReservationDO.ExtraPayInfoBO extraPayInfo;

		Argument(ReservationDO.ExtraPayInfoBO extraPayInfo) {
			this.extraPayInfo = extraPayInfo;
		}
	}
}
