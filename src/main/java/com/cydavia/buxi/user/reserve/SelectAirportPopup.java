/*
 * Popup listing the visible airports that returns the tapped airport's code to the caller with
 * RESULT_OK. The list is loaded once in onCreate and hidden airports are filtered out. The adapter
 * then builds one row view per airport, showing only its name.
 */
package com.cydavia.buxi.user.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;

import java.util.List;

public class SelectAirportPopup extends BasePopupActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key under which the selected airport code is returned.
     */
    public static final String RESULT_SELECTED_AIRPORT = "RESULT_SELECTED_AIRPORT";

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.select_airport);
    }

    private SimpleListAdapter<AirportInfoDO, ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView lvView = Util.findView(this, R.id.listView);

        lvView.setAdapter(adapter = new SimpleListAdapter<AirportInfoDO, ViewHolder>() {
            @Override
            public ViewHolder newInstance(Context context) {
                return new ViewHolder(context);
            }
        });

        List<AirportInfoDO> airportList = AirportInfoDO.list();

        // Walks backwards so that removals do not shift entries not yet visited; removing the item
        // at index 3 leaves indexes 0 to 2 unchanged.
        for (int i = airportList.size() - 1; i >= 0; i--) {
            AirportInfoDO airport = airportList.get(i);
            if (!airport.isVisible())
                airportList.remove(airport);
        }

        adapter.setData(airportList);

        lvView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map directly onto the filtered list given to the adapter, so a hidden airport
        // cannot be picked.
        AirportInfoDO airport = adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra(RESULT_SELECTED_AIRPORT, airport.getCode());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Row view that inflates its own layout into itself and displays the airport name.
     */
    private class ViewHolder extends LinearLayout implements SimpleHolder<AirportInfoDO> {
        private final TextView textView;

        public ViewHolder(Context context) {
            super(context);
            inflate(context, R.layout.row_airport, this);
            textView = Util.findView(this, R.id.airport);
        }

        @Override
        public void bind(int position, final AirportInfoDO airport) {
            textView.setText(airport.getName());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_select_airport;
    }

    @Override
    public String getScreenName() {
        return "공항 선택 팝업";
    }

    /**
     * Returns false so the base popup does not place this layout inside a scroll view.
     */
    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }
}
