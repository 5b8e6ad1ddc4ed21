/*
 * Popup that gives the caller a coupon in one of two ways: the user types a code that the server
 * checks, or taps one of their coupons in a paged list. For a typed code, the request combines
 * that code with the API language, details of the user's temporarily saved reservation and the
 * optional price type, and the popup returns the coupon the server sends back. The list pages
 * through enabled, non-gift coupons 20 at a time, and the list and its divider are shown only
 * while it has items. Both ways put a Coupon under RESULT_COUPON with RESULT_OK and finish.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.UserCoupon;
import com.cydavia.buxi.core.protocol.GetUserCouponListRequest;
import com.cydavia.buxi.core.protocol.GetUserCouponRequest;
import com.cydavia.buxi.core.protocol.GetUserCouponResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimplePagingListAdapter;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.coupon.CouponTextWatcher;
import com.cydavia.buxi.user.coupon.CouponViewHolder;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SelectCouponPopup extends BasePopupActivity implements AdapterView.OnItemClickListener {

    ListView listView;

    private EditText couponCode;
    private SimplePagingListAdapter<Coupon, CouponViewHolder> adapter;
    View divider;
    /**
     * Result key holding a serializable Coupon, used both by the typed-code check and by a tap on
     * the list.
     */
    public static final String RESULT_COUPON = "couponCode";

    private PriceType priceType;
    /**
     * Optional argument; when it is absent, priceType stays null and the code check sends no
     * currency or rental fee.
     */
    public static final String ARG_PRICE_TYPE = "PRICE_TYPE";

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.select_coupon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        priceType = Util.hasArg(this, ARG_PRICE_TYPE) ? (PriceType)Util.getSerializableArg(this, ARG_PRICE_TYPE) : null;
        super.onCreate(savedInstanceState);
        divider = Util.findView(this, R.id.divider);
        couponCode = (EditText)Util.findView(this, R.id.coupon_code);
        listView = (ListView)Util.findView(this, R.id.listView);
        couponCode.addTextChangedListener(new CouponTextWatcher(couponCode));
        Util.onClick(this, R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCouponCode(v);
            }
        });
        // Both start hidden; onListUpdated makes them visible only once a page comes back
        // non-empty.
        divider.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        // The adapter also receives the list's scroll events.
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(this);
        // Starts loading the first page.
        adapter.refresh();
    }

    /**
     * Only results with this request code and RESULT_OK are handled in onActivityResult.
     */
    private static final int REQ_COUPON_REGISTER = 1;

    public void checkCouponCode(View v) {
        final String couponCode = this.couponCode.getText().toString();
        // A code made only of spaces counts as empty and shows a prompt instead of calling the
        // server.
        if (couponCode.trim().equals(""))
            showMessage(R.string.input_coupon_code);
        else {
            GetUserCouponRequest request = new GetUserCouponRequest();
            // The typed text is passed through TextUtil.fillCouponCode before it is sent.
            request.setCouponCode(TextUtil.fillCouponCode(couponCode));
            request.setLanguage(LocalizationUtil.getLanguageForApi());

            // The reservation is dereferenced without a null check, so one must exist for the
            // current user.
            final TemporarySavedReservationDO reservation = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(getContext()));
            // For group reservations, the reservation's car type is also sent as the charter model
            // type.
            if (reservation.getIsGroup()) {
                request.setCharterModelType(reservation.getCarType());
            }

            if (priceType != null) {
                request.setCurrencyUnitCode(priceType.getCurrency());
                request.setRentalFee(priceType.getValue());
            }

            // The service code is sent only when the reservation has one.
            if (reservation.getServiceCode() != null) {
                request.setServiceCode(reservation.getServiceCode());
                LogUtil.e("JHC_DEBUG", "COUPON SELECT" + ", Service Code : " + reservation.getServiceCode());
            }

            toForeground(getBuxiApi().getUserCouponRequest(request)).subscribe(new Subscriber<GetUserCouponResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors with no message show nothing. A message like "error: 419" splits into
                    // "error" and " 419", and the trimmed second part matches, so the
                    // service-specific 419 message appears. "error: 500" goes to handleError.
                    if (e != null && e.getMessage() != null) {
                        // The status code follows the first ':' in the error message
                        String[] parts = e.getMessage().split(":");
                        if (parts.length > 1 && parts[1].trim().equals("419")) {
                            showMessage(getString(R.string.toast_network_419, PayInfoModel.getServiceNameFromServiceCode(getActivity(), reservation.getServiceCode())) + " [419]");
                        } else {
                            handleError(e);
                        }
                    }
                }

                @Override
                public void onNext(GetUserCouponResponse response) {
                    // A successful response without a coupon is shown with the 401 message instead
                    // of returning anything.
                    if (response.getUserCoupon() == null) {
                        showMessage(R.string.toast_network_401);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_COUPON, new Coupon(response.getUserCoupon()));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon returned under "addedCoupon" is inserted at position 0, the top of the list.
        if(requestCode == REQ_COUPON_REGISTER && resultCode == Activity.RESULT_OK) {
            Coupon coupon = (Coupon)data.getSerializableExtra("addedCoupon");
            adapter.addData(0, coupon);
        }
    }

    private class CouponAdapter extends SimplePagingListAdapter<Coupon, CouponViewHolder> {

        public CouponAdapter() {
            // Starts at offset 0 with a page size of 20.
            super(0, 20);
        }

        @Override
        public CouponViewHolder newInstance(Context context) {
            // The context the adapter passes is cast to BaseActivity, so it must be an activity of
            // that type.
            return new CouponViewHolder((BaseActivity)context, new LanguageCurrencyStrategy());
        }

        @Override
        protected void onLoadStateChanged(boolean isLoading) {
        }

        @Override
        protected Observable<DataInfo<Coupon>> requestData(int startIndex, int pageSize) {
            GetUserCouponListRequest request = new GetUserCouponListRequest();
            // Only enabled, non-gift coupons are requested, and the adapter's startIndex and
            // pageSize become the offset and limit.
            request.setIsGift(false);
            request.setIsEnable(true);
            request.setOffset(startIndex);
            request.setLimit(pageSize);
            return getBuxiApi().getUserCouponList(request).map(response->{
                List<Coupon> list = new ArrayList<>();
                for(UserCoupon userCoupon : response.getUserCoupon()) {
                    list.add(new Coupon(userCoupon));
                }
                // The response's total count is passed to the adapter along with the converted
                // page.
                return new DataInfo<Coupon>(response.getTotalCnt(), list);
            });
        }

        @Override
        protected void onListUpdated(boolean isEmpty) {
            if (isEmpty) {
                divider.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onError(Throwable e) {
            // The exception message is appended directly to the generic network-error text.
            showMessage(getString(R.string.toast_network_unknown) + e.getMessage());
        }
    }

    class Test extends SimplePagingListAdapter<Coupon, CouponViewHolder> {

        public Test(int startIndex, int pageSize) {
            super(startIndex, pageSize);
        }

        @Override
        protected Observable<DataInfo<Coupon>> requestData(int startIndex, int pageSize) {
            return null;
        }

        @Override
        public CouponViewHolder newInstance(Context context) {
            return null;
        }

        @Override
        protected void onLoadStateChanged(boolean isLoading) {

        }

        @Override
        protected void onError(Throwable e) {

        }

        @Override
        protected void onListUpdated(boolean isEmpty) {

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Returns the coupon at the tapped position as held by the adapter.
        intent.putExtra(RESULT_COUPON, adapter.getItem(i));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_select_coupon;
    }

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "쿠폰 선택 팝업";
    }
}
