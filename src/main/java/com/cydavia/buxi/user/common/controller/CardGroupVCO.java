/*
 * Builds the selectable card list in the activity's payment-way layout from the signed-in user's
 * stored cards, and tracks which card is chosen. With paymentWayCode -1 every card is listed.
 * Otherwise only verified cards with that PG code are listed, and each must have an expiry date
 * that has not passed and, when iccNo is non-zero, an issuer code matching iccNo. The first listed
 * card starts selected, the last drops its divider, and tapping a row moves the selection. The
 * null-checking getters return null, and isVeryfied returns false, when nothing was listed.
 */
package com.cydavia.buxi.user.common.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserCardInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.util.CardCheck;

import java.util.ArrayList;
import java.util.List;

// 카드 리스트 만들어주는 클래스
public class CardGroupVCO {
	/**
	 * The chosen row; it is null only when no card passed the filter, because otherwise the
	 * constructor selects the first listed row.
	 */
	CardSelectorView selected;

	/**
	 * Rows in display order; the click handler walks this list to switch check marks.
	 */
	List<CardSelectorView> selectorViews = new ArrayList<>();

	List<UserCardInfo> userCardInfos;
	LinearLayout cardListLayout;

	public CardGroupVCO(BaseActivity activity, int paymentWayCode, int iccNo) {
		cardListLayout = (LinearLayout) Util.findView(activity, R.id.layout_paymentway01);
		// Cleared first so that building again on the same layout does not duplicate rows.
		cardListLayout.removeAllViews();

		userCardInfos = BuxiAccount.getUserInfo(activity).getUserCardInfo();

		// No stored cards leaves the layout empty and selected null.
		if (userCardInfos == null || userCardInfos.size() == 0) return;

		for (UserCardInfo userCardInfo : userCardInfos) {
			// -1 means no filter, so unverified, expired and other-PG cards are all listed.
			if (paymentWayCode == -1)
				addCardView(activity, userCardInfo);
			else if (userCardInfo.isIsVerified() != null && userCardInfo.isIsVerified() && (paymentWayCode == userCardInfo.getPgCode())) {
				// 만료일자가 있는지 확인(없으면 결제시도 불가)
				if (userCardInfo.getExpYear() == null || userCardInfo.getExpMonth() == null) {
					continue;
				} // 만료 된 카드인지 체크
				// parseInt throws on a non-numeric month or year, so such a card aborts the whole
				// build rather than being skipped.
				if (TimeUtil.isDateExpired(Integer.parseInt(userCardInfo.getExpMonth()), Integer.parseInt(userCardInfo.getExpYear()), userCardInfo.getExpYear().length())) {
					continue;
				}

				// PG카드사를 사용하는 IssuerCode에 따라 View를 디스플레이 할지 체크(iccNo가 0이면 SKIP)
				if (iccNo != 0)
					if (!CardCheck.checkIssuerCode(userCardInfo.getCardIssuerCodeList(), iccNo)) {
						continue;
					}
				addCardView(activity, userCardInfo);
			}
		}

		// 조건에 맞는 카드가 없으면 선택하지 않음
		if (selectorViews.isEmpty()) return;

		// The first listed card is the default choice, and the last row's bottom line is hidden so
		// the list does not end with a divider.
		selected = selectorViews.get(0);
		selectorViews.get(selectorViews.size() - 1).showLine(false);
		selected.cardSelected(true);
	}

	private void addCardView(BaseActivity activity, UserCardInfo userCardInfo) {
		// Inflated without a parent, so the row gets default layout params from addView rather
		// than those on its XML root.
		View layout = LayoutInflater.from(activity).inflate(R.layout.row_card_selector, null);
		CardSelectorView cardSelectorView = new CardSelectorView(layout, userCardInfo);

		selectorViews.add(cardSelectorView);
		cardListLayout.addView(layout);
	}

	/**
	 * Reports the selected card's verified flag; with the -1 filter an unverified card can be
	 * selected, and then this returns false.
	 */
	public boolean isVeryfied() {
		for (int i = 0; i < selectorViews.size(); i++) {
			CardSelectorView cardSelectorView = selectorViews.get(i);
			if (cardSelectorView == selected) {
				return cardSelectorView.userCardInfo.isIsVerified();
			}
		}

		// Reached only when nothing is selected, so no card is reported as verified.
		return false;
	}

	public UserCardInfo getSelectedUserCardInfo() {
		return selected == null ? null : selected.userCardInfo;
	}

	public String getSelectedCardHash() {
		return selected == null ? null : selected.userCardInfo.getCardHash();
	}

	public String getCardIssuerCodeList() {
		return selected == null ? null : selected.userCardInfo.getCardIssuerCodeList();
	}

	public String getPayToken() {
		return selected == null ? null : selected.userCardInfo.getPayToken();
	}

	// 카드사 BIN
	public Integer getCardBin() {
		return selected == null ? null : selected.userCardInfo.getCardBin();
	}

	// 카드 시퀀스
	public Long getCardSeq() {
		return selected.userCardInfo.getCardSeq();
	}

	/**
	 * One card row showing the card name with its last four digits, status badges and a check
	 * mark; clicking the row makes it the group's selection.
	 */
	private class CardSelectorView {
		private View itemView;
		private UserCardInfo userCardInfo;
		private TextView cardName, cardBusiness, cardWaitVerify;
		private ImageView selectedCard;
		private View cardStatusView;
		private View bottomLine;

		public CardSelectorView(View itemView, UserCardInfo userCardInfo) {
			this.itemView = itemView;
			this.userCardInfo = userCardInfo;

			cardName = (TextView) Util.findView(itemView, R.id.cardName);
			cardBusiness = (TextView) Util.findView(itemView, R.id.cardBusiness);
			cardWaitVerify = (TextView) Util.findView(itemView, R.id.cardWaitVerify);
			selectedCard = (ImageView) Util.findView(itemView, R.id.selectedCard);
			cardStatusView = Util.findView(itemView, R.id.cardStatusView);
			bottomLine = Util.findView(itemView, R.id.bottomLine);

			cardName.setText(userCardInfo.getCardName() + userCardInfo.getLastFourDigitNumber());

			// The status area is hidden only for a verified personal card; otherwise it shows a
			// business badge, a waiting-for-verification badge, or both. A null verified flag
			// counts as unverified.
			if (!userCardInfo.isIsBusiness() && Boolean.TRUE.equals(userCardInfo.isIsVerified())) {
				cardStatusView.setVisibility(View.GONE);
			} else {
				cardStatusView.setVisibility(View.VISIBLE);
				if (userCardInfo.isIsBusiness())
					cardBusiness.setVisibility(View.VISIBLE);
				else
					cardBusiness.setVisibility(View.GONE);

				if (!Boolean.TRUE.equals(userCardInfo.isIsVerified())) {
					cardWaitVerify.setVisibility(View.VISIBLE);
				} else {
					cardWaitVerify.setVisibility(View.GONE);
				}
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is exclusive: every row is redrawn, so only the tapped one shows
					// the on icon.
					selected = CardSelectorView.this;
					for (CardSelectorView selectorView : selectorViews) {
						selectorView.cardSelected(selectorView == selected);
					}
				}
			});
		}

		public void cardSelected(boolean selected) {
			selectedCard.setImageResource(selected ? R.drawable.check_on_icon_payment : R.drawable.check_off_icon_payment);
		}

		public void showLine(boolean visible) {
			bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		private void activationConfirmButton(TextView textView, boolean able) {
			if (able)
				textView.setBackgroundResource(R.drawable.btn_rf_theme);
			else
				textView.setBackgroundResource(R.drawable.btn_r_white_disabled_not_strock);
		}
	}
}
