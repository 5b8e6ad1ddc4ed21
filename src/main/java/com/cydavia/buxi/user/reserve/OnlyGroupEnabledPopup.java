/*
 * A service-zone popup variant for when only group booking is allowed. Its extra button raises the
 * saved reservation to group size and moves on to the additional reservation info screen with
 * group mode forced. The overrides here supply the layout, title and screen name, and all other
 * clicks go to the base class.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfoPopup;

public class OnlyGroupEnabledPopup extends RequestServiceZonePopup {

    public static final String ARG_PRICE_POLICY = "ARG_PRICE_POLICY";
    private PriceCalculator pricePolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The price policy is read before super.onCreate, so the field is already set while the
        // base setup runs and can be passed on later.
        pricePolicy = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_POLICY);
        super.onCreate(savedInstanceState);
        // Registers this activity as the listener for the extra button, so its clicks reach the
        // onClick below.
        Util.onClick(this, new int[]{R.id.onUseGroup}, this);
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.popup_title_only_group_enabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onUseGroup: {
                TemporarySavedReservationDO reservation = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(getContext()));

                // Fewer than three passengers in total becomes three adults and no toddlers. For
                // example, one adult and one toddler (2) become three adults, while two adults and
                // one toddler (3) stay as they are.
                if (reservation.getAdultCnt() + reservation.getToddlerCnt() < 3) {
                    reservation.setAdultCnt(3);
                    reservation.setToddlerCnt(0);
                }

                reservation.save();


                // Passes ARG_FORCE_GROUP and the price policy to the next screen, then this popup
                // closes.
                Util.newActivity(getContext(), AdditionalReservationInfoPopup.class)
                        .arg(new BundleBuilder().
                                put("ARG_FORCE_GROUP", true)
                                .put(ARG_PRICE_POLICY, pricePolicy))
                        .start();
                finish();
                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_only_group_enabled;
    }

    @Override
    public String getScreenName() {
        return "전세만 가능 안내팝업";
    }

}
