/*
 * Builds a rounded dialog showing the fixed message R.string.coupon_msg_01 and two buttons that
 * report to the caller's OnButtonClickListener. Each button dismisses the dialog first and then
 * notifies the listener. If the listener is null, a click only closes the dialog.
 */
package com.cydavia.buxi.user.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydavia.buxi.user.R;

public class CustomDialogActivity extends Dialog {

	private OnButtonClickListener listener;
	protected TextView dialogTextView;
	protected Button okTextView;
	protected Button detailTextView;
	
	/**
	 * okButton calls okButtonClick and detailButton calls detailButtonClick.
	 */
	public interface OnButtonClickListener {
		public void okButtonClick();
		public void detailButtonClick();
	}

	public CustomDialogActivity(Context context, OnButtonClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_popup);
		
		getWindow().setBackgroundDrawableResource(R.drawable.custom_dialog_round);
		
		dialogTextView = (TextView) findViewById(R.id.dialogTextView);
		dialogTextView.setText(R.string.coupon_msg_01);
		okTextView = (Button) findViewById(R.id.okButton);
		detailTextView = (Button) findViewById(R.id.detailButton);
		
		okTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so anything the listener opens
				// appears with this dialog already closing.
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
	}

}
