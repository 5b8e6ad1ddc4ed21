/*
 * Fills the shared ticket card from a reservation record: the status label, the route and
 * departure time, a built-up notice text, airport gate rows, waypoint rows, the payment button and
 * the round-trip discount timer. Each status subclass calls bind through super first and then
 * changes colours, backgrounds and visibility, so anything it sets wins over what this class set.
 * textViewList holds the departure, destination and start-date views plus one view per waypoint,
 * so setTextColor can recolour them all at once. isUseCountDown, given by each subclass, decides
 * whether the discount timer may run.
 */
package com.cydavia.buxi.user.ticket.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.ServiceDetailInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.chat.ImageUtils;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.rate.RateDriverActivity;
import com.cydavia.buxi.user.ticket.RoundReservationTimerController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class BaseTicket implements ViewBinder<ReservationDO> {
    private final Context context;
    /**
     * The first three entries are always departure, destination and startDate, in that order; bind
     * keeps indexes 0 to 2 and treats index 3 onward as waypoint views from the last bind.
     */
    private final List<TextView> textViewList;
    /**
     * Package-visible so the status subclasses can reach the card's views after super.bind.
     */
    TicketView ticketView;

    BaseTicket(TicketView ticketView) {
        this.ticketView = ticketView;
        this.context = ticketView.getContext();
        this.textViewList = new ArrayList<>();

        // This order is what lets bind trim the list with subList(3, size) and keep only these
        // three.
        Collections.addAll(textViewList, ticketView.departure, ticketView.destination, ticketView.startDate);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bind(ReservationDO rdo) {
        // Airport pickups show a time range built from the reservation's time slot, and every
        // other ride shows the general estimation text; some subclasses clear this again after
        // super.bind.
        ticketView.estimationViewHolder.setText(rdo.isFromAirport() ? TimeUtil.getTimeRange(context, rdo.getTimeSlot()) : getContext().getString(R.string.estimationTimeInfo));

        // 접수번호의 '_' 뒤 부분만 표시
        ticketView.ticketCode.setText(rdo.receiptNo.split("_")[1]);

        // 상태 정보
        ticketView.status.setOnClickListener(null);
        // The listener is cleared just before this switch, so a reused card never keeps the rating
        // link of an earlier record; here only RATING_PENDING attaches one, and a status not
        // listed keeps the label text it had before.
        switch (rdo.getStatus()) {
            case RESERVATION_COMPLETE:
                // A completed standby reservation shows the standby title instead of the plain
                // reservation-done label.
                ticketView.status.setText(rdo.getIsStandbyReservation() ? getContext().getResources().getString(R.string.popup_title_standby_reservation) : getContext().getResources().getString(R.string.xml_ticket_resesrvedone));
                break;
            case VEHICLE_ASSIGNED:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode2));
                break;
            case VEHICLE_IS_MOVING:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_ready));
                break;
            case RIDING_COMPLETE:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode4));
                break;
            case CANCELLED:
                ticketView.status.setText(getContext().getResources().getString(R.string.ticket_cancel_23));
                break;
            case NO_SHOW:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode6));
                break;
            case NO_PAYMENT:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode7));
                break;
            case PAYMENT_FAILED:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode_1));
                break;
            case RATING_PENDING:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode5));
                // Tapping the label opens the driver rating screen and passes the receipt number
                // under the "receiptNo" key.
                ticketView.status.setOnClickListener(v -> {
                    Util.newActivity(getContext(), RateDriverActivity.class)
                            .arg(new BundleBuilder().put("receiptNo", rdo.receiptNo))
                            .start();
                });
                break;
            case DONE:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode9));
                break;
            case PAYMENT_VERIFYING:
                ticketView.status.setText(getContext().getResources().getString(R.string.xml_ticket_statuscode10));
                break;
        }

        // Resets every tracked text to black, including the waypoint views of the previous bind;
        // subclasses that want another colour set it after super.bind.
        setTextColor(ticketView.getContext().getResources().getColor(R.color.app_black));

        ticketView.departure.setText(rdo.rentReservation.departure);
        ticketView.destination.setText(rdo.rentReservation.destination);
        ticketView.startDate.setText(TimeUtil.getDepartureTimeString(rdo));

        // The notice has one of two bodies: the standby or normal guidance with the two common
        // lines when the booking was not made late, or four bullet lines when it was; both end
        // with the pickup-change bullet, which has no trailing newline.
        StringBuilder ticket_info_message = new StringBuilder();
        // isReserveAfterDeadline reads the master deadline hour, so ticketView.masterDO must be
        // set before bind runs.
        if (!isReserveAfterDeadline(rdo)) {
            // 스탠바이 예약
            if (rdo.getIsStandbyReservation()) {
                // 배차 시도중
                if (DateTimeHelperBO.isVehicleAssigning(rdo)) {
                    // 공항서비스 영역
                    if (rdo.getServiceCode().toUpperCase().contains("AIR")) {
                        // Shows half of each master value, the from-airport one first and the
                        // to-airport one second, as the two format arguments.
                        ticket_info_message.append(getContext().getString(R.string.standby_desc_05,
                                String.valueOf(ticketView.masterDO.getEnableReservationAfterAssign().fromAirport / 2), // 마스터 값의 절반
                                String.valueOf(ticketView.masterDO.getEnableReservationAfterAssign().toAirport / 2))); // 마스터 값의 절반
                        ticket_info_message.append("\n");
                    }
                    // 일반서비스 영역
                    else {
                        // General services pass the fixed value 1 into the standby text.
                        ticket_info_message.append(getContext().getString(R.string.standby_desc_09, 1));
                        ticket_info_message.append("\n");
                    }
                    ticket_info_message.append(getContext().getString(R.string.standby_desc_06));
                    ticket_info_message.append("\n");
                }
                // 배차완료
                else {
                    // Once the assigning check no longer holds, a standby booking shows the
                    // standby assign-vehicle hour, formatted by TextUtil.formatHour.
                    ticket_info_message.append(getContext().getString(R.string.ticket_info_message_03, TextUtil.formatHour(getContext(), ticketView.masterDO.getStandbyReservation().getAssignVehicle())));
                    ticket_info_message.append("\n");
                }
            }
            // 일반 예약
            else {
                // Normal bookings take the hour from the deadline settings instead of the standby
                // settings.
                ticket_info_message.append(getContext().getString(R.string.ticket_info_message_01, TextUtil.formatHour(getContext(), ticketView.masterDO.getDeadline().getAssignVehicle())));
                ticket_info_message.append("\n");
                ticket_info_message.append(getContext().getString(R.string.ticket_info_message_02));
                ticket_info_message.append("\n");
            }
            // 공통 안내
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_05));
            ticket_info_message.append("\n");
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_06));
            ticket_info_message.append("\n");
        } else {
            ticket_info_message.append("\u2022 ");
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_08));
            ticket_info_message.append("\n");
            ticket_info_message.append("\u2022 ");
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_09));
            ticket_info_message.append("\n");
            ticket_info_message.append("\u2022 ");
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_10));
            ticket_info_message.append("\n");
            ticket_info_message.append("\u2022 ");
            ticket_info_message.append(getContext().getString(R.string.ticket_info_message_11));
            ticket_info_message.append("\n");


        }
        // 공통 안내: 픽업 변경 가능
        ticket_info_message.append("\u2022 ");
        ticket_info_message.append(getContext().getString(R.string.can_change_pickup));

        // Subclasses decide whether this text is visible; this method only fills it.
        ticketView.ticket_info_message.setText(ticket_info_message.toString());
        showPaymentIfNeed(rdo);
        // Group code is set here and cleared again by History, PaymentVerifying and
        // VehicleAssigned.
        ticketView.groupViewHolder.setText(rdo.rentReservation.groupCode);

        // 공항 게이트 정보
        ticketView.layoutGate.removeAllViews();
        // Gate rows were removed just above, so a card reused for an airport ride doesn't keep the
        // rows of the last one; the else branch also hides description2, which setAirPortGate
        // otherwise controls.
        if (rdo.isFromAirport()) {
            ticketView.layoutAirport.setVisibility(View.VISIBLE);
            setAirPortGate(rdo.rentReservation.airportCode);
            ticketView.description3.setVisibility(View.VISIBLE);
        } else {
            ticketView.layoutAirport.setVisibility(View.GONE);
            ticketView.description2.setVisibility(View.GONE);
            ticketView.description3.setVisibility(View.GONE);
        }

        List<CoordinateType> wayPoint = rdo.getWayPoint();
        ticketView.waypointContainer.removeAllViews();
        // Drops the waypoint views added by the last bind while keeping the three fixed route
        // views, so the list never grows across rebinds.
        textViewList.subList(3, textViewList.size()).clear();
        if (wayPoint == null || wayPoint.size() == 0) {
            ticketView.waypointContainer.setVisibility(View.GONE);
        } else {
            // density turns 110dp into pixels, so at a density of 2.0 the title column is 220 px
            // wide.
            final float scale = context.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (110 * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
            for (CoordinateType coordinate : wayPoint) {
                // Inflated with no parent, so the title's width is set by hand through the shared
                // LayoutParams.
                View view = LayoutInflater.from(context).inflate(R.layout.row_waypoint, null);
                (view.findViewById(R.id.textTitle)).setLayoutParams(lp);
                TextView tv = view.findViewById(R.id.waypoint);
                tv.setTextSize(15f);
                tv.setText(coordinate.getName());
                textViewList.add(tv);
                ticketView.waypointContainer.addView(view);
            }
            ticketView.waypointContainer.setVisibility(View.VISIBLE);
        }
        // Runs last, after the waypoint list is known, because any waypoint keeps the discount
        // timer off.
        settingShowRoundDiscount(rdo);
    }

    public abstract boolean isUseCountDown();

    /**
     * Returns true when departure falls on the booking's own calendar day, or on the next day with
     * the booking hour at or after the master deadline hour; with a deadline of 17, a booking at
     * 18:30 on the 10th for the 11th gives true, one at 16:00 gives false, and any departure on
     * the 12th or later, or before the booking day, gives false.
     */
    private boolean isReserveAfterDeadline(ReservationDO rdo) {
        // regdt is read as epoch milliseconds, and both calendars use the device's default time
        // zone.
        Date createDate = new Date(rdo.regdt);
        Calendar createCal = Calendar.getInstance();
        createCal.setTime(createDate);

        Date depYmd = rdo.getDepartureYmd();
        Calendar depCal = Calendar.getInstance();
        depCal.setTime(depYmd);
        // The day after the booking, across a month's or a year's end too.
        Calendar nextDay = (Calendar) createCal.clone();
        // Calendar.add rolls over, so a booking on 31 December gives 1 January of the next year.
        nextDay.add(Calendar.DATE, 1);
        if (createCal.get(Calendar.YEAR) == depCal.get(Calendar.YEAR) &&//예약 생성년도와 출발년도가 일치하고,
                createCal.get(Calendar.MONTH) == depCal.get(Calendar.MONTH) &&//예약 생성월과 출발월이 일치하면서,
                createCal.get(Calendar.DATE) == depCal.get(Calendar.DATE)) { //예약 생성 일과 출발 일이 일치한다면
            // 당일
            return true;
        } else if (nextDay.get(Calendar.YEAR) == depCal.get(Calendar.YEAR) &&//예약 생성년도와 출발년도가 일치하고,
                nextDay.get(Calendar.MONTH) == depCal.get(Calendar.MONTH) &&//예약 생성월과 출발월이 일치하면서,
                nextDay.get(Calendar.DATE) == depCal.get(Calendar.DATE)) { // 예약 생성일과 출발일이 D-1 이면서
            // The deadline is an hour of the day (0-23), as DateTimeHelperBO sets it.
            if (createCal.get(Calendar.HOUR_OF_DAY) >= ticketView.masterDO.getDeadline().getReservation()) { //예약 생성 시간이 마스터의 마감 시간 이상이라면
                return true;
            }
        }

        return false;
    }

    private void settingShowRoundDiscount(ReservationDO rdo) {
        // The timer runs only when the subclass allows countdown, the booking is not standby, a
        // return-ticket discount is set and not zero, fewer than limitHour times TIME_ONE_HOUR
        // milliseconds have passed since the booking, no return receipt exists, the discount is
        // unused, the item is not a round-trip item, and there are no waypoints; failing any one
        // removes the model.
        if (isUseCountDown() && !rdo.getIsStandbyReservation()
                && ticketView.masterDO.getBookReturnTicket() != null && ticketView.masterDO.getBookReturnTicket().discountRate != 0
                && System.currentTimeMillis() - rdo.regdt < ticketView.masterDO.getBookReturnTicket().limitHour * RoundReservationTimerController.TIME_ONE_HOUR
                && TextUtils.isEmpty(rdo.getReturnReceiptNo())
                && !rdo.isUseReturnDiscount()
                && ReservationDO.isNotRoundedItem(rdo, rdo.getReceiptNo())
                && (rdo.getWayPoint() == null || rdo.getWayPoint().size() == 0)) {
            ticketView.timerController.setModel(ticketView.timerModel);
        } else {
            ticketView.timerController.removeModel(ticketView.timerModel);
        }
    }

    /**
     * Shows the payment button when at least one extra charge still needs paying; an empty list
     * leaves it hidden.
     */
    private void showPaymentIfNeed(ReservationDO rdo) {
        boolean needToPay = false;
        for (ReservationDO.ExtraPayInfoBO extraPayInfoBO : rdo.getExtraPayInfo()) {
            if (extraPayInfoBO.isNeedToPay()) {
                ticketView.payment.setVisibility(View.VISIBLE);
                needToPay = true;
                break;
            }
        }

        if (!needToPay) {
            ticketView.payment.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours the five holders and every view in textViewList, so the waypoint rows of the
     * current bind change colour too.
     */
    public void setTextColor(int color) {
        ticketView.driverInfoViewHolder.setTextColor(color);
        ticketView.vehicleInfoViewHolder.setTextColor(color);
        ticketView.estimationViewHolder.setTextColor(color);
        ticketView.emergencyViewHolder.setTextColor(color);
        ticketView.groupViewHolder.setTextColor(color);

        for (TextView textView : textViewList) {
            textView.setTextColor(color);
        }
    }

    /**
     * Looks up the airport by code, shows the localized service text in description2, and adds one
     * inflated row per gate to layoutGate; an unknown airport or missing detail info only hides
     * description2.
     */
    private void setAirPortGate(String airportCode) {
        AirportInfoDO aido = AirportInfoDO.get(airportCode);
        if (aido != null) {
            ServiceDetailInfo serviceDetailInfo = aido.getServiceDetailInfo();
            String serviceDesc = null;
            if (serviceDetailInfo != null) {
                // ko and en use their own fields with no fallback; zh-rcn, zh-rtw and ja fall back
                // to English when their text is empty; any other language uses English.
                switch (LocalizationUtil.getCurrentLocale().getLanguage().toLowerCase()) {
                    case "ko":
                        serviceDesc = serviceDetailInfo.getServiceDesc();
                        break;
                    case "en":
                        serviceDesc = serviceDetailInfo.getServiceDescEn();
                        break;
                    case "zh-rcn":
                        if (TextUtils.isEmpty(serviceDetailInfo.getServiceDescZhRcn()))
                            serviceDesc = serviceDetailInfo.getServiceDescEn();
                        else
                            serviceDesc = serviceDetailInfo.getServiceDescZhRcn();
                        break;
                    case "zh-rtw":
                        // 로컬데이터에 번역이 없으면 영어
                        if (TextUtils.isEmpty(serviceDetailInfo.getServiceDescZhRtw()))
                            serviceDesc = serviceDetailInfo.getServiceDescEn();
                        else
                            serviceDesc = serviceDetailInfo.getServiceDescZhRtw();
                        break;
                    case "ja":
                        // 로컬데이터에 번역이 없으면 영어
                        if (TextUtils.isEmpty(serviceDetailInfo.getServiceDescJa()))
                            serviceDesc = serviceDetailInfo.getServiceDescEn();
                        else
                            serviceDesc = serviceDetailInfo.getServiceDescJa();
                        break;
                    default:
                        serviceDesc = serviceDetailInfo.getServiceDescEn();
                        break;
                }

                // An empty or null text hides the view, so a card reused from another airport
                // can't keep the old description.
                if (!TextUtils.isEmpty(serviceDesc)) {
                    ticketView.description2.setVisibility(View.VISIBLE);
                    ticketView.description2.setText(serviceDesc);
                } else {
                    ticketView.description2.setVisibility(View.GONE);
                }

                // A null gate list adds no rows, and an empty one also adds none.
                if (serviceDetailInfo.getGate() != null) {
                    final List<ServiceDetailInfo.Gate> gates = serviceDetailInfo.getGate();
                    for (ServiceDetailInfo.Gate gate : gates) {
                        View gateView = LayoutInflater.from(context).inflate(R.layout.row_airport_view, null);
                        TextView tvTerminal = gateView.findViewById(R.id.tv_terminal);
                        TextView tvTerminalGate = gateView.findViewById(R.id.tv_terminal_gate);
                        ImageView imgPickup = gateView.findViewById(R.id.img_pickup);
                        // Only loads a picture when the gate has an image URL; otherwise the image
                        // keeps the visibility set in the row layout.
                        if (!TextUtils.isEmpty(gate.getImgUrl()) && context != null) {
                            imgPickup.setVisibility(View.VISIBLE);
                            // Glide shows a 20% thumbnail first, then the full-size image, fitted
                            // to the centre of the view.
                            Glide.with(context).load(ImageUtils.getImageUrl(context, gate.getImgUrl(), ImageUtils.IMAGE_SIZE_ORIGIN)).asBitmap().fitCenter().thumbnail(.2f).into(imgPickup);
                        }
                        String descName = "";
                        String desc = "";
                        // Same locale rule as the service text above, applied separately to the
                        // gate name and to its description.
                        switch (LocalizationUtil.getCurrentLocale().getLanguage().toLowerCase()) {
                            case "ko":
                                descName = gate.getName();
                                desc = gate.getDesc();
                                break;
                            case "en":
                                descName = gate.getNameEn();
                                desc = gate.getDescEn();
                                break;
                            case "zh-rcn":
                                if (TextUtils.isEmpty(gate.getNameZhRcn()))
                                    descName = gate.getNameEn();
                                else
                                    descName = gate.getNameZhRcn();

                                if (TextUtils.isEmpty(gate.getDescZhRcn()))
                                    desc = gate.getDescEn();
                                else
                                    desc = gate.getDescZhRcn();
                                break;
                            case "zh-rtw":
                                // 로컬데이터에 번역이 없으면 영어
                                if (TextUtils.isEmpty(gate.getNameZhRtw()))
                                    descName = gate.getNameEn();
                                else
                                    descName = gate.getNameZhRtw();

                                if (TextUtils.isEmpty(gate.getDescZhRtw()))
                                    desc = gate.getDescEn();
                                else
                                    desc = gate.getDescZhRtw();
                                break;
                            case "ja":
                                // 로컬데이터에 번역이 없으면 영어
                                if (TextUtils.isEmpty(gate.getNameJa()))
                                    descName = gate.getNameEn();
                                else
                                    descName = gate.getNameJa();

                                if (TextUtils.isEmpty(gate.getDescJa()))
                                    desc = gate.getDescEn();
                                else
                                    desc = gate.getDescJa();
                                break;
                            default:
                                descName = gate.getNameEn();
                                desc = gate.getDescEn();
                                break;
                        }
                        // Name and description views are shown only when their text is non-empty;
                        // otherwise they keep the visibility set in the row layout.
                        if (!TextUtils.isEmpty(descName)) {
                            tvTerminal.setVisibility(View.VISIBLE);
                            tvTerminal.setText(descName);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            tvTerminalGate.setVisibility(View.VISIBLE);
                            tvTerminalGate.setText(desc);
                        }
                        ticketView.layoutGate.addView(gateView);
                    }
                }

            } else {
                ticketView.description2.setVisibility(View.GONE);
            }

        } else {
            ticketView.description2.setVisibility(View.GONE);
        }
    }
}
