/*
 * Drives the coupon section of a payment screen. Tapping the select button opens SelectCouponPopup
 * with the current price type and waits for its result through a listener registered on the
 * activity. A chosen or cancelled coupon is kept in selectedCoupon and pushed, with the isRealtime
 * flag, into the model from getModelImpl once one has been supplied. showCoupon is a separate
 * rendering step that swaps between the select prompt and a row for the coupon plus an optional
 * hint line.
 */
package com.cydavia.buxi.user.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.coupon.CouponViewHolder;
import com.cydavia.buxi.user.reserve.additional.pay.SelectCouponPopup;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CouponVCO {
    private BaseActivity baseActivity;
    private boolean isRealtime;
    private LinearLayout container;
    private TextView selectCoupon;

    /**
     * GONE rather than INVISIBLE, so a hidden section takes no space in the layout.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private LinearLayout couponContainer;
    private Coupon selectedCoupon;
    /**
     * Null until setGetModelImpl is called; pushes to the model from the selection paths are
     * guarded by a null check.
     */
    private PayInfoModel.GetModelImpl getModelImpl;
    private PriceType priceType;

    public CouponVCO(BaseActivity activity, boolean isRealtime) {
        this.baseActivity = activity;
        this.isRealtime = isRealtime;
        container = (LinearLayout) activity.findViewById(R.id.coupon_container);
        selectCoupon = (TextView) activity.findViewById(R.id.select_coupon);
        couponContainer = (LinearLayout) activity.findViewById(R.id.selected_coupon);
        activity.findViewById(R.id.select_coupon).setOnClickListener(this::onSelectCoupon);
        if (getModelImpl != null) {
            getModelImpl.getModel().setSelectedCoupon(null, isRealtime);
        }
    }

    /**
     * Single path for both picking and cancelling (coupon null); it updates only the stored state
     * and the model, and the views change through showCoupon.
     */
    private void onCouponSelected(Coupon coupon) {
        selectedCoupon = coupon;
        if (getModelImpl != null) {
            getModelImpl.getModel().setSelectedCoupon(selectedCoupon, isRealtime);
        }
    }


    /**
     * The listener is registered before the popup starts so the result is not missed. It removes
     * itself on the first result carrying the coupon request id, whatever the result code, so each
     * registration handles one result.
     */
    private void onSelectCoupon(View v) {
        baseActivity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Results for other request ids pass through untouched and leave this listener
                // registered.
                if (requestCode == ReqId.get(ReqId.Type.REQ_SELECT_COUPON)) {
                    baseActivity.unregisterListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        Coupon coupon = (Coupon) data.getSerializableExtra("couponCode");

                        onCouponSelected(coupon);
                    }
                }
            }
        });

        Util.newActivity(baseActivity, SelectCouponPopup.class)
                .arg(new BundleBuilder().put("PRICE_TYPE", priceType).build())
                .startForResult(ReqId.get(ReqId.Type.REQ_SELECT_COUPON));
    }

    /**
     * Null shows the select prompt and hides the row. Otherwise the container is cleared and
     * rebuilt, so calling this again replaces the row instead of stacking rows.
     */
    public void showCoupon(Coupon coupon) {
        if (coupon == null) {
            selectCoupon.setVisibility(View.VISIBLE);
            couponContainer.setVisibility(View.GONE);
        } else {
            couponContainer.removeAllViews();
            SelectedCouponViewHolder vh = new SelectedCouponViewHolder(baseActivity);
            couponContainer.addView(vh, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            // Position 0, since this container holds only the one coupon row.
            vh.bind(0, coupon);

            // The hint is appended below the row only when the coupon carries non-empty text.
            if (!TextUtils.isEmpty(coupon.couponText)) {
                addTextView(coupon.couponText);
            }

            couponContainer.setVisibility(View.VISIBLE);
            selectCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Overload taking a string resource id; it appends a hint below whatever the container already
     * holds.
     */
    public void addTextView(int text) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.coupon_hint, couponContainer, false);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        couponContainer.addView(view, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    private void addTextView(String text) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.coupon_hint, couponContainer, false);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        couponContainer.addView(view, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    public void setPriceType(PriceType priceType) {
        this.priceType = priceType;
    }

    /**
     * getModelImpl must be non-null, because it is dereferenced at once. The current selection,
     * possibly null, is pushed immediately so the model matches this controller.
     */
    public void setGetModelImpl(PayInfoModel.GetModelImpl getModelImpl) {
        this.getModelImpl = getModelImpl;
        getModelImpl.getModel().setSelectedCoupon(selectedCoupon, isRealtime);
    }

    /**
     * Row for the chosen coupon; it reuses CouponViewHolder's binding with its own layout, which
     * has a cancel button.
     */
    class SelectedCouponViewHolder extends CouponViewHolder {
        public SelectedCouponViewHolder(BaseActivity activity) {
            super(activity, new LanguageCurrencyStrategy());

            Util.onClick(this, R.id.cancel, this::cancelCoupon);
        }

        /**
         * Cancelling clears the selection and the model entry, the same way a null result would.
         */
        private void cancelCoupon(View v) {
            onCouponSelected(null);
        }

        @Override
        protected int getLayout() {
            return R.layout.row_selected_coupon;
        }
    }
}
