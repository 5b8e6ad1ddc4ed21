/*
 * Runs phone-number verification by SMS code on a screen that hosts a phone field, code field,
 * country-code picker, confirm button and request button. `requestsms` asks the server to send a
 * code and records the send time in `Prefs`. A message loop on `timeCheckHandler` then compares
 * the elapsed time with two resource timeouts: one re-enables the inputs, the other ends the
 * countdown text. `onConfirm` either hands the entered values to the `Listener` (find-mail and
 * guest modes) or calls the change-phone API and reports success through the `Listener`. The host
 * activity must forward picker results to `onResult` and call `onDestroy` to stop pending
 * messages.
 */
package com.cydavia.buxi.user.common.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.ChangePhoneNoRequest;
import com.cydavia.buxi.core.protocol.ChangePhoneNoResponse;
import com.cydavia.buxi.core.protocol.SendSmsAuthenticationRequest;
import com.cydavia.buxi.core.protocol.SendSmsAuthenticationResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.CountryInfo;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.userinfo.SelectCountryPopup;

import java.util.regex.Pattern;

import rx.Subscriber;

public class SmsVCO {

    /**
     * Request code for the country picker, 1 shifted left 12 bits = 4096; the host activity should
     * pass results with this code to `onResult`.
     */
    public static final int REQ_SMS = 0x1 << 12;
    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private static final String TAG = "SmsVCO";
    private EditText phoneNumber;
    private EditText smsNumber;
    private TextView countDown;
    private TextView requestsms;
    private TextView phoneCountryCode;
    private BaseActivity activity;
    private View phoneCountryCodeList;
    private OneClickListener oneClickListener = new OneClickListener();
    private Listener listener;
    private long smsEnableTime;
    /**
     * Computed once in `init` but not read afterwards.
     */
    private long timeRemain;
    private int smsTimeout;
    private BroadcastReceiver smsReceiver;
    private int updatePeriod = 300;      //milliseconds
    private PHONE_REQUEST_TYPE type;
    private Runnable updateRemainingTime;
    /**
     * Each message re-checks the elapsed time since the last send and reschedules itself every
     * `updatePeriod` ms until `smsTimeout` has passed. Message `what` 1 is the only one sent, and
     * error paths and `onDestroy` remove it.
     */
    private Handler timeCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // `smsEnableTime` holds the resend timeout in ms, not a timestamp, so this fires once
            // that much time has passed since the last recorded send.
            if (smsEnableTime  - getTimePassedInMilliseconds() <= 0) {
                // enable requestsms button once the resend timeout has passed after requestsms sent.
                requestsms.setEnabled(true);
                phoneNumber.setEnabled(true);
                phoneCountryCodeList.setClickable(true);
            }
            // Once the full timeout has passed, the loop stops by not scheduling another message.
            if (smsTimeout - getTimePassedInMilliseconds() <= 0) {
                countDown.setText(R.string.xml_smsre_desc);
            } else {
                updateTimeRemaining(smsTimeout - getTimePassedInMilliseconds());
                timeCheckHandler.sendEmptyMessageDelayed(1, updatePeriod);
            }
        }
    };

    public void phoneCountryCodeList(View view) {
        Util.newActivity(activity, SelectCountryPopup.class).startForResult(REQ_SMS);
    }

    /**
     * Checks run in this order: phone length, then a non-empty code. Each early return releases
     * the one-click lock, otherwise the confirm button would stay locked.
     */
    public void onConfirm(final View view) {
        final String countryDialCode = phoneCountryCode.getText().toString();
        LogUtil.d(TAG, " Verified Confirm");
        String pNumber = phoneNumber.getText().toString();
        if (pNumber.length() < 5) {
            activity.showMessage(R.string.toast_login_authphone);
            oneClickListener.releaseLock(view);
            return;
        }
        String smsNum = smsNumber.getText().toString();
        if (smsNum.length() <= 0) {
            activity.showMessage(R.string.toast_login_phonesnserror);
            oneClickListener.releaseLock(view);
            return;
        }
        // For dial code "82", a number typed without the leading zero gets one, e.g. "1012345678"
        // becomes "01012345678".
        if (!pNumber.startsWith("0") && countryDialCode.equals("82")) {
            pNumber = "0" + pNumber;
        }
        // In these modes nothing is sent to the server; the listener decides what confirm does
        // with the number, dial code and SMS code.
        if (type == PHONE_REQUEST_TYPE.TYPE_FIND_MAIL || type == PHONE_REQUEST_TYPE.TYPE_GUEST_INFO) {
            listener.overridingConfirmButton(pNumber, countryDialCode, smsNumber.getText().toString());
            oneClickListener.releaseLock(view);
            return;
        }
        ChangePhoneNoRequest changePhoneNoRequest = new ChangePhoneNoRequest();
        changePhoneNoRequest.setPhoneNo(removeCountryCode(pNumber));
        changePhoneNoRequest.setSmsNum(smsNumber.getText().toString());
        // A final copy is needed because the subscriber callback captures it.
        final String finalPNumber = pNumber;
        activity.toForeground(activity.getBuxiApi()
                .changePhoneNo(changePhoneNoRequest))
                .subscribe(new Subscriber<ChangePhoneNoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        oneClickListener.releaseLock(view);
                        // A failed change stops the countdown and shows the re-send prompt in its
                        // place.
                        timeCheckHandler.removeMessages(1);
                        countDown.setText(R.string.xml_smsre_desc);
                    }

                    @Override
                    public void onNext(ChangePhoneNoResponse response) {
                        oneClickListener.releaseLock(view);
                        // Without a listener the response is dropped, including any user info it
                        // carries.
                        if (listener == null) {
                            return;
                        }
                        try {
                            // Walks `CountryInfo.countryCodes` looking for the entered dial code.
                            // On a match the returned user info is saved and the listener
                            // notified. With no match, nothing is saved or reported; the thrown
                            // exception is caught just below and only printed.
                            for (int i = 0; i < CountryInfo.countryCodes.length; ++i) {
                                if (CountryInfo.countryCodes[i].equals(countryDialCode)) {
                                    if (response.getUserInfo() != null) {
                                        UserInfoDO.save(response.getUserInfo());
                                    }
                                    countDown.setText("");
                                    listener.onPhoneChanged(CountryInfo.countryCodes[i], finalPNumber);
                                    return;
                                }
                            }
                            throw new UnsupportedOperationException("no countryCode found");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns at once if a listener reports itself disabled. A number shorter than 5 characters
     * only shows a message.
     */
    public void requestsms(final View view) {
        if (listener != null && !listener.getEnable()) {
            return;
        }
        String countryDialCode = phoneCountryCode.getText().toString();
        String pNumber = phoneNumber.getText().toString();
        if (!pNumber.startsWith("0") && countryDialCode.equals("82")) {
            pNumber = "0" + pNumber;
        }
        // This length is read from the field itself, not from `pNumber`, so the zero added above
        // does not count toward the minimum of 5.
        if (phoneNumber.length() < 5) {
            activity.showMessage(R.string.toast_login_authphone);
        } else {
            LogUtil.d(TAG, "requestsms");
            // The button is disabled and styled as pending right away, before the server responds.
            view.setEnabled(false);
            countDown.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.btn_r_white);
            SendSmsAuthenticationRequest request = new SendSmsAuthenticationRequest();
            request.setCountryDialCode(phoneCountryCode.getText().toString());
            request.setPhoneNo(removeCountryCode(pNumber));
            request.setIsUsedForFindEmail(type == PHONE_REQUEST_TYPE.TYPE_FIND_MAIL ? true : false);
            if (type == PHONE_REQUEST_TYPE.TYPE_GUEST_INFO) {
                request.setUserId("");
            }

            // After a fixed 30 s the button is enabled and restyled whatever the request outcome.
            // The style depends on the mode: find-mail gets the bordered style, other modes the
            // themed one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                    if (type == PHONE_REQUEST_TYPE.TYPE_FIND_MAIL) {
                        view.setBackgroundResource(R.drawable.border_sr_white);
                    } else {
                        view.setBackgroundResource(R.drawable.btn_rf_theme);
                    }
                }
            }, 30000);

            activity.toForeground(activity.getBuxiApi()
                    .sendSmsAuthentication(request))
                    .subscribe(new Subscriber<SendSmsAuthenticationResponse>() {
                        @Override
                        public void onCompleted() {
                            // The send time is stored only on success, and both timeouts are
                            // measured from it. It is read back from `Prefs` on each check.
                            Prefs.putLong("lastSmsSent", System.currentTimeMillis());
                            timeCheckHandler.sendEmptyMessageDelayed(1, updatePeriod);
                            // Shows the first countdown value at once instead of waiting one
                            // `updatePeriod`.
                            updateTimeRemaining(smsTimeout - getTimePassedInMilliseconds());
                            activity.showMessage(R.string.toast_login_phonesns);
                            // The inputs stay locked until `timeCheckHandler` sees the resend
                            // timeout pass.
                            requestsms.setEnabled(false);
                            phoneNumber.setEnabled(false);
                            phoneCountryCodeList.setClickable(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            timeCheckHandler.removeMessages(1);
                            countDown.setText(R.string.xml_smsre_desc);
                        }

                        @Override
                        public void onNext(SendSmsAuthenticationResponse response) {}
                    });
        }
    }

    private String removeCountryCode(String phoneNumber) {
        if (phoneNumber.contains("\\+82")) {
            phoneNumber = phoneNumber.replaceAll("\\+82", "");
        }
        return phoneNumber;
    }

    /**
     * Matches the ISO code ignoring case and uses the same index in `countryCodes`, so the two
     * arrays must stay aligned. A null or unmatched ISO falls back to "82".
     */
    public void setCountryIso(String countryIso) {
        if (countryIso != null) {
            for (int i = 0; i<CountryInfo.countryIso.length; i++) {
                if (CountryInfo.countryIso[i].toLowerCase().equals(countryIso.toLowerCase())) {
                    phoneCountryCode.setText(CountryInfo.countryCodes[i]);
                    return;
                }
            }
        }
        phoneCountryCode.setText("82");
    }

    public TextView getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void onResult(int resultCode, Intent data) {
        if (resultCode == activity.RESULT_OK) {
            // A result without a "code" extra yields "1".
            phoneCountryCode.setText(String.valueOf(data.getIntExtra("code", 1)));
        }
    }

    public enum PHONE_REQUEST_TYPE {
        TYPE_COMMON,
        TYPE_FIND_MAIL,
        TYPE_GUEST_INFO,
    }

    /**
     * Views are looked up from the activity's content, so its layout must already be set. Only
     * digits can be typed into the phone field. `init` runs last, after the type is stored.
     */
    public SmsVCO(BaseActivity activity, PHONE_REQUEST_TYPE type) {
        this.activity = activity;
        phoneNumber = Util.findView(activity, R.id.phone_number);
        phoneNumber.setFilters(new InputFilter[] { new InputFilter() {
            @Override public CharSequence filter(CharSequence source,
                                                 int start,
                                                 int end,
                                                 Spanned dest,
                                                 int dstart,
                                                 int dend) {
                // Any inserted text that contains a non-digit is rejected as a whole by returning
                // "". Deletions have an empty source, which matches, so they pass.
                Pattern ps = Pattern.compile("(^[0-9]*$)");
                if (!ps.matcher(source).matches()) {
                    return "";
                }
                return source;
            }
        }});
        smsNumber = Util.findView(activity, R.id.sms_number);
        countDown = Util.findView(activity, R.id.count_down);
        requestsms = Util.findView(activity, R.id.requestsms);
        phoneCountryCode = Util.findView(activity, R.id.phoneCountryCode);
        phoneCountryCodeList = Util.findView(activity, R.id.phoneCountryCodeList);
        Util.onClick(activity, R.id.phoneCountryCodeList, this::phoneCountryCodeList);
        Util.onClick(activity, R.id.confirm, this::onConfirm);
        Util.onClick(activity, R.id.requestsms, this::requestsms);
        this.type = type;
        init();
    }

    /**
     * Both values are read from integer resources and compared against milliseconds elapsed.
     */
    public void init() {
        smsTimeout = activity.getResources().getInteger(R.integer.sms_timeout);
        timeRemain = smsTimeout - getTimePassedInMilliseconds();
        smsEnableTime = activity.getResources().getInteger(R.integer.sms_resent_timeout);
    }

    private long getTimePassedInMilliseconds() {
        // With no recorded send the default 0 makes the elapsed time the whole epoch time, so both
        // timeouts count as already passed.
        final long lastSent = Prefs.getLong("lastSmsSent", 0);
        final long currentTime = System.currentTimeMillis();
        return currentTime - lastSent;
    }

    /**
     * Splits milliseconds into whole minutes and seconds; e.g. 95000 ms is 95 s, giving 1 minute
     * and 35 seconds.
     */
    private void updateTimeRemaining(final long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60 ;
        int minutes = (int) (milliseconds / 1000) / 60;
        countDown.setText(activity.getString(R.string.sms_remain_time_format, minutes, seconds));
    }

    public void onDestroy () {
        // Drops queued timer messages so the loop stops touching views of a destroyed activity.
        timeCheckHandler.removeCallbacksAndMessages(null);
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Default hooks: always enabled, and both callbacks do nothing, so subclasses override only
     * what they need.
     */
    public static class Listener {
        public void onPhoneChanged(final String countryDialCode, final String phoneNumber) {}
        public boolean getEnable() {
            return true;
        }
        public void overridingConfirmButton(final String phoneNumber, final String countryDialCode, final String smsNumber) {}
    }

    public void setListener(SmsVCO.Listener listener) {
        this.listener = listener;
    }

    public void setPhoneNo(String phoneNo) {
        phoneNumber.setText(phoneNo);
    }
    public String getCountryCode() {
        return phoneCountryCode.getText().toString();
    }
    public String getPhoneNumber() {
        return phoneNumber.getText().toString();
    }
    public String getSmsNumber() {
        return smsNumber.getText().toString();
    }
}
