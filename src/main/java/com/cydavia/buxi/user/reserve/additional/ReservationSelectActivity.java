/*
 * Shows a route on a map, with buttons that open sharing and rental information popups. The route
 * arrives as a JSON array of MapPoint in an intent extra and is parsed with Jackson. The map
 * fragment is added only when none is found under its tag. The map API is delivered through a
 * callback, and only then does init fit the camera to the points and place the markers. The first
 * point is marked as the departure, the last as the destination, and any points in between get
 * numbered markers.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.map.MapFragmentFactory;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.people.popup.RentalInfoPopupActivity;
import com.cydavia.buxi.user.people.popup.SharingInfoPopupActivity;
import com.cydavia.buxi.user.ticket.MarkerIconName;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.List;

public class ReservationSelectActivity extends BaseActivity {
	private final static String TAG_MAP = "TAG_MAP";
	public final static String ARG_MAP_POINTS = "ARG_MAP_POINTS";

	private MapApi mapApi;
	/**
	 * Starts empty, so a missing extra leaves nothing to draw instead of a null list.
	 */
	private List<MapPoint> mapPoints = new ArrayList<>();

	private ViewGroup topLayout;
	private ViewGroup bottomLayout;
	private ViewGroup btnSharingInfo;
	private ViewGroup btnSoloInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_select);

		initIntent();
		initResources();
	}

	private void initIntent() {
		// Parsing happens only when the extras bundle exists and holds a string under this key.
		if (null != getIntent().getExtras() && null != getIntent().getExtras().getString(ARG_MAP_POINTS)) {
			String json = getIntent().getExtras().getString(ARG_MAP_POINTS);
			mapPoints = (List<MapPoint>) JacksonFactory.create().fromJson(json, TypeFactory.defaultInstance().constructCollectionType(List.class, MapPoint.class));
		}
	}

	private void initResources() {
		topLayout = (ViewGroup) Util.findView(this, R.id.layoutTop);
		bottomLayout = (ViewGroup) Util.findView(this, R.id.bottomLayout);

		Util.onClick(this, new int[]{R.id.btnSharingInfo, R.id.btnRentalInfo},
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.btnSharingInfo:
								Intent sharingInfo = new Intent(ReservationSelectActivity.this, SharingInfoPopupActivity.class);
								startActivity(sharingInfo);
								break;

							case R.id.btnRentalInfo:
								Intent rentalInfo = new Intent(ReservationSelectActivity.this, RentalInfoPopupActivity.class);
								startActivity(rentalInfo);
								break;
						}
					}
				});

		initMap();
	}

	private void initMap() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Looking the fragment up by tag finds one the FragmentManager already holds, for example
		// after recreation, so a second map is not added.
		Fragment mapFragment = fragmentManager.findFragmentByTag(TAG_MAP);
		if (mapFragment == null) {
			mapFragment = MapFragmentFactory.create(MapState.getMapType(getState()));
			fragmentManager.beginTransaction()
					.replace(R.id.map, mapFragment, TAG_MAP)
					.commit();
		}
		
		MapFragment mapFragment2 = (MapFragment)mapFragment;
		// mapApi stays null until this callback runs. init is called only from here, so zooming
		// and markers never use the map API before it is delivered.
		mapFragment2.getMapApi(obj -> {
			mapApi = obj;
			init();
		});
	}

	private void init() {
		// This guards against the JSON parse producing null rather than a list.
		if (null != mapPoints) {
			zoom(mapPoints, topLayout, null);
			setMapMarker(null);
		}
	}

	private void setMapMarker(MapInfoWindow mapInfoWindow) {
		for (int i = 0; i < mapPoints.size(); i++) {
			MapMarkerIcon icon = null;
			// Example with four points: index 0 gets the departure icon, indexes 1 and 2 get
			// createMapPoint(2) and createMapPoint(3), and index 3 gets the destination icon. With
			// two points there are no numbered markers.
			if (i == 0) {
				icon = MarkerIconName.createDeparture();
			}else if (i == mapPoints.size()-1) {
				icon = MarkerIconName.createDestination();
			} else {
				icon = MarkerIconName.createMapPoint(i+1);
			}

			this.mapApi.addMarker(mapPoints.get(i), icon, mapInfoWindow);
		}
	}

	private void zoom(List<MapPoint> coords, View maxView, MapInfoWindow infoWindow) {
		if (coords == null || coords.size() == 0) {
			return;
		}

		// The visible map height is the screen height minus the top and bottom layouts. Example: a
		// 1080x1920 screen with a 300px top and a 400px bottom leaves 1220. The shorter side is
		// then 1080.
		int deviceWidth = getResources().getDisplayMetrics().widthPixels;
		int floatHeight = bottomLayout.getHeight();
		int deviceHeight = getResources().getDisplayMetrics().heightPixels - (maxView.getHeight() + floatHeight);

		// 지도가 보이는 영역의 짧은 쪽 길이
		int shorterSide = deviceWidth < deviceHeight ? deviceWidth : deviceHeight;

		// Above 150px, the zoom leaves room for the overlays: 100px beyond the top layout's height
		// and 100px beyond the bottom layout's height. At 150px or less, it falls back to the
		// plain zoom with no padding.
		if (shorterSide > 150) {
			this.mapApi.zoom(coords, maxView.getHeight() + 100, floatHeight + 100, true);
		} else {
			this.mapApi.zoom(coords);
		}
	}

	@Override
	public String getScreenName() {
		return "셰어링, 단독렌탈 선택";
	}
}
