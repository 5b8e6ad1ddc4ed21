/*
 * Shows 21 extra-fee amounts, from 0 to 200,000 KRW in steps of 10,000, each formatted in the
 * currency of the CurrencyStrategy the caller passes in. Tapping a row returns that amount, still
 * in KRW, as a Double under RESULT_VALUE with RESULT_OK and closes the popup.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.ArrayList;

public class SelectAgreeExtraFeePopup extends BasePopupActivity {

	ListView listView;

    public static final String RESULT_VALUE = "RESULT_VALUE";
    /**
     * Key for a serializable CurrencyStrategy; it is required, because every row bind dereferences
     * it.
     */
    public static final String ARG_CURRENCY_STRATEGY = "ARG_CURRENCY_STRATEGY";

    private CurrencyStrategy currencyStrategy;
	
	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.payment_extra_fee);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Assigned before setData below gives the adapter any rows, so it is available when rows
        // are bound.
        currencyStrategy = (CurrencyStrategy)Util.getSerializableArg(this, ARG_CURRENCY_STRATEGY);
		listView = (ListView)findViewById(R.id.listView);
		SimpleListAdapter<Double, ViewHolder> adapter = new SimpleListAdapter<Double, ViewHolder>(){

			@Override
			public ViewHolder newInstance(Context context) {
				return new ViewHolder(context);
			}
		};
		listView.setAdapter(adapter);
		ArrayList<Double> data = new ArrayList<>();
		// The bound is inclusive, giving 21 values: i=0 gives 0.0, i=5 gives 50000.0 and i=20
		// gives 200000.0.
		for (int i = 0; i <= 20; i++) {
			data.add(i * 10000d);
		}
		adapter.setData(data);
	}

	@Override
	protected void initPopup() {
		// super.initPopup is not called; only the layout and the title are set here.
		setContentView(getLayoutResource());

        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(getPopupTitle());

    }

	class ViewHolder extends LinearLayout implements SimpleHolder<Double>{

        TextView textView;
		TextView currency;
		public ViewHolder(Context context) {
			super(context);
			inflate(context, R.layout.row_select_agree_extra_fee, this);
            textView = (TextView) findViewById(R.id.textView);
			currency = (TextView) findViewById(R.id.currency);
		}

		@Override
		public void bind(int position, Double data) {
            currency.setText(TextUtil.getCurrencyUtil(SelectAgreeExtraFeePopup.this, currencyStrategy.getCurrency()));
            // The KRW amount is converted to the strategy's currency only for display. For a row
            // holding 10000, the text shows the converted value, while a click still returns
            // 10000.0.
            textView.setText(TextUtil.formatCost(currencyStrategy.getChangedValue(Currency.KRW, data), currencyStrategy.getCurrency()));
			// Replaced on every bind, so the captured value always matches what the row currently
			// shows.
			setOnClickListener(view->{
                Intent intent = new Intent();
                intent.putExtra(RESULT_VALUE, data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_select_agree_extra_fee_popup;
	}
	
	@Override
	protected boolean isLayoutInScrollView() {
		return false;
	}

	@Override
	public String getScreenName() {
		return "사용자 추가 금액 선택 팝업";
	}

}
