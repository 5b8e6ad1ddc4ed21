/*
 * Popup that lists charter vehicle models with their prices. onCreate reads a serialized
 * PriceCalculator from the launch arguments, then keeps only the master-data vehicle models whose
 * display flag is unset or true. It hands that list to CarAdapter, which builds each row as a
 * CarView. Every row shares the popup's currency strategy and price calculator.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.CurrencyStrategy;
import com.cydavia.buxi.user.common.logic.LanguageCurrencyStrategy;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CharterPricePopup extends BasePopupActivity {

    public static final String ARG_PRICE_CALCULATOR = "ARG_PRICE_CALCULATOR";
    private PriceCalculator priceCalculator;

    private CurrencyStrategy currencyStrategy;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.titleCharterPrice);
    }

    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CarAdapter rows receive priceCalculator when they are created, so it must be set before
        // setData runs below.
        priceCalculator = (PriceCalculator) Util.getSerializableArg(this, ARG_PRICE_CALCULATOR);
        super.onCreate(savedInstanceState);

        this.currencyStrategy = new LanguageCurrencyStrategy();
        listView = (ListView)findViewById(R.id.listView);

        List<MasterDO.VehicleModel> list = MasterDO.get().getVehicleModelList();
        List<MasterDO.VehicleModel> showList = new ArrayList<>();
        for (MasterDO.VehicleModel vehicleModel : list) {
            // Concatenating with an empty string turns a null flag into the text "null". Models
            // with no flag or a true flag are listed; any other value, such as false, hides the
            // model.
            String showsCharteredCarPrice = vehicleModel.getDisplay() + "";
            if (showsCharteredCarPrice.equals("null") || showsCharteredCarPrice.equals("true")) {
                showList.add(vehicleModel);
            }
        }


        CarAdapter adapter = new CarAdapter();
        listView.setAdapter(adapter);
        adapter.setData(showList);
    }

    class CarAdapter extends SimpleListAdapter<MasterDO.VehicleModel, CarView> {

        @Override
        public CarView newInstance(Context context) {
            // Each row gets -1 and a click callback whose body is empty, so a click passed to it
            // triggers nothing in this popup.
            return new CarView(context, currencyStrategy, priceCalculator, -1, v -> {
            });
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_charter_price;
    }

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    @Override
    public String getScreenName() {
        return "전세 차량 가격표 팝업";
    }
}
