/*
 * Second step of the additional-information flow. It reads the price policy and standby flags from
 * the launch arguments, hands them to an AdditionalInfoVCO, and then loads the current user's
 * temporarily saved reservation through a CursorLoader so the controller can render it.
 * AdditionalReservationInfoPopup opens it with ARG_IS_STANDBY false for result code 0 and true for
 * code 12. The screen closes itself when a PaymentSuccessEvent arrives on the main thread.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.constant.LoaderId;
import com.cydavia.buxi.user.common.controller.AdditionalInfoVCO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.event.PaymentSuccessEvent;
import com.cydavia.buxi.user.common.logic.ReservationHelperBO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.cydavia.buxi.user.reserve.UseConfirmStandbyCheckPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 추가정보 입력 두 번째 팝업 화면
 */
public class AdditionalReservationInfo2Popup extends BasePopupActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String ARG_FORCE_GROUP = "ARG_FORCE_GROUP";
    public static final String ARG_PRICE_POLICY = "ARG_PRICE_POLICY";
    UseConfirmStandbyCheckPopup.TYPE standbyType;
    UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE confirmReservationType;
    AdditionalInfoVCO additionalInfoVCO;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_addinfo_title2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All arguments are read before super.onCreate; the controller is created after it and
        // receives them through setters.
        PriceCalculator pricePolicy = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_POLICY);

        // A missing flag counts as false; the first popup sends this key as false for result code
        // 0 and true for code 12.
        boolean isStandby = Util.hasArg(this, "ARG_IS_STANDBY") && Util.getBooleanArg(this, "ARG_IS_STANDBY");
        // Without STANDBY_TYPE the type stays null, and without CONFIRM_RESERVATION_TYPE it falls
        // back to NON_SELECTED; the first popup passes neither key when it opens this screen.
        standbyType = Util.hasArg(this, "STANDBY_TYPE") ? (UseConfirmStandbyCheckPopup.TYPE) Util.getSerializableArg(this, "STANDBY_TYPE") : null;
        confirmReservationType = Util.hasArg(this, "CONFIRM_RESERVATION_TYPE") ? (UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE) Util.getSerializableArg(this, "CONFIRM_RESERVATION_TYPE") : UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.NON_SELECTED;

        super.onCreate(savedInstanceState);
        additionalInfoVCO = new AdditionalInfoVCO(this);
        additionalInfoVCO.setIsStandBy(isStandby);
        additionalInfoVCO.setPricePolicy(pricePolicy);
        additionalInfoVCO.setStandbyType(standbyType);
        additionalInfoVCO.setConfirmReservationType(confirmReservationType);

        boolean forceGroup = Util.hasArg(this, ARG_FORCE_GROUP) && Util.getBooleanArg(this, ARG_FORCE_GROUP);
        if (forceGroup) {
            additionalInfoVCO.setForceGroup(false);
        }

        // The view is filled only when the loader delivers, so the controller has no reservation
        // data until then.
        restartLoader();
    }

    /**
     * 추가 예약 정보를 가져온다
     */
    private void restartLoader() {

        // restartLoader discards any loader already registered under this id and starts a new
        // query, so each creation re-reads the table.
        LoaderManager.getInstance(this).restartLoader(LoaderId.ADDITIONAL_INFO_TEMP_SAVED_RESEVATION.ordinal(), null, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentSuccessEvent(PaymentSuccessEvent event) {
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the TemporarySavedReservationDO rows whose userId matches the signed-in account,
        // with all columns and default order; onLoadFinished only reads the first row.
        return new CursorLoader(
                getContext(),
                ContentProvider.createUri(TemporarySavedReservationDO.class, null),
                null,
                "userId = ?",
                new String[]{String.valueOf(BuxiAccount.getUserId(getContext()))},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        data.moveToFirst();
        TemporarySavedReservationDO temporarySavedReservationDO = TemporarySavedReservationDO.fromCursor(data);

        // A stored coupon code is cleared and saved instead of rendering; on that pass the view is
        // not updated, and it is updated only when the row has no coupon code.
        if (temporarySavedReservationDO.getCouponCode() != null) {
            temporarySavedReservationDO.setCouponCode(null);
            temporarySavedReservationDO.save();
        }
        else additionalInfoVCO.updateView(new ReservationHelperBO(temporarySavedReservationDO));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_additional2);
        mTitle = (TextView) findViewById(R.id.mTitle);
        scrollView = (ScrollView) Util.findView(this, R.id.scrollView);
        mTitle.setText(getPopupTitle());
        // Posted to the handler so the scroll runs after the current message, once the content
        // view and scrollView are assigned.
        handler.post(() -> Util.scrollBottomToTop(scrollView, 800));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_additional2;
    }

    @Override
    public String getScreenName() {
        return "추가정보팝업(선택사항)";
    }
}
