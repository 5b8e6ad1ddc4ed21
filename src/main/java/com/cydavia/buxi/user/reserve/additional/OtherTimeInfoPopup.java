/*
 * Lets the user pick one of several offered departure slots and carries that choice forward into
 * the reservation flow. onCreate reads a price calculator, a serialized list of DateTime entries
 * and a direction flag. It then adds one radio button per entry, labelled with the formatted
 * departure time. On confirm, the list index of the checked button selects the entry. That entry's
 * date and slot are written into the user's temporarily saved reservation and persisted. Then
 * AdditionalReservationInfo2Popup is started with the price policy and a false force-group flag.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.DisplayUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.reserve.PriceCalculator;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 선택 가능한 다른 출발 시간을 보여주고 선택하게 하는 팝업입니다.
 */
public class OtherTimeInfoPopup extends BasePopupActivity {
	public static final String ARG_PRICE_POLICY = "ARG_PRICE_POLICY";
	public static final String ARG_ENABLE_DATE_TIME = "ARG_ENABLE_DATE_TIME";
	public static final String ARG_IS_FROM_AIRPORT = "ARG_IS_FROM_AIRPORT";

	/**
	 * Serializable so that a list of these can travel in an intent extra. Only year, month and day
	 * are read from departureYmd; the time within the day comes from timeSlot.
	 */
	public static class DateTime implements Serializable {
		public final Calendar departureYmd;
		public final int timeSlot;

		DateTime(Calendar departureYmd, int timeSlot) {
			this.departureYmd = departureYmd;
			this.timeSlot = timeSlot;
		}
	}

	private PriceCalculator pricePolicy;
	RadioGroup dateTimeContainer;
	List<DateTime> list;

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.title_other_time_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pricePolicy = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_POLICY);
		// The loop below calls size on this list, so the extra must be present.
		list = (List<DateTime>) Util.getSerializableArg(this, ARG_ENABLE_DATE_TIME);
		final boolean isFromAirport = Util.getBooleanArg(this, ARG_IS_FROM_AIRPORT);

		super.onCreate(savedInstanceState);

		dateTimeContainer = (RadioGroup) findViewById(R.id.dateTimeContainer);

		findViewById(R.id.cancel).setOnClickListener(v -> onCancel());
		findViewById(R.id.confirm).setOnClickListener(v -> confirm());

		for (int i = 0; i < list.size(); ++i) {
			DateTime dateTime = list.get(i);
			RadioButton radioButton = new RadioButton(getContext());
			final String departureTime = TimeUtil.getDepartureTimeString(dateTime.departureYmd.get(Calendar.YEAR), dateTime.departureYmd.get(Calendar.MONTH), dateTime.departureYmd.get(Calendar.DAY_OF_MONTH), dateTime.timeSlot, isFromAirport);
			radioButton.setText(departureTime);
			// Each button's id is its list index, so confirm can map the checked id straight back
			// with list.get. For example, the third button has id 2, which gives list.get(2).
			radioButton.setId(i);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Adds a 5dp margin above and below each option, converted to pixels for the current
			// display density.
			params.setMargins(0, (int) DisplayUtil.dipToPixels(getContext(), 5), 0, (int) DisplayUtil.dipToPixels(getContext(), 5));
			dateTimeContainer.addView(radioButton, params);
		}
	}

	@Override
	protected boolean isLayoutInScrollView() {
		return false;
	}


	public void onCancel() {
		finish();
	}

	public void confirm() {
		final int checkedId = dateTimeContainer.getCheckedRadioButtonId();
		// RadioGroup reports -1 when nothing is checked. In that case the user gets a prompt and
		// nothing is saved.
		if (checkedId == -1) {
			showMessage(R.string.selectYmdTimeSlotContent);
			return;
		}
		final DateTime dateTime = list.get(checkedId);

		// A temporarily saved reservation for the current user is expected here. Its date and slot
		// are overwritten and saved before the next popup is started.
		TemporarySavedReservationDO temporarySavedReservationDO = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(getContext()));
		temporarySavedReservationDO.setDateTime(dateTime.departureYmd.get(Calendar.YEAR), dateTime.departureYmd.get(Calendar.MONTH) , dateTime.departureYmd.get(Calendar.DAY_OF_MONTH), dateTime.timeSlot);
		temporarySavedReservationDO.save();

		Util.newActivity(getContext(), AdditionalReservationInfo2Popup.class)
				.arg(new BundleBuilder().put("ARG_FORCE_GROUP", false).put("ARG_PRICE_POLICY", pricePolicy)).start();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_other_time_info;
	}

	@Override
	public String getScreenName() {
		return "다른 시간 선택 팝업";
	}
}
