/*
 * Popup that shows the user's email and offers to change it or send a verification mail. The base
 * class passes the stored user info to onUserInfoLoaded, which fills in the address and decides
 * which buttons stay visible. onClick routes both buttons through oneClickListener, so a second
 * tap is ignored until the lock is released.
 */
package com.cydavia.buxi.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.SendVerifyEmailRequest;
import com.cydavia.buxi.core.protocol.SendVerifyEmailResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseUserInfoPopupActivity;

import rx.Subscriber;

public class ShowEmailPopup extends BaseUserInfoPopupActivity implements View.OnClickListener {

	TextView email, changeEmail, verifyEmail;

	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.xml_emailauth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		email = Util.findView(this, R.id.email);
		changeEmail = Util.findView(this, R.id.change_email);
		verifyEmail = Util.findView(this, R.id.verify_email);

		changeEmail.setOnClickListener(this);
		verifyEmail.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		oneClickListener.onClick(view, () -> {
			switch (view.getId()) {

				case R.id.change_email:
					// The lock is released before leaving because this popup finishes and opens
					// ChangeEmailPopup in its place.
					oneClickListener.releaseLock(view);
					Util.newActivity(getContext(), ChangeEmailPopup.class).start();

					finish();

					break;


				case R.id.verify_email:
					SendVerifyEmailRequest request = new SendVerifyEmailRequest();

					// The address is read from the displayed text, which onUserInfoLoaded set from
					// the stored email. It is captured here so EmailSentPopup shows the same
					// address the request sent.
					String emailAddress = email.getText().toString();

					request.setEmail(emailAddress);

					toForeground(getBuxiApi().sendVerifyEmail(request)).subscribe(new Subscriber<SendVerifyEmailResponse>() {

						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// Releasing the lock on error lets the user tap verify again, and the
							// popup stays open.
							oneClickListener.releaseLock(view);
						}

						@Override
						public void onNext(SendVerifyEmailResponse response) {
							// On success no finish() is called, so this popup stays open beneath
							// EmailSentPopup, which receives the address under ARG_EMAIL.
							oneClickListener.releaseLock(view);

							Util.newActivity(getContext(), EmailSentPopup.class)
											.arg(new BundleBuilder().put("ARG_EMAIL", emailAddress)).start();
						}
					});
			}
		});
	}

	@Override
	protected void onUserInfoLoaded(UserInfoDO userInfoDO) {
		// A verified email hides the verify button. With no email, the change button is relabelled
		// to add one and there is nothing to verify.
		if (userInfoDO.getEmail() != null) {
			email.setText(userInfoDO.getEmail());

			if (userInfoDO.getIsVerifiedEmail())
				verifyEmail.setVisibility(View.GONE);
		} else {
			changeEmail.setText(R.string.xml_add_email);
			verifyEmail.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_email_info;
	}

	@Override
	public String getScreenName() {
		return "이메일표시팝업";
	}
}
