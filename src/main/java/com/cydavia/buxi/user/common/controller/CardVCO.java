/*
 * Handles card entry for a personal or corporate card: a birth-date or
 * business-registration-number field, plus the first two password digits. CardTypeView's two
 * buttons switch the mode. Switching clears the first field, changes its label, hint and target
 * length, and in corporate mode adds a watcher that inserts dashes. NextWatchers are given each
 * field's target length and the following field. checkValid strips dashes, checks lengths and,
 * only on success, writes both values into the Result.
 */
package com.cydavia.buxi.user.common.controller;

import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.TextConverter;
import com.cydavia.buxi.user.common.ui.BaseActivity;

public class CardVCO extends AbstractCardVCO {
	CardTypeView cardTypeView;

	EditText passwordEditText;

	TextView birthdayTextView;
	EditText birthdayEditText;
	private NextWatcher birthdayNextWatcher;
	/**
	 * True in corporate mode; it decides which length rule checkValid applies.
	 */
	private boolean isCoCard = false;
	/**
	 * The current dash-inserting watcher, kept so it can be removed before a new one is added or
	 * when switching back to personal mode.
	 */
	private TextWatcher birthdayConvertWatcher;
	ViewGroup cardTypeSelector;

	public CardVCO(BaseActivity activity, boolean isRegisterCard) {
		super(activity, isRegisterCard);

		this.activity = activity;
		passwordEditText = (EditText) Util.findView(activity, R.id.passwordEditText); //카드 비밀번호

		birthdayTextView = (TextView) Util.findView(activity, R.id.birthdayTextView); // 생년월일 텍스트 뷰
		cardTypeSelector = (ViewGroup) Util.findView(activity, R.id.cardTypeSelector); // 법인카드 옵션 선택 메뉴

		// 생년월일 입력 칸 (법인카드일 경우 사업자 등록번호로 바뀜)
		if (this.birthdayEditText == null)
			this.birthdayEditText = (EditText) Util.findView(activity, R.id.birthdayEditText);

		// Must exist before CardTypeView is built below, because that constructor sets personal
		// mode and showBirthDay calls setLength on this watcher.
		birthdayNextWatcher = new NextWatcher(this, activity.getResources().getInteger(R.integer.ml_card_birthday), passwordEditText);

		birthdayEditText.addTextChangedListener(birthdayNextWatcher);

		//개인/기업 카드타입 선택
		cardTypeView = new CardTypeView(activity, this);

		// The password field takes exactly 2 digits, matching checkValid, and no field follows it.
		passwordEditText.addTextChangedListener(new NextWatcher(this, 2, null));
	}

	@Override
	public EditText getNextFocusView() {
		if (birthdayEditText == null) {
			this.birthdayEditText = (EditText) Util.findView(activity, R.id.birthdayEditText);
		}
		return birthdayEditText;
	}

	@Override
	public boolean checkValid(Result result, boolean notice) {
		// Dashes inserted by the corporate formatter are removed before counting; for example,
		// 123-45-67890 becomes 1234567890, which is 10 digits.
		String birthday = birthdayEditText.getText().toString().replaceAll("-", "");
		// Corporate mode needs at least 10 digits; personal mode accepts exactly 6 or exactly 10.
		if (isCoCard) {
			if (birthday.length() < 10) {
				if (notice)
					activity.showMessage(activity.getResources().getString(R.string.toast_check_cardbirthday));
				return false;
			}
		} // 법인 카드
		else {
			if (birthday.length() != 6 && birthday.length() != 10) {
				if (notice)
					activity.showMessage(activity.getResources().getString(R.string.toast_check_cardbirthday));
				return false;
			}
		} // 개인 카드

		String password = this.passwordEditText.getText().toString();
		if (password.length() != 2) {
			if (notice)
				activity.showMessage(activity.getResources().getString(R.string.toast_check_cardpw));
			return false;
		}

		// Result is filled only after every check passes, so a failed check leaves it untouched.
		result.birthDay = birthday;
		result.first2Pwd = password;

		return true;
	}

	/**
	 * Both branches reset to personal mode, which clears the first field; enable only controls
	 * whether the type selector is shown.
	 */
	public void setSpecialCoupon(int value, boolean enable) {
		super.setSpecialCoupon(value);

		if (enable) {
			cardTypeSelector.setVisibility(View.VISIBLE);
			cardTypeView.setCardType(CardTypeView.CardType.PERSONAL);
		} else {
			cardTypeSelector.setVisibility(View.GONE);
			cardTypeView.setCardType(CardTypeView.CardType.PERSONAL);
		}
	}

	private void showCooperationRegNumber() {
		isCoCard = true;
		birthdayEditText.setText("");
		birthdayTextView.setText(R.string.cooperationRegNumber);
		birthdayEditText.setHint(R.string.cooperationRegNumberHint);
		int maxLength = activity.getResources().getInteger(R.integer.ml_card_corpNo);

		if (birthdayConvertWatcher != null)
			birthdayEditText.removeTextChangedListener(birthdayConvertWatcher);

		// Rebuilds the digits as groups of 3-2-5. For input 1234567 the slices are 0-3, 3-5 and
		// 5-7, giving 123-45-67. Once a slice is cut short by the end of the input, the loop stops
		// after appending it.
		birthdayConvertWatcher = new TextConverter(birthdayEditText) {
			@Override
			protected String convert(String str) {
				str = str.replace("-", "");

				// 사업자 등록번호 : 0-2, 3-4, 5-9
				int[] positions = new int[]{
						0, 3, 5, 10
				};

				StringBuilder builder = new StringBuilder();
				boolean over = false;
				for (int i = 0; i < 3; i++) {
					int curPos = positions[i];
					int nextPos = positions[i + 1];
					if (nextPos > str.length()) {
						nextPos = str.length();
						over = true;
					}

					// An empty slice means the input ended exactly on a group boundary; stopping
					// here avoids a trailing dash, so 123 stays 123.
					if (curPos >= nextPos)
						break;

					if (i != 0)
						builder.append("-");

					builder.append(str.substring(curPos, nextPos));

					if (over)
						break;
				}

				return builder.toString();
			}
		};
		birthdayEditText.addTextChangedListener(birthdayConvertWatcher);
		birthdayNextWatcher.setLength(maxLength);
	}

	private void showBirthDay() {
		isCoCard = false;
		birthdayEditText.setText("");
		birthdayTextView.setText(R.string.birthdayYYMMDD);
		birthdayEditText.setHint(R.string.yymmdd);
		int maxLength = activity.getResources().getInteger(R.integer.ml_card_birthday);

		// Personal mode drops the dash formatter and adds no formatter of its own.
		if (birthdayConvertWatcher != null)
			birthdayEditText.removeTextChangedListener(birthdayConvertWatcher);
		birthdayNextWatcher.setLength(maxLength);
	}

	/**
	 * The personal/corporate toggle: each switch restyles both buttons and changes the owning
	 * CardVCO's field mode together.
	 */
	static class CardTypeView {
		enum CardType {
			PERSONAL, COOPERATE
		}

		private CardVCO cardVCO;

		CardType cardType;
		TextView onPersonalCard;
		TextView onCooperateCard;
		int selectedBG = R.drawable.btn_rf_theme;
		int selectedTextColor = Color.WHITE;
		int notSelectedBG = R.drawable.btn_r_white;
		int notSelectedTextColor = Color.BLACK;

		public CardTypeView(AppCompatActivity activity, CardVCO cardVCO) {
			this.cardVCO = cardVCO;

			onPersonalCard = (TextView) Util.findView(activity, R.id.onPersonalCard);
			onCooperateCard = (TextView) Util.findView(activity, R.id.onCooperateCard);

			onPersonalCard.setOnClickListener(this::onPersonalCard);
			onCooperateCard.setOnClickListener(this::onCooperateCard);

			// Starts in personal mode, which also calls back into the owning CardVCO's
			// showBirthDay.
			setCardType(CardType.PERSONAL);
		}

		private void setCardType(CardType cardType) {
			this.cardType = cardType;

			if (cardType == CardType.PERSONAL) {
				onPersonalCard.setTextColor(selectedTextColor);
				onPersonalCard.setBackgroundResource(selectedBG);

				onCooperateCard.setTextColor(notSelectedTextColor);
				onCooperateCard.setBackgroundResource(notSelectedBG);

				cardVCO.showBirthDay();
			} else {
				onPersonalCard.setTextColor(notSelectedTextColor);
				onPersonalCard.setBackgroundResource(notSelectedBG);

				onCooperateCard.setTextColor(selectedTextColor);
				onCooperateCard.setBackgroundResource(selectedBG);

				cardVCO.showCooperationRegNumber();
			}
		}

		public void onPersonalCard(View view) {
			setCardType(CardType.PERSONAL);
		}

		public void onCooperateCard(View view) {
			setCardType(CardType.COOPERATE);
		}
	}

	@Override
	public int getPGType() {
		return 0;
	}
}
