/*
 * Popup that lists the strings passed in the starting Intent under ARG_LIST_ITEM, with an optional
 * title under ARG_TITLE. It returns the tapped string under RESULT_SELECTED with RESULT_OK.
 * onCreate binds the list to a SimpleListAdapter whose rows are the inner ViewHolder. onItemClick
 * reads the item at the tapped position, sets the result and finishes. The screen reuses the
 * airport-selection layouts.
 */
package com.cydavia.buxi.user.custom;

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
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.ui.SimpleListAdapter;

import java.util.ArrayList;

public class SimpleStringSelectPopup extends BasePopupActivity implements AdapterView.OnItemClickListener {
    public static final String RESULT_SELECTED = "RESULT_SELECTED";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_LIST_ITEM = "ARG_LIST_ITEM";
    private SimpleListAdapter<String, ViewHolder> adapter;
    private String title;

    @Override
    protected boolean isLayoutInScrollView() {
        return false;
    }

    @Override
    protected CharSequence getPopupTitle() {
        return title;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        // The title is read before super.onCreate, so getPopupTitle already has a value if the
        // base class asks for it there. A missing ARG_TITLE gives an empty title.
        title = Util.hasArg(this, ARG_TITLE) ? Util.getStringArg(this, ARG_TITLE) : "";
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) Util.findView(this, R.id.listView);
        adapter = new SimpleListAdapter<String, ViewHolder>() {
            @Override
            public ViewHolder newInstance(Context context) {
                return new ViewHolder(context);
            }
        };
        listView.setAdapter(adapter);
        // The extra must be a Serializable ArrayList<String>; the cast is unchecked, so other
        // element types only fail later when a row is bound or clicked.
        ArrayList<String> data = (ArrayList<String>) Util.getSerializableArg(this, ARG_LIST_ITEM);
        adapter.setData(data);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position, long id) {
        String t = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra(RESULT_SELECTED, t);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_select_airport;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Each row inflates row_airport into itself and shows the string in its airport TextView.
     */
    private class ViewHolder extends LinearLayout implements SimpleHolder<String> {
        private final TextView textView;

        public ViewHolder(Context context) {
            super(context);
            inflate(context, R.layout.row_airport, this);
            textView = (TextView) Util.findView(this, R.id.airport);
        }

        @Override
        public void bind(
                int position,
                String data) {
            textView.setText(data);
        }
    }
}
