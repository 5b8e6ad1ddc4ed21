/*
 * Shows a rounded dialog whose message is chosen by a result code passed to the constructor, with
 * an OK button that dismisses the dialog and notifies the listener if there is one. The detail
 * button also gets a click handler but is hidden, so only OK can be pressed.
 */
package com.cydavia.buxi.user.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydavia.buxi.user.R;

public class WelcomebackDialogActivity extends Dialog {

	private OnButtonClickListener listener;
	protected TextView dialogTextView;
	protected Button okTextView;
	protected Button detailTextView;
	/**
	 * Result code compared as a string; it must not be null, since onCreate calls equals on it.
	 */
	private String code;

	public interface OnButtonClickListener {
		public void okButtonClick();
		public void detailButtonClick();
	}

	public WelcomebackDialogActivity(Context context, OnButtonClickListener listener, String code) {
		super(context);
		this.listener = listener;
		this.code = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomeback_dialog_popup);
		
		getWindow().setBackgroundDrawableResource(R.drawable.custom_dialog_round);
		
		dialogTextView = (TextView) findViewById(R.id.dialogTextView);
		dialogTextView.setText("쿠폰이 발급되었습니다.");
		okTextView = (Button) findViewById(R.id.okButton);
		detailTextView = (Button) findViewById(R.id.detailButton);
		
		okTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null)
					listener.okButtonClick();
			}
		});
		detailTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null)
					listener.detailButtonClick();
			}
		});
		detailTextView.setVisibility(View.GONE);
		// Every branch sets the message, so this selection decides the final text. "427", "402",
		// "401" and "201" map to their toast_network strings, and any other code maps to
		// welcome_back_coupon_01.
		if (code.equals("427")) {
			dialogTextView.setText(R.string.toast_network_427);
		} else if (code.equals("402")) {
			dialogTextView.setText(R.string.toast_network_402);
		} else if (code.equals("401")) {
			dialogTextView.setText(R.string.toast_network_401);
		} else if (code.equals("201")) {
			dialogTextView.setText(R.string.toast_network_201);
		} else {
			dialogTextView.setText(R.string.welcome_back_coupon_01);
		}
	}

}
