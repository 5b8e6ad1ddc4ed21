/*
 * Turns a cost-check result into a stored temporary reservation, then opens the screen that
 * collects the rest of the booking details; a second helper opens the service-zone request screen.
 * The current user's reservation row is looked up and overwritten with route, address and service
 * fields. A caller callback can then adjust it, and the row is saved. Only after the save is the
 * next activity started, carrying the price policy and the serialized response.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.AddressWaypointVCO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfoPopup;

import java.util.List;

/**
 * 예약 팝업 유틸
 */
public class ReservationPopupUtil {

    /**
     * Overload with no setting callback; it behaves like the full version with null passed for it.
     */
    public static void showReservationPopup(CheckCostResponse checkCostResponse, boolean isFixedPrice, List<CoordinateType> waypointList, AddressWaypointVCO.Location departureLocation, AddressWaypointVCO.Location destinationLocation) {
        showReservationPopup(checkCostResponse, isFixedPrice, waypointList, departureLocation, destinationLocation, null);
    }

    public static void showReservationPopup(CheckCostResponse checkCostResponse, boolean isFixedPrice, List<CoordinateType> waypointList, AddressWaypointVCO.Location departureLocation, AddressWaypointVCO.Location destinationLocation,  SettingTemporaryReservation settingTemporaryReservation){
        // Nothing is saved or opened unless a response exists and its cost reports the service as
        // available; in every other case the call returns silently.
        if (checkCostResponse != null && checkCostResponse.getCost().isIsServiceAvailable()) {
            TemporarySavedReservationDO savedReservation = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(App.currentActivity()));
            // Waypoints are stored as one JSON string; a null or empty list clears the stored
            // value instead of storing an empty array.
            if (waypointList != null && waypointList.size() != 0) {
                savedReservation.setWayPoint(JacksonFactory.create().toJson(waypointList));
            } else {
                savedReservation.setWayPoint(null);
            }

            // True when the destination has no service code, or when its upper-cased code lacks
            // AIR. For example, a code of airport_x becomes AIRPORT_X and gives false, while null
            // gives true.
            savedReservation.setIsFromAirport(destinationLocation.getServiceCode() == null ||
                    !destinationLocation.getServiceCode().toUpperCase().contains("AIR") ? true : false);
            savedReservation.setAirportCode(checkCostResponse.getCost().getPreBooking().getServiceCode());
            // The reservation's own service code is checked case-insensitively; when it lacks AIR,
            // the placeholder flight number NONE is stored.
            if(!savedReservation.getServiceCode().toUpperCase().contains("AIR")) {
                savedReservation.setFlightNo("NONE");
            }
            savedReservation.setDepartureAddress(departureLocation.getName());
            savedReservation.setDeparturePoint(departureLocation.getPoint());
            savedReservation.setDestinationAddress(destinationLocation.getName());
            savedReservation.setDestinationPoint(destinationLocation.getPoint());
            savedReservation.setRouteInfoXml(checkCostResponse.getCost().getRoute());
            savedReservation.setReturnReceiptNo(null);
            savedReservation.setIsGroup(isFixedPrice);
            // The hook runs after all defaults are filled and before save, so anything it changes
            // overrides them and is persisted.
            if (settingTemporaryReservation != null) {
                settingTemporaryReservation.callSetting(savedReservation);
            }
            savedReservation.save();

            // The second argument is false only when the saved service code, upper-cased, equals
            // REALTIME2 exactly.
            PriceCalculator priceCalculator = new PriceCalculator(checkCostResponse, !savedReservation.getServiceCode().toUpperCase().equals("REALTIME2"));

            // The response travels as JSON text, while the price calculator object is put into the
            // bundle directly.
            Util.newActivity(App.currentActivity(), AdditionalReservationInfoPopup.class)
                    .arg(new BundleBuilder()
                            .put("ARG_FORCE_GROUP", isFixedPrice)
                            .put("ARG_PRICE_POLICY", priceCalculator)
                            .put("ARG_CHECKCOST_RESPONSE", JacksonFactory.create().toJson(checkCostResponse))
                    )
                    .start();
        }
    }

    public static void showServiceZoneRequestPopup(CoordinateType departure, CoordinateType destination) {
        Util.newActivity(App.currentActivity(), RequestServiceZonePopup.class)
                .arg(new BundleBuilder()
                        .put("ARG_DEPARTURE", departure)
                        .put("ARG_DESTINATION", destination)
                )
                .start();
    }

    /**
     * Callback that lets callers change the temporary reservation just before it is saved.
     */
    public interface SettingTemporaryReservation {
        void callSetting(TemporarySavedReservationDO savedReservation);
    }
}
