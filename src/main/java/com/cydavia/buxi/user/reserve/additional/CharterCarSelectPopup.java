/*
 * Popup that lists the vehicle models that can be chartered and lets the user pick one. onCreate
 * filters the model list from MasterDO, fetching master data first when none is stored, and shows
 * the result in a ListView through CarAdapter, whose rows call back into onCarClick. A selectable
 * pick returns its type under RESULT_CAR_TYPE with RESULT_OK. Any other close goes through
 * finish(), which may post CancelCarPopupEvent.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.sync.MasterUpdateHandler;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;
import com.cydavia.buxi.user.reserve.CarView;
import com.cydavia.buxi.user.reserve.PriceCalculator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CharterCarSelectPopup extends BasePopupActivity {

    public static final String ARG_TIME_SLOT = "ARG_TIME_SLOT";
    public static final String ARG_PRICE_CALCULATOR = "ARG_PRICE_CALCULATOR";
    public static final String ARG_ENABLE_FINISH_ACTIVITY = "ARG_ENABLE_FINISH_ACTIVITY";

    public static final String RESULT_CAR_TYPE = "car_type";

    ListView listView;

    private int timeSlot;
    private CurrencyStrategy currencyStrategy;
    private PriceCalculator priceCalculator;
    /**
     * Filled from ARG_ENABLE_FINISH_ACTIVITY; when true, finish() does not post
     * CancelCarPopupEvent.
     */
    private boolean isCarSelected;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.titleSelectCar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing ARG_TIME_SLOT gives -1, which each CarView receives as its timeslot.
        timeSlot = Util.hasArg(this, ARG_TIME_SLOT) ? Util.getIntegerArg(this, ARG_TIME_SLOT) : -1;
        priceCalculator = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_CALCULATOR);
        isCarSelected = Util.getBooleanArg(this, ARG_ENABLE_FINISH_ACTIVITY);

        super.onCreate(savedInstanceState);
        currencyStrategy = new LanguageCurrencyStrategy();

        // When getAbleNull yields null, the list is built only after MasterUpdateHandler
        // completes, and the loading indicator stays up until then.
        MasterDO masterDO = MasterDO.getAbleNull();

        listView = (ListView) findViewById(R.id.listView);
        if (masterDO == null) {
            showLoading();
            // The completion callback is moved onto the UI thread because it sets the adapter and
            // hides the loading view.
            MasterUpdateHandler.execute(getBuxiApi(), true, () -> runOnUiThread(() -> {
                List<MasterDO.VehicleModel> vehicleModeList = MasterDO.get().getVehicleModelList();
                List<MasterDO.VehicleModel> list = new ArrayList<>();

                for (MasterDO.VehicleModel vehicleModel : vehicleModeList) {
                    // Concatenating with "" turns a null display flag into "null", so null and
                    // true both keep the model and only false drops it. For example, a model with
                    // display null and charter enabled for its type is listed.
                    String display = "" + vehicleModel.getDisplay();
                    if (display.equals("null") || display.equals("true")) {
                        if (priceCalculator.isCharterEnable(vehicleModel.getType())) {
                            list.add(vehicleModel);
                        }
                    }
                }

                settingAdapter(list);
                hideLoading();
            }));
        } else {
            List<MasterDO.VehicleModel> vehicleModeList = masterDO.getVehicleModelList();
            // Without a model list no adapter is set, leaving the list empty.
            if (vehicleModeList != null) {
                List<MasterDO.VehicleModel> list = new ArrayList<>();

                for (MasterDO.VehicleModel vehicleModel : vehicleModeList) {
                    String display = "" + vehicleModel.getDisplay();
                    if (display.equals("null") || display.equals("true")) {
                        if (priceCalculator.isCharterEnable(vehicleModel.getType())) {
                            list.add(vehicleModel);
                        }
                    }
                }

                settingAdapter(list);
            }
        }
    }

    private void settingAdapter(List<MasterDO.VehicleModel> vehicleModels) {
        final CarAdapter carAdapter = new CarAdapter();
        listView.setAdapter(carAdapter);
        carAdapter.setData(vehicleModels);
    }

    private void onCarClick(final MasterDO.VehicleModel vehicleModel) {
        // Only selectable models return a result; for any other model an inquiry message is shown
        // and the popup stays open.
        if (vehicleModel.getSelectable()) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_CAR_TYPE, vehicleModel.getType());
            setResult(RESULT_OK, intent);
            // finishForce calls the base finish directly, so a successful pick never posts
            // CancelCarPopupEvent.
            finishForce();
        } else {
            showMessage(R.string.selectcarpopup_inquiry);
        }
    }

    private void finishForce() {
        super.finish();
    }

    @Override
    public void finish() {
        // Any other way of closing posts CancelCarPopupEvent, unless ARG_ENABLE_FINISH_ACTIVITY
        // was true; AdditionalReservationInfoPopup answers that event by finishing.
        if(!isCarSelected) {
            EventBus.getDefault().post(new CancelCarPopupEvent());
        }
        super.finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_charter_car_select;
    }

    @Override
    protected boolean isHideClose() { return false; }

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "전세 차량 선택 팝업";
    }

    class CarAdapter extends SimpleListAdapter<MasterDO.VehicleModel, CarView> {
        @Override
        public CarView newInstance(Context ctx) {
            // Each row's CarView gets the currency strategy, price calculator and timeslot, and a
            // click on the row sends its model to onCarClick.
            return new CarView(ctx, currencyStrategy, priceCalculator, timeSlot, model -> CharterCarSelectPopup.this.onCarClick(model));
        }
    }
}
