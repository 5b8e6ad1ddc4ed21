/*
 * Offers every country known to CountryInfo and reports the chosen one's calling code back.
 * onCreate fills the adapter with array indexes, sorted by localized name, and each row formats
 * its name and code from that same index. onItemClick maps the tapped position back to the index
 * and parses the code before finishing.
 */
package com.cydavia.buxi.user.userinfo;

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
import com.cydavia.buxi.user.common.constant.CountryInfo;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Country picker of the phone number screens. Lists CountryInfo sorted by name in the current
 * language, and returns the tapped country's calling code as the int extra "code" with RESULT_OK.
 */
public class SelectCountryPopup extends BasePopupActivity implements AdapterView.OnItemClickListener {
    private static final String RESULT_CODE = "code";
    /**
     * Holds indexes rather than country objects, so the sorted order is kept here while names and
     * codes stay in CountryInfo's arrays.
     */
    private SimpleListAdapter<Integer, ViewHolder> adapter;

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.select_country);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = Util.findView(this, R.id.listView);
        adapter = new SimpleListAdapter<Integer, ViewHolder>() {
            @Override
            public ViewHolder newInstance(Context context) {
                return new ViewHolder(context);
            }
        };
        listView.setAdapter(adapter);

        // Items are indexes into CountryInfo's arrays.
        List<Integer> countries = new ArrayList<>();
        for (int i = 0; i < CountryInfo.countryIso.length; i++) {
            countries.add(i);
        }
        // Uses the default locale, so the order follows the device language instead of plain
        // character codes.
        Collator collator = Collator.getInstance();
        // Names are looked up again on every comparison; for n countries that is about n log n
        // lookups.
        Collections.sort(countries, (a, b) -> collator.compare(CountryInfo.getCountryName(a), CountryInfo.getCountryName(b)));
        adapter.setData(countries);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the position through the adapter, so a tap on a sorted row yields that country's
        // CountryInfo index, not the raw position.
        int index = adapter.getItem(position);
        Intent intent = new Intent();
        // parseInt throws on a code holding a plus sign or spaces; bind adds the "+" only for
        // display.
        intent.putExtra(RESULT_CODE, Integer.parseInt(CountryInfo.countryCodes[index]));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // Reuses the airport selection layouts; each row shows its text in R.id.airport.
        return R.layout.popup_select_airport;
    }

    @Override
    public String getScreenName() {
        // A literal label rather than a string resource, so it stays the same whatever the app
        // language.
        return "국가 선택 팝업";
    }

    private class ViewHolder extends LinearLayout implements SimpleHolder<Integer> {
        private final TextView textView;

        public ViewHolder(Context context) {
            super(context);
            inflate(context, R.layout.row_airport, this);
            textView = Util.findView(this, R.id.airport);
        }

        /**
         * Shows "name (+code)", e.g. "South Korea (+82)".
         */
        @Override
        public void bind(int position, Integer index) {
            textView.setText(CountryInfo.getCountryName(index) + " (+" + CountryInfo.countryCodes[index] + ")");
        }
    }
}
