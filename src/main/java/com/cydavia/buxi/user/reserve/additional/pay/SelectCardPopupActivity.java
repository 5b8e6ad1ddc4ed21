/*
 * Popup that lets the user confirm one of their saved cards, or go to the card list screen to add
 * another. CardGroupVCO, built in onCreate with this activity, holds the current selection, and
 * the OK button returns that selection under RESULT_USER_CARD_INFO. A RefreshCardListEvent reloads
 * the user info from the server, saves it, and rebuilds CardGroupVCO. The realtime flag from the
 * arguments is only passed on to CardListActivity.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.card.CardListActivity;
import com.cydavia.buxi.user.common.controller.CardGroupVCO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.RefreshCardListEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class SelectCardPopupActivity extends BasePopupActivity {

	public static final String ARG_IS_REALTIME = "ARG_IS_REALTIME";

    private boolean isRealtime = false;

    public static final String RESULT_USER_CARD_INFO = "RESULT_USER_CARD_INFO";
    private CardGroupVCO cardGroupVCO;
    String receiptNo;
    private TextView otherRelativeLayout;
    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_025);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Falls back to false when the caller does not pass the argument.
        isRealtime = Util.hasArg(this, ARG_IS_REALTIME) ? Util.getBooleanArg(this, ARG_IS_REALTIME) : false;
		super.onCreate(savedInstanceState);
        // Click handlers are wired first, and the root view is made visible only after
        // CardGroupVCO has been created.
        initOk();
        initOther();
        cardGroupVCO = new CardGroupVCO(this, -1, 0);
        Util.findView(getActivity(), R.id.root).setVisibility(View.VISIBLE);
	}

	private void initOk() {
		Util.onClick(this, R.id.okRelativeLayout, new View.OnClickListener() {
			public void onClick(View v) {
				ok(v);
			}
		});
	}

	private void initOther() {
		otherRelativeLayout = (TextView)Util.findView(this, R.id.otherRelativeLayout);
		// The add-another option is hidden once three or more cards are saved: with 3 cards it is
		// GONE, with 2 it is VISIBLE.
		if (BuxiAccount.getUserInfo(this).getUserCardInfo().size() >= 3) {
			otherRelativeLayout.setVisibility(View.GONE);
        } else {
            otherRelativeLayout.setVisibility(View.VISIBLE);
        }
		Util.onClick(this, R.id.otherRelativeLayout, new View.OnClickListener() {
            public void onClick(View v) {
                other(v);
            }
        });
    }


	@Override
	protected void initPopup() {
		super.initPopup();
		float density = getResources().getDisplayMetrics().density;
		setContentsMargin(0, 0, 0, 0);

	}

	public void other(View v) {
		// Passes the realtime flag on and finishes without calling setResult, so the caller
		// receives RESULT_CANCELED.
		Util.newActivity(getContext(), CardListActivity.class)
                .arg(new BundleBuilder().put(ARG_IS_REALTIME, isRealtime))
                .start();
		finish();
	}

	/**
	 * Handled on the main thread. onError is empty, so a failed reload leaves the current
	 * CardGroupVCO in place.
	 */
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onRegisterCard(RefreshCardListEvent event) {
		toForeground(getBuxiApi().getUserInfo(new GetUserInfoRequest()))
				.subscribe(new Subscriber<GetUserInfoResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(GetUserInfoResponse getUserInfoResponse) {
                        UserInfoDO.save(getUserInfoResponse.getUserInfo());
						// Created with the same arguments as in onCreate, after the fresh user
						// info has been saved.
						cardGroupVCO = new CardGroupVCO(SelectCardPopupActivity.this, -1, 0);
					}
				});
	}

	public void ok(View v) {
		// The click listener takes a lock for v, and run() releases it as its last step, after
		// setting the result and finishing.
		oneClickListener.onClick(v, new Runnable() {
			public void run() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns, as a Serializable, whatever card CardGroupVCO reports as selected at
                // the moment of the tap.
                bundle.putSerializable(RESULT_USER_CARD_INFO, cardGroupVCO.getSelectedUserCardInfo());
                intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				oneClickListener.releaseLock(v);
			}
		});
	}
	@Override
	protected int getLayoutResource() {
		return R.layout.popup_use_select_card;
	}

	@Override
	public String getScreenName() {
		return "간편결제팝업(카드재사용)";
	}
}
