/*
 * Drives the mileage row of the payment screen: a checkbox, a label showing usable and owned
 * mileage, and a row that toggles the checkbox when it is enabled. Each checkbox change is written
 * to the PayInfoModel reached through the GetModelImpl from setGetModelImpl, which also copies the
 * current state once. showMileagePoint enables or disables the row from the usable amount and,
 * once a model is attached, restores the checked state from the mileage already in the model.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;

import java.text.NumberFormat;

public class MileageVCO {
    private TextView availableMileage;
    private PayInfoModel.GetModelImpl getModelImpl;
    private CheckBox useMileageCheckBox;
    private View mileageContainer;
    private BaseActivity activity;

    MileageVCO(BaseActivity activity, View parent) {
        this.activity = activity;
        mileageContainer = parent.findViewById(R.id.mileageContainer);
        availableMileage = parent.findViewById(R.id.availableMileage);
        useMileageCheckBox = parent.findViewById(R.id.useMileageCheckBox);
        parent.findViewById(R.id.layout_useMileage).setOnClickListener(v -> toggleUseMileage());
        useMileageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onMileageUsageChanged(isChecked));
    }

    void showMileagePoint(double mileage) {
        // Under 1000 the checkbox is unchecked and disabled.
        if(mileage >= 1000) {
            useMileageCheckBox.setEnabled(true);
            setMileagePoint(mileage);
            // The checked state mirrors the model: a positive mileage checks the box, and zero or
            // less unchecks it. With no model attached, the box keeps its current state.
            if(getModelImpl != null && getModelImpl.getModel() != null) {
               if(getModelImpl.getModel().getMileage() > 0) {
                   useMileageCheckBox.setChecked(true);
               } else {
                   useMileageCheckBox.setChecked(false);
               }
            }
        } else {
            String string = "(" + activity.getString(R.string.need_more_point) + ")";
            availableMileage.setText(string);
            useMileageCheckBox.setChecked(false);
            useMileageCheckBox.setEnabled(false);
        }
    }

    /**
     * Builds the label "(usable/owned)". The owned value comes from the stored user record of the
     * signed-in account and is rounded, so usable 1200 and owned 3456.7 give "(1,200/3,457)" with
     * comma grouping.
     */
    private void setMileagePoint(double mileage) {
        NumberFormat numberFormat = NumberFormat.getInstance(TimeUtil.getDefaultLocale());
        UserInfoDO userInfo = UserInfoDO.findByUserId(BuxiAccount.getUserId(activity));
        double myPoint = userInfo.getMileage();
        String string = "(" + numberFormat.format(mileage)
                + "/" + numberFormat.format(Math.round(myPoint)) + ")";
        availableMileage.setText(string);
    }

    private void toggleUseMileage() {
        // The box is disabled under 1000 mileage or when there is no price, so row taps then do
        // nothing.
        if(useMileageCheckBox.isEnabled()) {
            useMileageCheckBox.toggle();
        }
    }

    private void onMileageUsageChanged(boolean isChecked) {
        if(getModelImpl != null) {
            getModelImpl.getModel().setUseMileage(isChecked);
        }
    }

    void setGetModelImpl(PayInfoModel.GetModelImpl getModelImpl) {
        this.getModelImpl = getModelImpl;
        getModelImpl.getModel().setUseMileage(useMileageCheckBox.isChecked());
    }

    public void setVisible(boolean visible) {
        if(visible) {
            mileageContainer.setVisibility(View.VISIBLE);
        } else {
            mileageContainer.setVisibility(View.GONE);
        }
    }

    public void disableByNoPrice() {
        // Unlike the under-1000 case, this shows 0 as the usable amount next to the owned balance
        // instead of the need-more-points text.
        setMileagePoint(0);
        useMileageCheckBox.setChecked(false);
        useMileageCheckBox.setEnabled(false);
    }
}
