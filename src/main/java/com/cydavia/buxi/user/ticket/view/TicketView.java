/*
 * Renders one reservation as a row of the ticket list and wires its buttons. The constructor
 * inflates the layout, looks up the plain views, and wraps grouped views in small holders that set
 * their own visibility from the value they are given. bind stores the reservation, resets what a
 * reused row may still carry, then hands the row to a binder chosen by state. Every click handler
 * and the timer model read the stored reservation when they run, so they act on the last bound
 * one. Change and cancel go through withFreshReservation, which needs setTicketListFragment to
 * have been given an attached fragment.
 */
package com.cydavia.buxi.user.ticket.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.ui.SimpleHolder;
import com.cydavia.buxi.user.ticket.ChangeReservationActivity;
import com.cydavia.buxi.user.ticket.ExtraPayPopup;
import com.cydavia.buxi.user.ticket.PTPPreviewActivity;
import com.cydavia.buxi.user.ticket.RoundReservationTimerController;
import com.cydavia.buxi.user.ticket.RoutePreviewActivity;
import com.cydavia.buxi.user.ticket.TaxiLocationActivity;
import com.cydavia.buxi.user.ticket.TicketCancelActivity;
import com.cydavia.buxi.user.ticket.TicketDetailPopup;
import com.cydavia.buxi.user.ticket.TicketListFragment;

import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One row of the ticket list. Each bind picks the binder for the reservation's state (History,
 * PaymentVerifying, ReservationComplete, VehicleAssigned, VehicleMoving, RidingComplete), which
 * fills the views and holders below. Tapping the row opens the ticket detail.
 */
public class TicketView extends FrameLayout implements SimpleHolder<ReservationDO> {
    /**
     * Supplied by whoever creates the row; this class never calls it, and only builds timerModel
     * for it.
     */
    final RoundReservationTimerController timerController;
    /**
     * This row's round-trip discount countdown; one model per row, so the controller's set holds a
     * row once.
     */
    final RoundReservationTimerController.TimerModel timerModel;
    /**
     * Read again from MasterDO.get() on every bind, so binders see the current value rather than
     * the one from when the row was created.
     */
    MasterDO masterDO;

    TextView ticketCode;
    TextView status;
    TextView departure;
    TextView destination;
    TextView startDate;
    LinearLayout waypointContainer;
    TextView ticket_info_message;
    View layoutAirport;
    LinearLayout layoutGate;
    TextView description2;
    View description3;
    View payment;

    /**
     * Each holder pairs a line's container with its content, so showing or hiding the line is
     * decided in one place from the value set.
     */
    final TextViewHolder estimationViewHolder;
    final DriverInfoViewHolder driverInfoViewHolder;
    final TextViewHolder vehicleInfoViewHolder;
    final TextViewHolder emergencyViewHolder;
    final TextViewHolder groupViewHolder;
    final MapDetailViewHolder mapDetailViewHolder;
    final ChangeCancelViewHolder changeCancelViewHolder;

    /**
     * Handed to the controller through timerModel; bind clears the text and shows the body before
     * each binder runs.
     */
    private final View timerBody;
    private final TextView timerText;

    /**
     * Null until setTicketListFragment is called; while it is null, the change and cancel buttons
     * do nothing.
     */
    private TicketListFragment ticketListFragment;
    /**
     * The reservation last bound, or null before the first bind; listeners and getRegDate read
     * this field when they run, not a copy taken at bind time.
     */
    private ReservationDO reservation;

    public TicketView(Context context, RoundReservationTimerController timerController) {
        super(context);
        this.timerController = timerController;
        // Must run before any findView below, which searches the children this adds.
        inflate(context, R.layout.view_ticket, this);

        ticketCode = Util.findView(this, R.id.ticketCode);
        status = Util.findView(this, R.id.status);
        departure = Util.findView(this, R.id.departure);
        destination = Util.findView(this, R.id.destination);
        startDate = Util.findView(this, R.id.startDate);
        waypointContainer = Util.findView(this, R.id.waypointContainer);
        ticket_info_message = Util.findView(this, R.id.ticket_info_message);
        layoutAirport = Util.findView(this, R.id.layoutAirport);
        layoutGate = Util.findView(this, R.id.layoutGate);
        description2 = Util.findView(this, R.id.description2);
        description3 = Util.findView(this, R.id.description3);
        payment = Util.findView(this, R.id.payment);
        timerBody = Util.findView(this, R.id.timerBody);
        timerText = Util.findView(this, R.id.timerText);

        // The holders are built only after inflation, because they take found views; the two-view
        // holders take the container first, then the text view.
        estimationViewHolder = new TextViewHolder(Util.findView(this, R.id.layoutEstimation), Util.findView(this, R.id.estimation));
        driverInfoViewHolder = new DriverInfoViewHolder(Util.findView(this, R.id.layoutDriver), Util.findView(this, R.id.driverName), Util.findView(this, R.id.driverPhoneNo));
        vehicleInfoViewHolder = new TextViewHolder(Util.findView(this, R.id.layoutVehicle), Util.findView(this, R.id.vehicleNo));
        emergencyViewHolder = new TextViewHolder(Util.findView(this, R.id.layoutEmergency), Util.findView(this, R.id.emergency));
        groupViewHolder = new TextViewHolder(Util.findView(this, R.id.layoutGroup), Util.findView(this, R.id.groupCode));
        mapDetailViewHolder = new MapDetailViewHolder(Util.findView(this, R.id.mapDetail));
        changeCancelViewHolder = new ChangeCancelViewHolder(Util.findView(this, R.id.changeReservation), Util.findView(this, R.id.cancelReservation));
        // The emergency line holds a tel: link.
        emergencyViewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());

        // Anonymous so that getRegDate reads the row's current reservation field; one instance
        // serves every reservation this row shows.
        timerModel = new RoundReservationTimerController.TimerModel() {
            @Override
            public TextView getTimerTextView() {
                return timerText;
            }

            @Override
            public View getTimerBodyView() {
                return timerBody;
            }

            @Override
            public long getRegDate() {
                // Example: before the first bind, or with regdt null, this gives 0 instead of
                // throwing while unboxing the null.
                return reservation == null || reservation.regdt == null ? 0 : reservation.regdt;
            }
        };

        // The null check makes a tap before the first bind do nothing.
        setOnClickListener(v -> {
            if (reservation != null) {
                Util.newActivity(getContext(), TicketDetailPopup.class)
                        .arg(new BundleBuilder().put(TicketDetailPopup.ARG_TICKET_NO, reservation.getId()))
                        .start();
            }
        });
        // The payment view is clickable on its own, so a tap there goes to this listener and the
        // row's detail listener does not run.
        payment.setOnClickListener(v -> {
            if (reservation != null) {
                ExtraPayPopup.start(getContext(), reservation.getExtraPayInfo());
            }
        });
    }

    /**
     * The fragment whose API and loading screen the change and cancel buttons use.
     */
    public void setTicketListFragment(TicketListFragment ticketListFragment) {
        this.ticketListFragment = ticketListFragment;
    }

    @Override
    public void bind(int position, ReservationDO rdo) {
        // Stored first, so that listeners and timerModel already see the new reservation while the
        // binder runs.
        reservation = rdo;
        masterDO = MasterDO.get();
        // Rows are reused: only RATING_PENDING and DONE get a status click, which the binder sets again.
        status.setOnClickListener(null);
        status.setClickable(false);
        // Shown by default; the binder removes the countdown model, which hides it, unless the
        // round-trip discount applies. The controller fills the text on its next tick.
        timerText.setText(null);
        timerBody.setVisibility(View.VISIBLE);
        // A new binder object is made for every bind; it is given this row and is not kept
        // afterwards.
        createBinder(rdo).bind(rdo);
    }

    /**
     * History rows ignore the status; others get the binder of their status, and the finished
     * statuses (rating pending, done, cancelled, no-show, unpaid, payment failed) the history one.
     */
    private BaseTicket createBinder(ReservationDO rdo) {
        // history is checked before the status, so a history row still gets History even when its
        // status is active.
        if (rdo.history) {
            return new History(this);
        }
        switch (rdo.getStatus()) {
            case PAYMENT_VERIFYING:
                return new PaymentVerifying(this);
            case RESERVATION_COMPLETE:
                return new ReservationComplete(this);
            case VEHICLE_ASSIGNED:
                return new VehicleAssigned(this);
            case VEHICLE_IS_MOVING:
                return new VehicleMoving(this);
            case RIDING_COMPLETE:
                return new RidingComplete(this);
            default:
                return new History(this);
        }
    }

    /**
     * Fetches the current reservation, then runs next with it. Nothing happens without an attached
     * fragment.
     */
    private void withFreshReservation(ReservationResponseHandler next) {
        // Also returns when no reservation is bound; in each of these cases the tap has no visible
        // effect.
        if (ticketListFragment == null || !ticketListFragment.isAdded() || reservation == null) {
            return;
        }
        GetReservationRequest req = new GetReservationRequest();
        // The request is keyed by receipt number, the same key the map screens receive.
        req.setReceiptNo(reservation.receiptNo);
        // The subscription is not kept, so it cannot be cancelled from this row; next runs once
        // for each response that is delivered.
        ticketListFragment.toForeground(ticketListFragment.getBuxiApi().getReservation(req))
                .throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetReservationResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // toForeground has already shown the error.
                    }

                    @Override
                    public void onNext(GetReservationResponse response) {
                        next.handle(response);
                    }
                });
    }

    /**
     * Each caller builds the next screen's arguments from the response it receives here.
     */
    private interface ReservationResponseHandler {
        void handle(GetReservationResponse response);
    }

    /**
     * A labelled line of the ticket; the whole line is hidden while its text is empty.
     */
    static class TextViewHolder {
        private final View body;
        final TextView text;

        TextViewHolder(View body, TextView text) {
            this.body = body;
            this.text = text;
        }

        /**
         * Example: null or "" hides the whole line, while "A" shows it. The text is set even when
         * hidden, so no old value remains in a reused row.
         */
        void setText(CharSequence value) {
            text.setText(value);
            body.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }

        void setTextColor(int color) {
            text.setTextColor(color);
        }
    }

    /**
     * Driver name and phone (a tel: link). Hidden without a name; the phone alone is hidden
     * without a number.
     */
    static class DriverInfoViewHolder {
        private final View body;
        private final TextView name;
        private final TextView phoneNo;

        DriverInfoViewHolder(View body, TextView name, TextView phoneNo) {
            this.body = body;
            this.name = name;
            this.phoneNo = phoneNo;
            phoneNo.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * The phone number and the whole line are decided separately. A name with no number shows
         * only the name. A number with no name is hidden along with its line.
         */
        void setDriverInfo(String driverName, CharSequence driverPhoneNo) {
            name.setText(driverName);
            phoneNo.setText(driverPhoneNo);
            phoneNo.setVisibility(TextUtils.isEmpty(driverPhoneNo) ? View.GONE : View.VISIBLE);
            body.setVisibility(TextUtils.isEmpty(driverName) ? View.GONE : View.VISIBLE);
        }

        /**
         * Colours both texts together, so the name and the number always match.
         */
        void setTextColor(int color) {
            name.setTextColor(color);
            phoneNo.setTextColor(color);
        }
    }

    /**
     * The map button: the planned route (before dispatch the point-to-point preview, after it the
     * driving route), or the taxi's live location.
     */
    class MapDetailViewHolder {
        private final View button;
        /**
         * Set by showMap or showTaxi and read only at click time; hideMap leaves it unchanged.
         */
        private boolean isTaxi;

        MapDetailViewHolder(View button) {
            this.button = button;
            // An inner class, so the listener reads the row's current reservation and context when
            // tapped.
            button.setOnClickListener(v -> {
                if (reservation == null) {
                    return;
                }
                Class<?> activity;
                if (isTaxi) {
                    activity = TaxiLocationActivity.class;
                } else if (reservation.vehicleDrivingService == null) {
                    activity = PTPPreviewActivity.class;
                } else {
                    activity = RoutePreviewActivity.class;
                }
                // The receipt number goes under a literal key, and all three screens receive the
                // same argument.
                Util.newActivity(getContext(), activity)
                        .arg(new BundleBuilder().put("ARG_RECEIPT_NO", reservation.receiptNo))
                        .start();
            });
        }

        void showMap() {
            isTaxi = false;
            button.setVisibility(View.VISIBLE);
        }

        void showTaxi() {
            isTaxi = true;
            button.setVisibility(View.VISIBLE);
        }

        void hideMap() {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Change and cancel buttons. Both fetch the reservation from the server first, so the next
     * screen gets current data.
     */
    class ChangeCancelViewHolder {
        private final View change;
        private final View cancel;

        ChangeCancelViewHolder(View change, View cancel) {
            this.change = change;
            this.cancel = cancel;
            // The receipt number and the whole response come from the fetch, not from the bound
            // row.
            change.setOnClickListener(v -> withFreshReservation(response ->
                    Util.newActivity(getContext(), ChangeReservationActivity.class)
                            .arg(new BundleBuilder()
                                    .put(ChangeReservationActivity.ARG_RECEIPT_NO, response.getRentReservation().getReceiptNo())
                                    .put(ChangeReservationActivity.ARG_RESERVATION_RESPONSE, response))
                            .start()));
            cancel.setOnClickListener(v -> {
                // Read from the bound row at tap time, before the fetch, and false when nothing is
                // bound; unlike the other two arguments it does not come from the response.
                boolean isStandby = reservation != null && reservation.getIsStandbyReservation();
                withFreshReservation(response ->
                        Util.newActivity(getContext(), TicketCancelActivity.class)
                                .arg(new BundleBuilder()
                                        .put(TicketCancelActivity.ARG_RECEIPT_NO, response.getRentReservation().getReceiptNo())
                                        .put(TicketCancelActivity.ARG_DRIVING_ID, response.getDrivingId())
                                        .put(TicketCancelActivity.ARG_IS_STAND_BY_RESERVATION, isStandby))
                                .start());
            });
        }

        /**
         * bind resets neither button, so each keeps the visibility the last binder gave it until
         * it is set again.
         */
        void showChange() {
            change.setVisibility(View.VISIBLE);
        }

        void hideChange() {
            change.setVisibility(View.GONE);
        }

        void showCancel() {
            cancel.setVisibility(View.VISIBLE);
        }

        void hideCancel() {
            cancel.setVisibility(View.GONE);
        }
    }
}
