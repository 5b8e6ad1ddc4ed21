/*
 * Shows a map screen for editing a trip's start, end and waypoints, and returns the edited points
 * to the caller. onCreate reads the route from the extras and builds an AddressVCO whose
 * completion callback sorts its waypoint rows into start, end and intermediate points, then
 * finishes with RESULT_OK. It also makes the map's top margin follow the height of the address
 * panel. init adds the map fragment once and, when its MapApi is ready, centres the map between
 * start and end, then binds the AddressVCO to the map and gives it the reservation route.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.map.MapFragmentFactory;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.AddressVCO;
import com.cydavia.buxi.user.common.controller.AddressWaypointVCO;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.EnsureUtil;
import com.cydavia.buxi.user.common.util.ResizeTopMarginAnimation;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectActivity extends BaseActivity {

	public static final String MAP_FRAGMENT_TAG = "MAP";
	public static final String ARG_START_POINT = "ARG_START_POINT";
	public static final String ARG_END_POINT = "ARG_END_POINT";
	public static final String ARG_WAY_PINT = "ARG_WAY_PINT";
	public static final String ARG_ROUTE_XML = "ARG_ROUTE_XML";
	public static final String ARG_SERVICE_CODE = "ARG_SERVICE_CODE";
	public static final String ARG_IS_GROUP = "ARG_IS_GROUP";
	public static final String RESULT_START_POINT = "RESULT_START_POINT";
	public static final String RESULT_END_POINT = "RESULT_END_POINT";
	public static final String RESULT_WAY_POINT = "RESULT_WAY_POINT";
	public CoordinateType startPoint;
	public CoordinateType endPoint;
	public TextView mapName;
	public String wayPoint;
	public String routeXml;
	public String serviceCode;
	public boolean isGroup;
	AddressVCO addressVCO;
	private MapApi mapApi;
	private RelativeLayout mapWrapper;
	/**
	 * True only until the first panel-size change: the first margin is applied at once, and every
	 * later one is animated.
	 */
	private boolean skipAnimationFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_select);
		startPoint = (CoordinateType) Util.getSerializableArg(this, ARG_START_POINT);
		endPoint = (CoordinateType) Util.getSerializableArg(this, ARG_END_POINT);
		wayPoint = Util.getStringArg(this, ARG_WAY_PINT);
		routeXml = Util.getStringArg(this, ARG_ROUTE_XML);
		serviceCode = Util.getStringArg(this, ARG_SERVICE_CODE);
		isGroup = Util.getBooleanArg(this, ARG_IS_GROUP);
		mapWrapper = findViewById(R.id.mapWrapper);

		if (addressVCO == null) {
			addressVCO = new AddressVCO(true, () -> {
				Intent intent = new Intent();

				CoordinateType startPoint = null;
				CoordinateType endPoint = null;
				List<CoordinateType> waypoints = new ArrayList<>();

				// Rows without a point are skipped, and each row's right-button type decides its
				// role: SWAP gives the start, ADD gives the end, and any other type is added to
				// the waypoints in row order. If several rows share SWAP or ADD, the last one
				// wins.
				for (AddressWaypointVCO addressWaypointVCO : addressVCO.getAddressWaypointVCOS()) {
					if (addressWaypointVCO.getPoint() == null) continue;

					CoordinateType coordinateType = new CoordinateType();
					coordinateType.setName(addressWaypointVCO.getLocation().getName());
					coordinateType.setLatitude(addressWaypointVCO.getLocation().getPoint().getLatitude());
					coordinateType.setLongitude(addressWaypointVCO.getLocation().getPoint().getLongitude());

					if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
						startPoint = coordinateType;
					} else if (addressWaypointVCO.getRightButtonType() == AddressWaypointVCO.WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
						endPoint = coordinateType;
					} else {
						waypoints.add(coordinateType);
					}
				}

				// Waypoints are returned as a JSON string, while start and end go back as
				// Serializable extras; either may be null when no row had that button type.
				String waypoint = JacksonFactory.create().toJson(waypoints);
				intent.putExtra(RESULT_START_POINT, startPoint);
				intent.putExtra(RESULT_END_POINT, endPoint);
				intent.putExtra(RESULT_WAY_POINT, waypoint);

				setResult(RESULT_OK, intent);

				finish();
			});
		}

		addressVCO.setSetPathLayoutContainerSizeChangedListener(topMargin -> {
			// The first size is applied without animation, so on entry the map takes the panel's
			// height directly rather than sliding from its layout margin.
			if(skipAnimationFirstTime) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mapWrapper.getLayoutParams();
				layoutParams.topMargin = topMargin;
				mapWrapper.setLayoutParams(layoutParams);
				skipAnimationFirstTime = false;
			}
			else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapWrapper.getLayoutParams();
				// Animates the margin from its current value to the new one over 750 ms.
				ResizeTopMarginAnimation anim = new ResizeTopMarginAnimation(mapWrapper);
				anim.setDuration(750);
				anim.setParams(layoutParams.topMargin, topMargin);
				mapWrapper.startAnimation(anim);
			}
		});

		// Moves to the user's location only after EnsureUtil reports success; on failure nothing
		// happens.
		Util.onClick(this, new int[]{R.id.goMyLocation}, view -> EnsureUtil.ensureLocation(getActivity(), new EnsureUtil.Listener() {
			@Override
			public void onSuccess() {
				addressVCO.goMyLocation();
			}

			@Override
			public void onFail() {
			}
		}));

		init();
	}

	public void init() {
		// A fragment found by tag is reused (for example, one the fragment manager restored after
		// recreation), so only one map is ever added.
		Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
		if (mapFragment == null) {
			mapFragment = MapFragmentFactory.create(MapState.getMapType(getState()));
			getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment, MAP_FRAGMENT_TAG).commit();
		}

		((MapFragment) mapFragment).getMapApi(mapApi -> {
			this.mapApi = mapApi;
			// Clears the map before the route is drawn on it.
			this.mapApi.clear();

			MapPoint startPoint = new MapPoint(this.startPoint.getLatitude(), this.startPoint.getLongitude());
			MapPoint endPoint = new MapPoint(this.endPoint.getLatitude(), this.endPoint.getLongitude());

			// Centres at zoom 7 on the midpoint of start and end: latitudes 37.0 and 37.6 give
			// 37.3. Both points must be non-null here, or this throws NullPointerException.
			this.mapApi.setCenter(new MapPoint((startPoint.getLatitude() + endPoint.getLatitude()) / 2.0d, (startPoint.getLongitude() + endPoint.getLongitude()) / 2.0d), 7f, false);
			// bindViews runs before setReservationWaypoint, so the VCO already holds the activity
			// and map when it receives the route.
			addressVCO.bindViews(this, this.mapApi);
			addressVCO.setReservationWaypoint(this.startPoint, this.endPoint, wayPoint, routeXml, serviceCode, isGroup);
		});
	}

	@Override
	public void onStateChanged() {
		if (this.mapName != null)
			this.mapName.setText(MapState.getMapType(getState()).getName());
	}

	@Override
	public String getScreenName() {
		return "시간위치선택";
	}
}
