/*
 * Binds the L.POINT row of the payment screen: a checkbox, a balance label, a tappable row and a
 * separate toggle view. Each checkbox change is copied into the shared PayInfoModel through the
 * GetModelImpl given to setGetModelImpl, and that call also pushes the current checked state once.
 * Before that call, changes are not recorded anywhere. Tapping the row opens LPointActivity with
 * the current final price. The toggle view either unchecks the box or forwards to the row tap.
 * Both click streams are added to the caller's CompositeSubscription, which controls when they are
 * unsubscribed.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.lpoint.LPointActivity;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;
import com.jakewharton.rxbinding.view.RxView;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LPointVCO {
    /**
     * Package-private rather than private, so other classes in this package can read or change the
     * checkbox directly.
     */
    CheckBox useLPointCheckBox;

    private View lpointContainer;
    private TextView availableLPoint;
    private PayInfoModel.GetModelImpl getModelImpl;
    private View layoutUseLPoint;

    LPointVCO(BaseActivity activity, View parent, CompositeSubscription compositeSubscription) {
        lpointContainer = parent.findViewById(R.id.lpointContainer);
        availableLPoint = parent.findViewById(R.id.availableLPoint);
        useLPointCheckBox = parent.findViewById(R.id.use_lpoint_checkBox);
        layoutUseLPoint = parent.findViewById(R.id.layout_useLPoint);
        View view = parent.findViewById(R.id.use_lpoint_view);
        // The listener also fires for programmatic setChecked calls from showLPoint and
        // disableByNoPrice, so those calls update the model too once it is attached.
        useLPointCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onLPointUsageChanged(isChecked));
        // Clicks are throttled to one per 400 ms. They are dropped while the checkbox is disabled
        // or no price is known. Otherwise LPointActivity opens with the final price, and its
        // result returns to activity with request code PaymentPopupActivity.REQ_LPOINT.
        Subscription subscription = RxView.clicks(layoutUseLPoint).throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(aVoid -> useLPointCheckBox.isEnabled())
                .map(aVoid -> getModelImpl)
                .filter(modelImpl -> modelImpl != null && modelImpl.getModel() != null && modelImpl.getModel().getPrice() != null)
                .subscribe(modelImpl -> {
                    activity.startActivityForResult(LPointActivity.newIntent(activity, LPointActivity.TYPE.USE, modelImpl.getModel().getPrice().getFinalValue()), PaymentPopupActivity.REQ_LPOINT);
                }, error -> {

                });
        compositeSubscription.add(subscription);
        subscription = RxView.clicks(view).throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(aVoid -> useLPointCheckBox.isChecked())
                .subscribe((isChecked) -> {
                    // When checked, this unchecks the checkbox; its listener clears the model flag.
                    if(isChecked) {
                         useLPointCheckBox.setChecked(false);
                     } else {
                         // Tapping while unchecked never checks the box directly; it goes through
                         // the throttled, filtered row-click path and opens LPointActivity only
                         // when the box is enabled and a price exists.
                         layoutUseLPoint.callOnClick();
                     }
                }, error -> {

                });
        compositeSubscription.add(subscription);

    }

    /**
     * Always enables the box, then checks it only when the balance is at least 1000. For example,
     * 1500 shows "(1,500)" with comma grouping and checks the box, while 999 clears the label and
     * unchecks it.
     */
    void showLPoint(double lpoint) {
        useLPointCheckBox.setEnabled(true);
        if(lpoint >= 1000) {
            useLPointCheckBox.setChecked(true);
            availableLPoint.setText("(" + NumberFormat.getInstance(TimeUtil.getDefaultLocale()).format(lpoint) + ")");
        } else {
            availableLPoint.setText("");
            useLPointCheckBox.setChecked(false);
        }
    }

    /**
     * Runs on every checked-state change; until setGetModelImpl is called, getModelImpl is null
     * and the change is dropped.
     */
    private void onLPointUsageChanged(boolean isChecked) {
        if(getModelImpl != null) {
            getModelImpl.getModel().setUseLPoint(isChecked);
        }
    }

    void setGetModelImpl(PayInfoModel.GetModelImpl getModelImpl) {
        this.getModelImpl = getModelImpl;
        // A check set earlier, for example by showLPoint before the model existed, produced no
        // model update, so the model is synced here.
        getModelImpl.getModel().setUseLPoint(useLPointCheckBox.isChecked());
    }

    public void setVisible(boolean visible) {
        if(visible) {
            lpointContainer.setVisibility(View.VISIBLE);
        } else {
            lpointContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecking first lets the listener clear the model flag. Disabling then makes the row-click
     * filter drop taps.
     */
    public void disableByNoPrice() {
        useLPointCheckBox.setChecked(false);
        availableLPoint.setText("");
        useLPointCheckBox.setEnabled(false);
    }
}
