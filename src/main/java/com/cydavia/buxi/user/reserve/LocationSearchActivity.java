/*
 * Lets the user pick a place for a reservation and returns its name, coordinates and service code
 * to the caller as an activity result. On creation it fills a history list in the background from
 * the cached default favourite places and up to 100 stored reservations, dropping points that lie
 * too close together. Typing then swaps that list for keyword results from an AddressFinder,
 * debounced by 500 ms. A tap on a row goes through a one-click guard into onLocationSelected,
 * which fills in missing coordinates by place id and may refuse two named terminals in service
 * mode behind a dialog before packing the result. The header rows close the screen without setting
 * a result.
 */
package com.cydavia.buxi.user.reserve;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.FavoritePlace;
import com.cydavia.buxi.core.protocol.GetDefaultFavoritePlaceResponse;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.location.AddressFinder;
import com.cydavia.buxi.user.common.location.AddressFinderFactory;
import com.cydavia.buxi.user.common.location.LocationInfo;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.common.util.DistanceUtil;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Both lists use the same AddressAdapter type, and searchAddress decides which list is visible
 * from the length of the query.
 */
public class LocationSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by finish(LocationInfo); the calling screen reads the chosen place back
     * under these names.
     */
    public static final String RESULT_LATITUDE = "lat";
    public static final String RESULT_LONGITUDE = "lng";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_SERVICE_CODE = "serviceCode";
    /**
     * Intent argument holding the drawable id for the dot icon. The id also picks the search hint,
     * and through that hint it decides whether onLocationSelected runs its service-mode checks.
     */
    public static final String ARG_DOT_BUTTON = "ARG_DOT_BUTTON";

    public static final int LIMIT_HISTORY_COUNT = 4;
    ListView listView;
    ListView historyListView;
    TextView goToMap;
    EditText address;
    AddressFinder addressFinder;
    private AddressAdapter adapter;
    ImageView leftDot;
    private AddressAdapter historyAdapter;
    /**
     * Backs the history adapter and is filled once in onNext. isDuplicateLocation reads it, so the
     * fill order matters: favourites first, then destinations, then departures.
     */
    private List<LocationInfo> locationInfoList;
    private int drawableId;
    View clearAddress;



    /**
     * Zero animation resources turn off the exit transition, the same as the enter transition in
     * onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        drawableId = Util.getIntegerArg(this, ARG_DOT_BUTTON);

        setContentView(R.layout.activity_location_search);

        goToMap = (TextView) Util.findView(this, R.id.goToMap);
        Util.onClick(this, R.id.goToMap, this::close);
        leftDot = Util.findView(this, R.id.leftDot);
        address = Util.findView(this, R.id.address);
        clearAddress = Util.findView(this, R.id.clearAddress);
        historyListView = Util.findView(this, R.id.historyListView);
        listView = Util.findView(this, R.id.listView);
        Util.onClick(this, new int[]{R.id.clearAddress}, this);
        Util.onClick(this, R.id.btnClose, this::close);

        locationInfoList = new ArrayList<>();
        addressFinder = AddressFinderFactory.create(this);
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
        historyAdapter = new AddressAdapter(this);
        // Deferred so the database query runs only when the chain is subscribed; subscribeOn below
        // moves that work to the computation scheduler.
        Observable<ReservationDO> observable = Observable.defer(() ->
                Observable.from
                        (new Select().from(ReservationDO.class).limit(100).execute()));

        // Each list gets its own header instance because a view can have only one parent. Tapping
        // the header ends the screen with no result.
        listView.addHeaderView(selectFromMapHeaderView());
        historyListView.addHeaderView(selectFromMapHeaderView());
        leftDot.setImageResource(drawableId);
        // onLocationSelected compares the hint text with search_service, so only the blue dot
        // turns on the terminal check.
        if(drawableId == R.drawable.circle_blue)
            address.setHint(R.string.search_service);
        else if(drawableId == R.drawable.circle_red)
            address.setHint(R.string.search_target);
        else
            address.setHint(R.string.search_via);
        // The 300 ms delay holds back the history load. observeOn comes before map, so both the
        // pruning and onNext run on the main thread, where the adapter may be touched.
        observable.toList()
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(arr -> {

                    // Drop reservations whose point lies within 10 of an already kept one
                    List<MapPoint> mapPoints = new ArrayList<>();
                    // Walking from the end means removing the current row never shifts rows that
                    // are still to be visited. The later row of a close pair wins: if rows 5 and 2
                    // are within 10 of each other, row 5 is kept and row 2 is removed.
                    for (int i = arr.size() - 1; i >= 0; i--) {
                        ReservationDO reservationDO = arr.get(i);
                        // Airport-origin trips use their destination and all other trips their
                        // departure. This point only drives the pruning; onNext later adds both
                        // ends of each kept row.
                        MapPoint mapPoint = reservationDO.isFromAirport() ? reservationDO.getDestinationPoint() : reservationDO.getDeparturePoint();

                        boolean add = true;
                        for (MapPoint savedPoint : mapPoints) {
                            if (DistanceUtil.shortDistance(mapPoint, savedPoint) <= 10) {
                                add = false;
                                arr.remove(reservationDO);
                                break;
                            }
                        }
                        if (add)
                            mapPoints.add(mapPoint);
                    }
                    return arr;
                })
                .subscribe(new Subscriber<List<ReservationDO>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ReservationDO> arr) {
                        // Default favourite places are cached as JSON in Prefs. With no cached
                        // entry the favourites step is skipped and only reservation history is
                        // listed.
                        String strPlace = Prefs.getString("PREF_DEFAULT_FAVORITE_PLACE", null);
                        GetDefaultFavoritePlaceResponse data = strPlace == null ? null : JacksonFactory.create().fromJson(strPlace, GetDefaultFavoritePlaceResponse.class);
                        if (data != null)
                        for (FavoritePlace item : data.getFavoritePlace()) {
                            if (!item.isIsDisplay())
                                continue;
                            // The English name is the fallback when the locale's language matches
                            // none of the cases below.
                            String placeLabel = item.getPlaceNameEn();
                            String lang = LocalizationUtil.getCurrentLocale().getLanguage();
                            switch (lang.toLowerCase()) {
                                case "en":
                                    placeLabel = item.getPlaceNameEn();
                                    break;
                                case "ja":
                                    placeLabel = item.getPlaceNameJa();
                                    break;
                                case "zh-rtw":
                                    placeLabel = item.getPlaceNameZhRtw();
                                    break;
                                case "zh-rcn":
                                    placeLabel = item.getPlaceNameZhRcn();
                                    break;
                                case "ko":
                                    placeLabel = item.getPlaceName();
                                    break;
                            }
                            // The coordinate field holds GeoJSON geometry. One LocationInfo is
                            // built per coordinate, but only the last one is kept for the place.
                            BaseGeoJson.Geometry geometry = JacksonFactory.create().fromJson(item.getPlaceCoord(), BaseGeoJson.Geometry.class);
                            LocationInfo iteam = null;
                            for(int i = 0; i < geometry.getCoordinates().size(); i++){
                                iteam = new LocationInfo(null, placeLabel, null,
                                        geometry.getCoordinates().get(i).getLatitude(),
                                        geometry.getCoordinates().get(i).getLongitude(), item.getServiceCode(), 1);
                            }
                            iteam.setIconType(item.getType());
                            // Favourites are added without the distance check, so the history
                            // entries that follow are tested against them.
                            locationInfoList.add(iteam);
                        }

                        // Destinations are added before departures, so when the two ends of trips
                        // collide, the destination entry is the one that passes
                        // isDuplicateLocation.
                        for (int i = 0; i < arr.size(); i++) {
                            LocationInfo item = new LocationInfo(null, arr.get(i).getDestinationAddress(), null, arr.get(i).rentReservation.destinationLat, arr.get(i).rentReservation.destinationLng, null, 3);
                            if (!isDuplicateLocation(item))
                                locationInfoList.add(item);
                        }

                        for (int i = 0; i < arr.size(); i++) {
                            LocationInfo item = new LocationInfo(null, arr.get(i).getDepartureAddress(), null, arr.get(i).rentReservation.departureLat, arr.get(i).rentReservation.departureLng, null, 3);
                            if (!isDuplicateLocation(item))
                                locationInfoList.add(item);
                        }
                        // The adapter receives the same list instance, not a copy.
                        historyAdapter.setData(locationInfoList);
                    }
                });

        historyListView.setAdapter(historyAdapter);

        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts an immediate search. For any other
                // action the method returns false, leaving that action to default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                searchAddress(v.getText().toString());
                return true;
            }
        });

        // textChanges emits the current text on subscribe, so 500 ms after opening, the empty
        // field brings the history list into view. debounce delivers on a background scheduler,
        // which is why the call goes through runOnUiThread before touching views.
        RxTextView.textChanges(address)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(str -> getContext().runOnUiThread(() -> searchAddress(str.toString())), Throwable::printStackTrace);
    }

    /**
     * Compares against every entry already listed, favourites included. A distance below 10, as
     * DistanceUtil.getDistance measures it, counts as the same place, so a point exactly 10 away
     * is kept.
     */
    private boolean isDuplicateLocation(LocationInfo item) {
        for (LocationInfo savedItem : locationInfoList) {
            double dis = DistanceUtil.getDistance(savedItem.latitude, savedItem.longitude, item.latitude, item.longitude);
            if (dis < 10)
                return true;
        }
        return false;
    }

    /**
     * An empty query shows the history list. A single character only reveals the clear button and
     * leaves both lists as they are. Two or more characters run a keyword search.
     */
    private void searchAddress(String str) {
        if (str == null || str.length() == 0) {
            clearAddress.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        if (str.length() < 2) {
            clearAddress.setVisibility(View.VISIBLE);
            return;
        }

        clearAddress.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Results replace the search list's data in full, and a failure empties it instead of
        // leaving old matches on screen.
        addressFinder.searchKeywords(str.toString(), new AddressFinder.LocationInfoListener() {
            @Override
            public void onFound(List<LocationInfo> result) {
                adapter.setData(result);
            }

            @Override
            public void onFailed() {
                adapter.setData(new ArrayList<>());
            }
        });
    }

    /**
     * Last step of every row tap: the place must have coordinates before finish(LocationInfo)
     * returns it. The caller's OneClickListener is released in onFailed and after a successful
     * finish.
     */
    private void onLocationSelected(OneClickListener oneClickListener, LocationInfo poi) {
        String address = poi.name;

        // Service mode is detected through the hint that onCreate set from the dot drawable.
        if (this.address.getHint().toString().trim().equals(getString(R.string.search_service))) {
            String covidTerminal1Name = getString(R.string.covid_guideline_teminal1);
            String covidTerminal2Name = getString(R.string.covid_guideline_teminal2);
            SharedPreferences pref = App.getContext().getSharedPreferences("myPreference", Context.MODE_PRIVATE);
            // Only the two terminal names, compared exactly, reach the block check. Any other
            // place goes on as normal.
            if (address.equals(covidTerminal1Name) || address.equals(covidTerminal2Name)) {
                // When the stored isUsersBlock flag is set, the selection is refused. A dialog
                // that cannot be cancelled shows a title and message read from the same
                // preferences, in Korean or English by locale, and no result is returned.
                if (pref.getBoolean("isUsersBlock", false)) {
                    if (LocalizationUtil.isKorean()) {
                        TextView textView = new AlertDialog.Builder(this)
                                .setMessage(pref.getString("koUsersBlockMessage", ""))
                                .setTitle(pref.getString("koUsersBlockTitle", ""))
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .show()
                                .findViewById(android.R.id.message);
                        // findViewById on the shown dialog reaches its message view so the text
                        // can be centred at 14 sp.
                        textView.setTextSize(14);
                        textView.setGravity(Gravity.CENTER);
                    } else {
                        TextView textView = new AlertDialog.Builder(this)
                                .setMessage(pref.getString("enUsersBlockMessage", ""))
                                .setTitle(pref.getString("enUsersBlockTitle", ""))
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .show()
                                .findViewById(android.R.id.message);
                        textView.setTextSize(14);
                        textView.setGravity(Gravity.CENTER);
                    }

                } else {
                    // Rows without coordinates are resolved by id. Only the first match is used,
                    // and the screen finishes only when that match has both latitude and
                    // longitude; otherwise an error message is shown.
                    if (poi.latitude == null || poi.longitude == null) {
                        addressFinder.findPlaceById(poi.id, new AddressFinder.LocationInfoListener() {
                            @Override
                            public void onFound(List<LocationInfo> result) {
                                if (!(result.size() > 0)) {
                                    showMessage(R.string.unknown_error);
                                    return;
                                }
                                Double lat = result.get(0).latitude;
                                Double lng = result.get(0).longitude;
                                if (lat == null || lng == null) {
                                    showMessage(R.string.unknown_error);
                                    return;
                                }
                                poi.latitude = result.get(0).latitude;
                                poi.longitude = result.get(0).longitude;
                                finish(poi);
                                oneClickListener.releaseLock();
                            }

                            @Override
                            public void onFailed() {
                                oneClickListener.releaseLock();
                                showMessage(R.string.unknown_error);
                            }
                        });
                        return;
                    }
                    finish(poi);
                }

            } else {
                // Service mode with any other place uses the same id lookup as the unblocked
                // terminal path.
                if (poi.latitude == null || poi.longitude == null) {
                    addressFinder.findPlaceById(poi.id, new AddressFinder.LocationInfoListener() {
                        @Override
                        public void onFound(List<LocationInfo> result) {
                            if (!(result.size() > 0)) {
                                showMessage(R.string.unknown_error);
                                return;
                            }
                            Double lat = result.get(0).latitude;
                            Double lng = result.get(0).longitude;
                            if (lat == null || lng == null) {
                                showMessage(R.string.unknown_error);
                                return;
                            }
                            poi.latitude = result.get(0).latitude;
                            poi.longitude = result.get(0).longitude;
                            finish(poi);
                            oneClickListener.releaseLock();
                        }

                        @Override
                        public void onFailed() {
                            oneClickListener.releaseLock();
                            showMessage(R.string.unknown_error);
                        }
                    });
                    return;
                }
                finish(poi);
            }

        } else {
            // Target and via modes skip the terminal check and go straight to resolving
            // coordinates.
            if (poi.latitude == null || poi.longitude == null) {
                addressFinder.findPlaceById(poi.id, new AddressFinder.LocationInfoListener() {
                    @Override
                    public void onFound(List<LocationInfo> result) {
                        if (!(result.size() > 0)) {
                            showMessage(R.string.unknown_error);
                            return;
                        }
                        Double lat = result.get(0).latitude;
                        Double lng = result.get(0).longitude;
                        if (lat == null || lng == null) {
                            showMessage(R.string.unknown_error);
                            return;
                        }
                        poi.latitude = result.get(0).latitude;
                        poi.longitude = result.get(0).longitude;
                        finish(poi);
                        oneClickListener.releaseLock();
                    }

                    @Override
                    public void onFailed() {
                        oneClickListener.releaseLock();
                        showMessage(R.string.unknown_error);
                    }
                });
                return;
            }
            finish(poi);
        }

    }

    /**
     * Packs name, coordinates and service code under the RESULT_ keys with RESULT_OK. The plain
     * finish() it calls then drops the exit animation.
     */
    private void finish(LocationInfo poi) {
        Intent intent = new Intent();
        intent.putExtras(new BundleBuilder().put(RESULT_NAME, poi.name).put(RESULT_LATITUDE, poi.latitude).put(RESULT_LONGITUDE, poi.longitude).put(RESULT_SERVICE_CODE, poi.serviceCode).build());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the finder's pending requests whenever the screen stops, covering searches from
        // searchAddress and lookups from onLocationSelected.
        addressFinder.cancelAll();
    }

    @Override
    public String getScreenName() {
        return "위치검색";
    }

    /**
     * Bound to goToMap and btnClose; leaves without setting a result.
     */
    public void close(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearAddress: {
                // Clearing the text feeds textChanges, so the history list returns after the
                // debounce.
                address.setText("");
            }
        }
    }

    /**
     * Inflated with a null parent, so each call gives a new header for addHeaderView.
     */
    private View selectFromMapHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.row_select_from_map, null);
        Util.onClick(header, R.id.btnSelectFromMap, view -> {
            finish();
        });
        return header;
    }

    /**
     * Every row is a HistoryViewHolder, reused through convertView. getCount treats unset data as
     * empty.
     */
    private class AddressAdapter extends BaseAdapter {
        private List<LocationInfo> data;
        Context context;

        public AddressAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (data == null) return 0;
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row can be cast back because this adapter creates no other view type.
            HistoryViewHolder holder = (convertView == null) ? new HistoryViewHolder(context) : (HistoryViewHolder) convertView;
            holder.bind(position, data.get(position));
            return holder;
        }

        /**
         * Replaces the list reference and redraws. null is allowed and shows no rows.
         */
        public void setData(List<LocationInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Row view that stores its item on bind and, on tap, hands that item and its own click guard
     * to the hosting LocationSearchActivity. Its context must therefore be that activity.
     */
    public static class ViewHolder extends LinearLayout implements View.OnClickListener, SimpleHolder<LocationInfo> {

        private LocationInfo item;
        ImageView iconType;
        TextView addressText;
        TextView addressText2;
        OneClickListener oneClickListener = new OneClickListener();

        public ViewHolder(Context context) {
            super(context);
            inflate(context, R.layout.row_address, this);
            iconType = Util.findView(this, R.id.iconType);
            addressText = Util.findView(this, R.id.address_text);
            addressText2 = Util.findView(this, R.id.address_text2);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            oneClickListener.onClick(() -> ((LocationSearchActivity) getContext()).onLocationSelected(oneClickListener, item));
        }

        @Override
        public void bind(int position, LocationInfo item) {
            this.item = item;
            iconType.setImageResource(item.getIconType());
            addressText.setText(item.name);
        }
    }
    /**
     * An inner, not static, class because its tap handler uses the activity's addressFinder.
     */
    public class HistoryViewHolder extends LinearLayout implements View.OnClickListener{

        private LocationInfo item;
        ImageView iconType;
        TextView addressText;
        TextView addressText2;
        OneClickListener oneClickListener = new OneClickListener();

        public HistoryViewHolder(Context context) {
            super(context);
            inflate(context, R.layout.row_address, this);
            iconType = Util.findView(this, R.id.iconType);
            addressText = Util.findView(this, R.id.address_text);
            addressText2 = Util.findView(this, R.id.address_text2);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A selection is passed on as a new LocationInfo with no id, carrying only the name,
            // coordinates, service code and icon type.
            oneClickListener.onClick(v, () -> {
                // The guard is released at once, so the row can be tapped again while a lookup
                // runs; onLocationSelected may release it again later.
                oneClickListener.releaseLock(v);
                if (item == null) return;
                if (item.latitude == null || item.longitude == null) {
                    // Rows lacking coordinates are passed to addressFinder.recovery. The selection
                    // goes ahead only if the item has both values when the callback runs.
                    addressFinder.recovery(item, () -> {
                        if (item.latitude == null || item.longitude == null) {
                            return;
                        }

                        ((LocationSearchActivity) getContext()).onLocationSelected(oneClickListener, new LocationInfo(null, getAddress(), null, getLatitude(), getLongitude(), item.serviceCode, item.iconType));
                    });
                    return;
                }
                ((LocationSearchActivity) getContext()).onLocationSelected(oneClickListener, new LocationInfo(null, getAddress(), null, getLatitude(), getLongitude(), item.serviceCode, item.iconType));
            });
        }

        /**
         * Unboxes the Double, so it is called only after the null checks in onClick.
         */
        private double getLatitude() {
            return item.latitude;
        }

        private double getLongitude() {
            return item.longitude;
        }

        /**
         * The second line appears only when an address exists and is not already part of the name.
         * For example, the name "Central Station" with the address "Station" hides it.
         */
        public void bind(int position, LocationInfo item) {
            this.item = item;
            iconType.setImageResource(item.getIconType());
            addressText.setText(getAddress());
            if(item.address == null || item.name.contains(item.address)) {
                addressText2.setVisibility(View.GONE);
            } else {
                addressText2.setVisibility(View.VISIBLE);
                addressText2.setText(item.address);
            }
        }

        public String getAddress() {
            return item.name;
        }


    }

}
