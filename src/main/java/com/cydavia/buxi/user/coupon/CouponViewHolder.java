/*
 * Read-only coupon row that shows the code, a status badge, the discount text and validity dates,
 * with no share or delete actions. It remembers the last bound position and item so that
 * setCurrencyStrategy can re-render the current coupon in another currency. The constructor calls
 * setCurrencyStrategy before inflating, while item is still null, so that first bind returns at
 * once.
 */
package com.cydavia.buxi.user.coupon;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.text.SimpleDateFormat;

public class CouponViewHolder extends LinearLayout implements SimpleHolder<Coupon> {

    TextView coupon_status;
    TextView code;
    TextView discount;
    TextView effective;
    TextView discountDesc;

    private CurrencyStrategy currencyStrategy;

    /**
     * Validity dates are formatted as yyyy-MM-dd in TimeUtil's default locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", TimeUtil.getDefaultLocale());

    private Coupon item;

    private int position;

    public CouponViewHolder(BaseActivity activity, CurrencyStrategy currencyStrategy) {
        super(activity);

        setCurrencyStrategy(currencyStrategy);
        inflate(activity, getLayout(), this);
        coupon_status = Util.findView(this, R.id.coupon_status, false);
        code = Util.findView(this, R.id.code);
        discount = Util.findView(this, R.id.discount);
        discountDesc = Util.findView(this, R.id.discountDesc);
        effective = Util.findView(this, R.id.effective);
    }


    /**
     * Replacing the strategy re-binds the stored coupon. With no coupon stored, bind only records
     * the position and the null item.
     */
    public void setCurrencyStrategy(CurrencyStrategy currencyStrategy) {
        this.currencyStrategy = currencyStrategy;

        bind(position, item);
    }

    @Override
    public void bind(int position, Coupon item) {
        this.position = position;
        this.item = item;

        // Position and item are stored even when item is null; the views are then left untouched.
        // This path also runs from the constructor before the views are found.
        if(item == null)
            return;

        final String couponCode = TextUtil.formatCouponCode2(item.couponCode, item.couponName);
        code.setText(couponCode);


        final Coupon.State status = item.getStatus();

        // coupon_status 가 있는 쿠폰 리스트에서는 상태에 따라 버튼 텍스트 변경
        if (coupon_status != null) {
            if (status == Coupon.State.EXPIRED) {
                coupon_status.setText(getContext().getString(R.string.expired));
                coupon_status.setBackgroundResource(R.drawable.rect_coupon_gray);
                coupon_status.setVisibility(VISIBLE);
            } else if (status == Coupon.State.USED) {
                coupon_status.setText(getContext().getString(R.string.xml_ticket_statuscode9));
                coupon_status.setBackgroundResource(R.drawable.rect_coupon_gray);
                coupon_status.setVisibility(VISIBLE);
            } else {
                // Coupons that are neither expired nor used show no badge.
                coupon_status.setVisibility(GONE);
            }
        }

        if (item.getRewardType() == Coupon.REWARD_TYPE.DISCOUNT_CAR_UPGRADE) {
            discount.setText(getContext().getString(R.string.coupon_type_upgrade));
            discountDesc.setVisibility(GONE);
        } else {
            discountDesc.setVisibility(VISIBLE);
            // Cleared first so a reused row shows nothing when neither value is positive. When
            // both are positive, the amount text replaces the rate text.
            discount.setText("");

            if (item.discountRate != null && item.discountRate > 0) {
                discount.setText(getContext().getString(R.string.percent, item.discountRate));
            }

            if (item.discountAmount != null && item.discountAmount > 0) {
                // The amount is held in KRW and converted to the current strategy's currency. Any
                // non-KRW currency uses the USD_DISCOUNT string.
                final String costText = TextUtil.formatCost(currencyStrategy.getChangedValue(Currency.KRW, item.discountAmount), currencyStrategy.getCurrency());
                if (currencyStrategy.getCurrency().equals(Currency.KRW)) {
                    discount.setText(getContext().getString(R.string.KRW_DISCOUNT, costText));
                } else {
                    discount.setText(getContext().getString(R.string.USD_DISCOUNT, costText));
                }
            }

        }

        // Shows both dates joined by a tilde. If either date is null, the field is emptied.
        if (item.startTime != null && item.endTime != null) {
            effective.setText(simpleDateFormat.format(item.startTime) + "~" + simpleDateFormat.format(item.endTime));
        } else {
            effective.setText("");
        }
    }

    /**
     * Layout inflated into this view; a different layout must still contain the ids the
     * constructor looks up.
     */
    protected int getLayout() {
        return R.layout.row_coupon;
    }
}
