/*
 * Controls one address row of a route form: a text field for a place, a left dot icon, a right
 * button that swaps, adds or removes a waypoint, and a map marker for the chosen place. The
 * constructor binds the row's views, styles the right button by its type and asks the callback for
 * the marker drawable. Tapping the text reports focus and can open LocationSearchActivity for a
 * result. A valid result updates the row's Location and goes back through locationSelected. Focus
 * drives the pulsing dot and the hint colors, and drawMarker needs a location with a point to have
 * been set first.
 */
package com.cydavia.buxi.user.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.cydavia.buxi.user.reserve.LocationSearchActivity;
import com.cydavia.buxi.user.ticket.MarkerIconName;

import java.io.Serializable;

public class AddressWaypointVCO {

    /**
     * Holds a place's name, map point and service code; any of them may be null.
     */
    public static class Location implements Serializable {
        private String name;
        private MapPoint point;
        private String serviceCode;

        public Location(String name, MapPoint point, String serviceCode) {
            setLocation(name, point, serviceCode);
        }

        /**
         * A null source leaves all three fields null. Otherwise the fields are copied by
         * reference, so both objects share the same MapPoint.
         */
        public Location(Location location) {
            if(location == null) {
                return;
            }
            setLocation(location.getName(), location.getPoint(), location.serviceCode);
        }

        public String getName() {
            return name;
        }

        public MapPoint getPoint() {
            return point;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        /**
         * Replaces all three fields together, so a partial update must pass the old values back
         * in.
         */
        public void setLocation(String name, MapPoint point, String serviceCode) {
            this.name = name;
            this.point = point;
            this.serviceCode = serviceCode;
        }

        public String getServiceCode() {
            return serviceCode;
        }
    }

    /**
     * Only isFocus, locationSelected and getMarkerDrawable must be implemented. swap, add and
     * isRemove do nothing unless overridden, so a right-button tap with no override has no effect.
     */
    public static abstract class WayPointCallback {
        public enum LEFT_BUTTON_TYPE {
            DOT, NUMBER
        }

        public enum RIGHT_BUTTON_TYPE {
            SWAP, ADD, REMOVE
        }

        public void swap(){}
        public void add(AddressWaypointVCO addressWaypointVCO){}
        public void isRemove(AddressWaypointVCO addressWaypointVCO){}
        public abstract void isFocus(AddressWaypointVCO addressWaypointVCO);
        public abstract void locationSelected(Location location);
        public abstract int getMarkerDrawable(AddressWaypointVCO addressWaypointVCO);
    }

    private BaseActivity activity;
    private View rootView;
    private MapApi mapApi;
    private WayPointCallback.LEFT_BUTTON_TYPE leftButtonType;
    private WayPointCallback.RIGHT_BUTTON_TYPE rightButtonType;
    /**
     * Gates whether a text tap opens the search screen. The click handler sets it back to true
     * after every tap, so a false value read from a Parcel suppresses only the next tap.
     */
    private boolean isShowLocationSearch = true;
    private WayPointCallback wayPointCallback;

    private View divider;
    private ImageView rightImageButton;
    private ImageView imgArrowUp;
    private ImageView imgArrowDown;
    private ImageView leftDotBack;
    private ImageView leftDot;
    private TextView addressText;
    private View focusUnderLine;
    /**
     * Set only by setVisibleFocus; setWaypointTextHint reads it for ADD rows.
     */
    private boolean focus;
    /**
     * The resting dot image, restored when focus is turned off.
     */
    private int leftDotDrawableId;
    /**
     * Chooses the map icon in drawMarker: it is compared against the language pins and the two
     * waypoint drawables.
     */
    private int pinDrawableId;
    private MapMarker mapMarker;
    private Location location;
    private String pinDrawable;

    public WayPointCallback getWayPointCallback() {
        return wayPointCallback;
    }

    public WayPointCallback.RIGHT_BUTTON_TYPE getRightButtonType() {
        return rightButtonType;
    }

    /**
     * Sets the hint color before the hint text. ADD rows use the sub color only while focused and
     * gray otherwise, REMOVE rows are always gray, and SWAP rows use the main color.
     */
    public void setWaypointTextHint(int resId) {
        switch (rightButtonType) {
            case ADD:
                if(isFocus()) {
                    addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_sub));
                }else {
                    addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_text_gray_03));
                }
                break;
            case REMOVE:
                addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_text_gray_03));
                break;
            case SWAP:
                addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_main));
                break;
        }
        addressText.setHint(resId);
    }
    /**
     * Same color rules as the resource-id overload, applied to a literal hint string.
     */
    public void setWaypointTextHint(String text) {
        switch (rightButtonType) {
            case ADD:
                if(isFocus()) {
                    addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_sub));
                }else {
                    addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_text_gray_03));
                }
                break;
            case REMOVE:
                addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_text_gray_03));
                break;
            case SWAP:
                addressText.setHintTextColor(activity.getResources().getColor(R.color.buxi_color_main));
                break;
        }
        addressText.setHint(text);
    }
    /**
     * Returns null until a location has been set, and again after setLocation(null).
     */
    public String getAddress() {
        if(location == null) {
            return null;
        }
        return location.getName();
    }

    public MapPoint getPoint() {
        if(location == null) {
            return null;
        }
        return location.getPoint();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Newlines are joined with a comma, so "Main St\nBlock 3" is shown and stored as "Main St,
     * Block 3". Text color follows the button type: main for SWAP, sub for ADD, black otherwise.
     */
    public void setLocation(String name, MapPoint point, String serviceCode) {
        if(name != null) {
            name = name.replace("\n", ", ");
        }

        if(rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.buxi_color_main));
        }else if(rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
            addressText.setTextColor(ContextCompat.getColor(activity, R.color.buxi_color_sub));
        }else {
            addressText.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
        }
        // TextUtils.isEmpty also covers null, so a null name clears the field instead of showing
        // "null".
        addressText.setText(TextUtils.isEmpty(name) ? "" : name);
        // An existing Location is changed in place, so any holder of the object from getLocation
        // or locationSelected sees the new values.
        if(location != null) {
            location.setLocation(name, point, serviceCode);
        }else {
            location = new Location(name, point, serviceCode);
        }
    }

    /**
     * Reads two ints, a string and two bytes in that order; a writer must use the same order.
     * Views, activity, map and callback stay null in an instance built this way.
     */
    protected AddressWaypointVCO(Parcel in) {
        pinDrawableId = in.readInt();
        leftDotDrawableId = in.readInt();
        pinDrawable = in.readString();
        isShowLocationSearch = in.readByte() != 0;
        focus = in.readByte() != 0;
    }

    /**
     * The callback must be non-null: the click handlers use it, and the last step calls
     * getMarkerDrawable with this row after all views are bound.
     */
    public AddressWaypointVCO(BaseActivity activity, View root, MapApi mapApi, int dotDrawable, WayPointCallback.LEFT_BUTTON_TYPE leftButtonType, WayPointCallback.RIGHT_BUTTON_TYPE rightButtonType, WayPointCallback wayPointCallback) {
        this.activity = activity;
        this.rootView = root;
        this.mapApi = mapApi;
        this.leftButtonType = leftButtonType;
        this.rightButtonType = rightButtonType;
        divider = Util.findView(root , R.id.divider);
        rightImageButton = (ImageView) Util.findView(root , R.id.rightImageButton);
        imgArrowUp = (ImageView) Util.findView(root , R.id.imgArrowUp);
        imgArrowDown = (ImageView) Util.findView(root , R.id.imgArrowDown);
        leftDotBack = (ImageView) Util.findView(root , R.id.leftDotBack);
        leftDot = (ImageView) Util.findView(root , R.id.leftDot);
        addressText = (TextView) Util.findView(root , R.id.addressText);
        focusUnderLine = Util.findView(root , R.id.focusUnderLine);
        this.wayPointCallback = wayPointCallback;

        focus = false;
        
        leftDotDrawableId = dotDrawable;

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is reported before the search check, so it fires even when the search
                // screen is not opened.
                wayPointCallback.isFocus(AddressWaypointVCO.this);
                if(isShowLocationSearch) {
                    // The listener is registered before the search screen starts, so the result
                    // cannot arrive first. It ignores other request ids and unregisters on the
                    // first REQ_GET_ADDRESS result, even a cancelled one, so it never piles up
                    // across taps.
                    activity.registerListener(new BaseActivity.AbstractListener() {
                        @Override
                        public void onActivityResult(int reqId, int resultCode, Intent intent) {
                            super.onActivityResult(reqId, resultCode, intent);
                            if(ReqId.get(reqId) == ReqId.Type.REQ_GET_ADDRESS) {
                                activity.unregisterListener(this);

                                // All of lat, lng and name must be present, so the 0.0 defaults
                                // are never used. serviceCode may be missing and is then stored as
                                // null.
                                if(resultCode == Activity.RESULT_OK && intent.hasExtra("lat") && intent.hasExtra("lng") && intent.hasExtra("name")) {
                                    double lat = intent.getDoubleExtra("lat", 0.0);
                                    double lng = intent.getDoubleExtra("lng", 0.0);
                                    String serviceCode = intent.getStringExtra("serviceCode");
                                    String name = intent.getStringExtra("name");

                                    AddressWaypointVCO.this.setLocation(name, new MapPoint(lat, lng), serviceCode);
                                    // Passes the row's own Location object, not a copy.
                                    wayPointCallback.locationSelected(AddressWaypointVCO.this.location);
                                }
                            }
                        }
                    });
                    // The search screen gets the focus dot color: blue for SWAP, red for ADD, gray
                    // for REMOVE. setVisibleFocus uses the same mapping.
                    int dotDrawable = R.drawable.circle_gray;

                    if (rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
                        dotDrawable = R.drawable.circle_blue;
                    } else if (rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
                        dotDrawable = R.drawable.circle_red;
                    }

                    Util.newActivity(activity, LocationSearchActivity.class)
                            .arg(new BundleBuilder().put("ARG_DOT_BUTTON", dotDrawable))
                            .startForResult(ReqId.get(ReqId.Type.REQ_GET_ADDRESS));
                }
                isShowLocationSearch = true;

            }
        });

        // Both dot layers start with the resting drawable. The front one is later swapped and
        // pulsed while the back one stays as it is.
        leftDotBack.setImageResource(leftDotDrawableId);
        leftDot.setImageResource(leftDotDrawableId);

        // The right-button image and the arrows depend on the button type. SWAP shows only the
        // down arrow and hides the divider, ADD only the up arrow, and REMOVE both. Nothing is
        // changed while the activity is finishing.
        switch (rightButtonType) {
            case SWAP:
                if(!activity.isFinishing()) {
                    ImageUtils.Glide(activity, R.drawable.btn_swap_vert, rightImageButton);
                    imgArrowUp.setVisibility(View.GONE);
                    imgArrowDown.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.INVISIBLE);
                }
                break;

            case ADD:
                if(!activity.isFinishing()) {
                    ImageUtils.Glide(activity, R.drawable.btn_add_waypoint, rightImageButton);
                    imgArrowUp.setVisibility(View.VISIBLE);
                    imgArrowDown.setVisibility(View.GONE);
                }
                break;

            case REMOVE:
                if(!activity.isFinishing()) {
                    ImageUtils.Glide(activity, R.drawable.btn_remove_waypoint, rightImageButton);
                    imgArrowUp.setVisibility(View.VISIBLE);
                    imgArrowDown.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Only ADD and REMOVE pass this row to the callback; SWAP calls swap with no arguments.
        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (rightButtonType) {
                    case ADD:
                        wayPointCallback.add(AddressWaypointVCO.this);
                        break;

                    case SWAP:
                        wayPointCallback.swap();
                        break;

                    case REMOVE:
                        wayPointCallback.isRemove(AddressWaypointVCO.this);
                        break;
                }

            }
        });

        // The initial pin comes from the callback; setMarkerDrawable can override it before the
        // next drawMarker.
        pinDrawableId = wayPointCallback.getMarkerDrawable(AddressWaypointVCO.this);
    }

    public void setMarkerDrawable(int pinDrawableId) {
        this.pinDrawableId = pinDrawableId;
    }

    public int getMarkerDrawable() {
        return pinDrawableId;
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * GONE rather than INVISIBLE, so the button takes no layout space when hidden.
     */
    public void setVisibleRightButton(boolean visible) {
        rightImageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning focus on swaps the front dot to the type's color and pulses it. Turning it off
     * clears the animation and restores the resting drawable.
     */
    public void setVisibleFocus(boolean visible) {

        int dotDrawable = R.drawable.circle_gray;
        if (rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.SWAP) {
            dotDrawable = R.drawable.circle_blue;
        } else if (rightButtonType == WayPointCallback.RIGHT_BUTTON_TYPE.ADD) {
            dotDrawable = R.drawable.circle_red;
        }

        if(visible == true) {
            focus = true;
            animate(leftDot, dotDrawable);
        }else {
            focus = false;
            leftDot.setAnimation(null);
            leftDot.setImageResource(leftDotDrawableId);
        }
    }

    /**
     * Timings are fractions of a 1150 ms cycle. del = 400/1150, vis = 750/1150 and fadeout =
     * 1150/1150 = 1. In testing builds it returns early, leaving the drawable and visibility
     * unchanged.
     */
    private void animate(ImageView dot, int dotDrawable) {
        if(BuildConfigUtil.isTesting) {
            return;
        }

        float time = 1150;
        float del = ((float) 400 / time);
        float vis = ((float) 350 / time) + del;
        float fadeout = ((float) 400 / time) + vis;

        // Alpha runs from 0 to 1, so the interpolated value is the dot's alpha directly.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration((long) time);
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Converts the 0..1 progress back to milliseconds: 0–400 fades in, 400–750 stays
                // opaque and 750–1150 fades out. At progress 0.8, 920 ms gives 1 - (920 - 750) /
                // 400 = 0.575.
                input *= time;

                if (input <= del * time) {
                    return input / (del * time); // fade in
                } else if (input <= vis * time) {
                    return 1; // visible
                } else if (input <= fadeout * time) {
                    return 1 - (input - vis * time) / ((fadeout - vis) * time); // fadeout
                } else {
                    return 0; // invisible
                }
            }
        });
        animation.setRepeatCount(Animation.INFINITE);

        // The front dot is hidden before the pulse starts; leftDotBack still shows the resting
        // drawable beneath it.
        dot.setVisibility(View.INVISIBLE);
        dot.setImageResource(dotDrawable);
        dot.startAnimation(animation);
    }

    public boolean isFocus() {
        return focus;
    }

    /**
     * Null clears the stored location and the text but keeps the current text color. A non-null
     * value is copied into this row's own Location through the three-argument setter, so newline
     * joining and coloring apply. The passed object is not kept.
     */
    public void setLocation(Location location) {
        if(location == null) {
            this.location = null;
            addressText.setText("");
        }else {
            setLocation(location.getName(), location.getPoint(), location.serviceCode);
        }
    }

    /**
     * Changes only the shown text; getAddress still returns the stored location's name.
     */
    public void setWaypointText(String text) {
        addressText.setText(text);
    }

    /**
     * Picks the departure and destination pins for the current language key. "en" and any unknown
     * key fall back to the English pins. pinDrawableId must be one of these same-language ids to
     * get the departure or destination icon.
     */
    public void drawMarker(MapInfoWindow mapInfoWindow) {

        String lang = MarkerIconName.languageKey();
        int departurePin, destinationPin;

        switch (lang) {
            case "ko": // korean
            {
                departurePin = R.drawable.pin_from_ko;
                destinationPin = R.drawable.pin_to_ko;
            }
            break;
            case "zh": // simple chinese
            {
                departurePin = R.drawable.pin_from_rcn;
                destinationPin = R.drawable.pin_to_rcn;
            }
            break;
            case "zh-rTW": // traditional chinese
            {
                departurePin = R.drawable.pin_from_rtw;
                destinationPin = R.drawable.pin_to_rtw;
            }
            break;
            case "ja": // japanese
            {
                departurePin = R.drawable.pin_from_ja;
                destinationPin = R.drawable.pin_to_ja;
            }
            break;
            case "en": // english default
            default:
            {
                departurePin = R.drawable.pin_from_en;
                destinationPin = R.drawable.pin_to_en;
            }
        }

        MapMarkerIcon icon;

        boolean drawRect = false;
        // ic_waypoint_1 maps to point 2 and ic_waypoint_2 to point 3. Any other id, including
        // another language's pin, gets point 4 with drawRect set.
        if(pinDrawableId == departurePin) {
            icon = MarkerIconName.createDeparture();
        }else if(pinDrawableId == destinationPin) {
            icon = MarkerIconName.createDestination();
        }else if(pinDrawableId == R.drawable.ic_waypoint_1) {
            icon = MarkerIconName.createMapPoint(2);
        }else if(pinDrawableId == R.drawable.ic_waypoint_2) {
            icon = MarkerIconName.createMapPoint(3);
        }else {
            icon = MarkerIconName.createMapPoint(4);
            drawRect = true;
        }

        // No marker is added without a point. Each new marker replaces the stored reference, so
        // removeMarker reaches only the latest one.
        if(location != null && location.getPoint() != null) {

            // Both branches pass the info window as it is, whether or not it is null.
            if(mapInfoWindow != null) {
                mapMarker = mapApi.addMarker(getPoint(), icon, 0f, 0f, drawRect, mapInfoWindow);
            }else {
                mapMarker = mapApi.addMarker(getPoint(), icon, 0f, 0f, drawRect, null);
            }
        }
    }

    /**
     * Removes the latest marker drawn; the reference is kept, so getMapMarker still returns it.
     */
    public void removeMarker() {
        if(mapMarker != null) {
            mapMarker.remove();
        }
    }

    public MapMarker getMapMarker() {
        return mapMarker;
    }
}
