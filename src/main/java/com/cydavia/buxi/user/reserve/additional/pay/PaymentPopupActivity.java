/*
 * Runs the payment popup for a reservation. It reads the standby arguments, then builds a
 * PayInfoModel once the user info arrives, and the model's change callback redraws the view
 * controllers for reservation, coupon, mileage, point, payment type and bill. Pressing pay takes a
 * lock, checks the terms box, the email and the phone, passes a sharing-terms check and sends a
 * RentReservationRequest, whose response goes on to PayHelper.doPay. The outcome comes back as a
 * PaymentResultEvent on the EventBus. Success shows a summary popup, and closing that popup posts
 * a PaymentSuccessEvent that finishes this activity. The pay lock is shared state, and each path
 * that stops short of payment releases it.
 */
package com.cydavia.buxi.user.reserve.additional.pay;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.ChangeDetector;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.MembershipCardInfo;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.core.model.UserMaster;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.core.protocol.RentReservationRequest;
import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.core.protocol.SendVerifyEmailRequest;
import com.cydavia.buxi.core.protocol.SendVerifyEmailResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.account.TermNewDetailActivity;
import com.cydavia.buxi.user.asiana.AsianaActivity;
import com.cydavia.buxi.user.common.controller.BillInfoVCO;
import com.cydavia.buxi.user.common.controller.CouponVCO;
import com.cydavia.buxi.user.common.controller.PaymentTypeVCO;
import com.cydavia.buxi.user.common.controller.ReservationInfoVCO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.GuestCheckEvent;
import com.cydavia.buxi.user.common.event.PaymentResultEvent;
import com.cydavia.buxi.user.common.event.PaymentSuccessEvent;
import com.cydavia.buxi.user.common.event.SharingTermsCheckResult;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.service.CompleteReservationService;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.UIUtil;
import com.cydavia.buxi.user.domain.marketing.ReservationCompletEvent;
import com.cydavia.buxi.user.lpoint.LPointActivity;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.UseConfirmStandbyCheckPopup;
import com.cydavia.buxi.user.reserve.additional.pay.model.PayInfoModel;
import com.cydavia.buxi.user.reserve.additional.pay.view.AccumulateMileageView;
import com.cydavia.buxi.user.reserve.additional.pay.view.AccumulateMileageViewModel;
import com.cydavia.buxi.user.userinfo.ChangeEmailPopup;
import com.cydavia.buxi.user.userinfo.ChangePhonePopup;
import com.cydavia.buxi.user.userinfo.EmailSentPopup;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The layout is set in initPopup with setContentView, while getLayoutResource returns 0. The model
 * exists only after the first user-info response, so several handlers check model for null first.
 */
public class PaymentPopupActivity extends BasePopupActivity {

    public static final String ARG_RETURN_TEXT = "ARG_RETURN_TEXT";

    private static final String TAG = "PaymentPopupActivity";

    TextView mTitle;
    ScrollView scrollView;
    TextView seeTerm, carType;
    private View paymentContainer;
    View priceReturn;

    /**
     * The earn-type selector. Its view model holds the chosen type (BUXI, LPOINT or ASIANA) and
     * the amount to earn, and every change is followed by a fresh bind.
     */
    AccumulateMileageView accumulateMileageView;
    TextView priceReturnText;
    View mileageContainer, lPointContainer, couponContainer;

    CheckBox agreeCheckBox01;
    TextView payButton;

    /**
     * These controllers are created in initPopup against the decor view. They get the model
     * accessor only once userPayTypeSetting has built the model.
     */
    private BillInfoVCO billInfoVCO;
    private CouponVCO couponVCO;
    private MileageVCO mileageVCO;
    private LPointVCO lpointVCO;
    private PaymentTypeVCO paymentTypeVCO;
    private ReservationInfoVCO reservationInfoVCO;

    /**
     * These hold the last final price and the last coupon, so the model callback can tell a real
     * change from a redraw. The coupon detector controls when the payment type is forced again.
     */
    ChangeDetector<Double> totalPriceChangeDetector = new ChangeDetector<>();
    ChangeDetector<Coupon> couponChangeDetector = new ChangeDetector<>();

    PayInfoModel model;

    /**
     * Read once in initPopup. It supplies the deadline hours, the payback rate and the card point
     * units used by the deadline check and the earn calculations.
     */
    private MasterDO masterDO;
    /**
     * Set in userPayTypeSetting and falls back to CARD. doPay sends its value, and PayHelper
     * receives its isSkipPayment flag.
     */
    private UserInfoDO.PayType userPayType;

    /**
     * Filled once from optional intent arguments. They decide the standby flags on the temporarily
     * saved reservation and which text the success popup shows.
     */
    private UseConfirmStandbyCheckPopup.TYPE standbyType;
    private UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE confirmReservationType;
    private boolean isStandBy;


    /**
     * Requests 1 to 3 are the ones for which onActivityResult builds and posts a
     * PaymentSuccessEvent. Any other code returns before that step.
     */
    private static final int REQ_PAYMENT_SUCCESS = 1;
    private static final int REQ_PAYMENT_ROUND_DISCOUNT = 2;
    private static final int REQ_GUEST_QUEST_SIGN = 3;
    private static final int REQ_TERMS_CHECK = 4;
    public static final int REQ_LPOINT = 5;
    public static final int REQ_EARN_ASIANA = 6;
    public static final int REQ_EARN_LPOINT = 7;
    /**
     * Read in onActivityResult. A null value turns into an empty return type on the success event.
     */
    private Integer guestDuplicateResultCode;

    /**
     * True while a payment attempt is in progress. payButton returns early while it is set, so
     * repeated taps start no second request.
     */
    private boolean isPayButtonLock = false;

    AccumulateMileageViewModel accumulateMileageViewModel;

    /**
     * Shared with LPointVCO and cleared in onDestroy.
     */
    private CompositeSubscription subscriber = new CompositeSubscription();

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_payment);
        // Each argument is optional. A missing STANDBY_TYPE gives null, a missing
        // CONFIRM_RESERVATION_TYPE gives NON_SELECTED, and a missing ARG_IS_STANDBY gives false.
        standbyType = Util.hasArg(this, "STANDBY_TYPE") ? (UseConfirmStandbyCheckPopup.TYPE) Util.getSerializableArg(this, "STANDBY_TYPE") : null;
        confirmReservationType = Util.hasArg(this, "CONFIRM_RESERVATION_TYPE") ? (UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE) Util.getSerializableArg(this, "CONFIRM_RESERVATION_TYPE") : UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.NON_SELECTED;
        isStandBy = Util.hasArg(this, "ARG_IS_STANDBY") ? (Boolean) Util.getSerializableArg(this, "ARG_IS_STANDBY") : false;

        masterDO = MasterDO.get();

        accumulateMileageView = (AccumulateMileageView) findViewById(R.id.mileageView);
        mTitle = (TextView) findViewById(R.id.mTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        seeTerm = (TextView) findViewById(R.id.seeTerm);
        carType = (TextView) findViewById(R.id.carType);
        paymentContainer = findViewById(R.id.paymentContainer);
        priceReturn = findViewById(R.id.priceReturn);
        priceReturnText = (TextView) findViewById(R.id.priceReturnText);
        mileageContainer = findViewById(R.id.mileageContainer);
        lPointContainer = findViewById(R.id.lpointContainer);
        couponContainer = findViewById(R.id.coupon_container);
        agreeCheckBox01 = (CheckBox) findViewById(R.id.checkbox01);
        payButton = (TextView) findViewById(R.id.pay);

        // Handles a tap on the ASIANA earn option. It does nothing while the model is absent or
        // ASIANA is already chosen, so tapping the current type does not open the card screen
        // again.
        Runnable onClickAsiay = () -> {
            if (model != null && !accumulateMileageViewModel.getAccumulateType().equals(AccumulateMileageViewModel.MileageType.ASIANA)) {

                // A one-shot listener. It removes itself when REQ_EARN_ASIANA returns, whatever
                // the result. Only RESULT_OK stores the card info and switches the selector to
                // ASIANA with a freshly computed earn amount, so a cancel keeps the previous type.
                registerListener(new BaseActivity.AbstractListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        super.onActivityResult(requestCode, resultCode, data);
                        if (requestCode == PaymentPopupActivity.REQ_EARN_ASIANA) {
                            unregisterListener(this);
                            if (resultCode == RESULT_OK) {
                                MembershipCardInfo membershipCardInfo = (MembershipCardInfo) data.getSerializableExtra("extra_asiana_result");
                                if (model != null) {
                                    model.setEarnAsianaInfo(membershipCardInfo);

                                    LogUtil.d(TAG, "onActivityResult - bind ASIANA");

                                    accumulateMileageViewModel.changeTypeWithMileage(AccumulateMileageViewModel.MileageType.ASIANA, getEarnMileage(BillInfoVCO.MileageType.ASIANA));
                                    accumulateMileageView.bind(accumulateMileageViewModel);
                                }
                            }
                        }
                    }
                });
                    // The card screen receives the ASIANA earn amount and the reservation's group
                    // flag. That flag also picks the unit in calculateMileagePermitMinus.
                    startActivityForResult(AsianaActivity.newIntent(getActivity(), getEarnMileage(BillInfoVCO.MileageType.ASIANA), model.getReservation().getIsGroup()), PaymentPopupActivity.REQ_EARN_ASIANA);
            }
        };

        // The same pattern for LPOINT, with request code REQ_EARN_LPOINT and result key
        // extra_lpoint_result. getEarnMileage returns 0 while the model is null.
        Runnable onClickLPoint = () -> {
            if (!accumulateMileageViewModel.getAccumulateType().equals(AccumulateMileageViewModel.MileageType.LPOINT)) {
                registerListener(new BaseActivity.AbstractListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        super.onActivityResult(requestCode, resultCode, data);
                        if (requestCode == PaymentPopupActivity.REQ_EARN_LPOINT) {
                            unregisterListener(this);
                            if (resultCode == RESULT_OK) {
                                MembershipCardInfo membershipCardInfo = (MembershipCardInfo) data.getSerializableExtra("extra_lpoint_result");
                                if (model != null) {
                                    model.setEarnLPointInfo(membershipCardInfo);
                                    accumulateMileageViewModel.changeTypeWithMileage(AccumulateMileageViewModel.MileageType.LPOINT, getEarnMileage(BillInfoVCO.MileageType.LPOINT));
                                    accumulateMileageView.bind(accumulateMileageViewModel);
                                }
                            }
                        }
                    }
                });
                startActivityForResult(LPointActivity.newIntent(getActivity(), LPointActivity.TYPE.EARN, getEarnMileage(BillInfoVCO.MileageType.LPOINT)), PaymentPopupActivity.REQ_EARN_LPOINT);
            }

        };

        // Choosing BUXI needs no extra screen. The model is switched back to plain mileage
        // earning, and the selector is rebound with the BUXI amount.
        Runnable onClickBuxi = () -> {
            model.setEarnMileage();
            accumulateMileageViewModel.changeTypeWithMileage(AccumulateMileageViewModel.MileageType.BUXI, getEarnMileage(BillInfoVCO.MileageType.BUXI));
            accumulateMileageView.bind(accumulateMileageViewModel);
        };

        // Starts on BUXI with 0 to earn. The model callback fills in the real amount once prices
        // are known.
        accumulateMileageViewModel = new AccumulateMileageViewModel(AccumulateMileageViewModel.MileageType.BUXI, 0.0, onClickBuxi, onClickLPoint, onClickAsiay);
        LogUtil.d(TAG, "initPopup - bind");
        accumulateMileageView.bind(accumulateMileageViewModel);

        findViewById(R.id.pay).setOnClickListener((p) -> payButton());

        mTitle.setText(getPopupTitle());
        scrollView = (ScrollView) Util.findView(this, R.id.scrollView);

        View rootView = getWindow().getDecorView();
        reservationInfoVCO = new ReservationInfoVCO(rootView);
        paymentTypeVCO = new PaymentTypeVCO(rootView);
        couponVCO = new CouponVCO(this, false);
        mileageVCO = new MileageVCO(this, rootView);
        lpointVCO = new LPointVCO(this, rootView, subscriber);
        billInfoVCO = new BillInfoVCO(this, true);

        mileageVCO.setVisible(true);
        lpointVCO.setVisible(true);
        couponVCO.setVisible(true);

        // Fetches the user info. The result of UserInfoDO.save goes to userPayTypeSetting, which
        // is where the model is first created. An error is only printed, so model stays null and
        // payButton keeps showing the wait message.
        toForeground(getBuxiApi().getUserInfo(new GetUserInfoRequest())).subscribe(new Subscriber<GetUserInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(GetUserInfoResponse response) {
                userPayTypeSetting(UserInfoDO.save(response.getUserInfo()));
            }
        });

        seeTerm.setText(Html.fromHtml(getString(R.string.rental_term_highlight)));

        // Posting the scroll defers it to a later message on the handler instead of running it
        // during initPopup.
        handler.post(() -> {
            Util.scrollBottomToTop(scrollView, 800);
        });

        // The price-return row is shown only for two adults or fewer. For example, 3 adults hides
        // it, and so does a model that is not built yet. The model callback applies the same rule
        // again.
        if (model != null && model.getReservation().getAdultCnt() <= 2) {
            priceReturn.setVisibility(View.VISIBLE);
        } else {
            priceReturn.setVisibility(View.GONE);
        }
        // Opens the rental terms. The listener removes itself on the first result it sees, of any
        // request code, and ticks the agree box only on RESULT_OK.
        Util.onClick(this, new int[]{R.id.seeTerm}, view -> {
            registerListener(new BaseActivity.AbstractListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);

                    unregisterListener(this);
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    if (view.getId() == R.id.seeTerm) {
                        agreeCheckBox01.setChecked(true);
                    }
                }
            });
            Util.newActivity(getContext(), TermNewDetailActivity.class)
                    .arg(new BundleBuilder().put("content", "https://www.rental-terms.example/terms/rental?lang=" + TimeUtil.getDefaultLocale().getLanguage()))
                    .startForResult(REQ_TERMS_CHECK);
        });

    }

    @Override
    @Deprecated
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes everything added to the composite, including the requests added by
        // LPointVCO.
        if (subscriber != null) {
            subscriber.clear();
        }
        super.onDestroy();
    }

    /**
     * @param uido null일 시, 비회원 결제
     */
    private void userPayTypeSetting(UserInfoDO uido) {
        // The standby flags are written to the temporarily saved reservation of the current user
        // id. CONFIRM_RESERVATION forces standby off and confirmation on, and any other type
        // copies the ARG_IS_STANDBY value with confirmation off.
        TemporarySavedReservationDO tsrdo = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(this));

        if (confirmReservationType == UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.CONFIRM_RESERVATION) {
            tsrdo.setIsStandby(false);
            tsrdo.setIsStandbyConfirm(true);
        } else {
            tsrdo.setIsStandby(isStandBy);
            tsrdo.setIsStandbyConfirm(false);
        }
        tsrdo.save();

        // The model is created only once. Later calls, from changeAccount or the email recheck,
        // only refresh the mileage cap and the pay type.
        if (model != null) {
            if (uido != null) model.setMaxMileage(uido.getMileage());
        } else {
            // This callback redraws the whole popup from the model and runs again whenever the
            // model reports a change.
            model = new PayInfoModel(this, couponVCO, masterDO, () -> {

                // Nothing is drawn until the model has a reservation.
                if (model.getReservation() == null) {
                    return;
                }

                carType.setText(model.getCarType());
                priceReturn.setVisibility(model.getReservation().getAdultCnt() <= 2 ? View.VISIBLE : View.GONE);

                reservationInfoVCO.bind(model.getReservation());
                mileageVCO.showMileagePoint(model.getSuggestMileage());
                lpointVCO.showLPoint(model.getSelectedLPoint());

                PriceType price = model.getPrice();
                if (price != null) {
                    Double finalValue = price.getFinalValue();
                    // The detector stores the new final price so that a later change can be told
                    // apart from a redraw.
                    if (totalPriceChangeDetector.isChanged(finalValue)) {
                        totalPriceChangeDetector.setValue(finalValue);
                    }

                    // A final price of zero or less turns off mileage and point use and disables
                    // both controls, since there is nothing left to pay with them.
                    if (finalValue <= 0) {
                        model.setUseMileage(false);
                        model.setUseLPoint(false);
                        mileageVCO.disableByNoPrice();
                        lpointVCO.disableByNoPrice();
                    }
                    // The earn amount follows the type chosen on the model. When the final price
                    // after discounts is zero or less, the payment method section is hidden.
                    double earnMileage = getEarnMileage(model.getEarnMileType());
                    if (model.getFinalPrice() <= 0) {
                        paymentContainer.setVisibility(View.GONE);
                    } else {
                        paymentContainer.setVisibility(View.VISIBLE);

                    }
                    // If the chosen type earns nothing, the model and the selector fall back to
                    // BUXI. For example, ASIANA with no matching card unit gives 0, so BUXI is
                    // selected.
                    if (earnMileage == 0) {
                        model.setEarnMileage();
                        accumulateMileageViewModel.setAccumulateType(AccumulateMileageViewModel.MileageType.BUXI);
                    }
                    accumulateMileageViewModel.setMileage(earnMileage);
                    accumulateMileageView.bind(accumulateMileageViewModel);
                }

                Coupon selectedCoupon = model.getSelectedCoupon();
                couponVCO.showCoupon(selectedCoupon);

                // The extra note appears only when a coupon is applied and the model reports that
                // mileage will not be returned.
                if (selectedCoupon != null && model.shouldShowMileageNoReturn()) {
                    couponVCO.addTextView(R.string.minus_total_price);
                }

                // forcePayType runs once for each coupon change, not on every redraw. A null
                // cardIssuerCode counts as 0. A nonzero issuer code forces PGType.EASY, and a
                // coupon without an issuer code, or no coupon at all, passes null.
                if (couponChangeDetector.isChanged(selectedCoupon)) {
                    couponChangeDetector.setValue(selectedCoupon);

                    if (selectedCoupon != null) {
                        int cardIssuerCode = selectedCoupon.cardIssuerCode != null ? selectedCoupon.cardIssuerCode : 0;
                        if (cardIssuerCode == 0) {
                            paymentTypeVCO.forcePayType(null);
                        } else {
                            paymentTypeVCO.forcePayType(PGType.EASY);
                        }
                    } else {
                        paymentTypeVCO.forcePayType(null);
                    }
                }

                // The points column shows the selected LPoint amount when point-use info is
                // present, and otherwise the BUXI mileage, with the MileageType to match.
                billInfoVCO.bind(new BillInfoVCO.Props(
                        price

                        , model.getAgreeExtraFee()
                        , model.getUseLPointInfo() != null ? model.getSelectedLPoint() : model.getMileage()
                        , 0.0
                        , model.getPGType().currencyStrategy
                        , model.getUseLPointInfo() != null ? BillInfoVCO.MileageType.LPOINT : BillInfoVCO.MileageType.BUXI
                ));
            });
            // All five controllers share one model accessor, so they read the same state that the
            // callback draws.
            mileageVCO.setGetModelImpl(model.getModelImpl());
            lpointVCO.setGetModelImpl(model.getModelImpl());
            billInfoVCO.setGetModelImpl(model.getModelImpl());
            paymentTypeVCO.setGetModelImpl(model.getModelImpl());
            couponVCO.setGetModelImpl(model.getModelImpl());
        }

        model.changeUserInfo(false);


        // For a logged-in user the mileage cap comes from the user info, with null read as 0, the
        // pay type defaults to CARD, and the coupon, mileage and point sections are shown. With no
        // user the pay type is CARD and the sections stay as they were.
        if (uido != null) {
            model.setMaxMileage(uido.mileage == null ? 0 : uido.mileage);
            userPayType = uido.getPayType();
            if (userPayType == null) userPayType = UserInfoDO.PayType.CARD;

            couponContainer.setVisibility(View.VISIBLE);
            mileageContainer.setVisibility(View.VISIBLE);
            lPointContainer.setVisibility(View.VISIBLE);
        } else {
            userPayType = UserInfoDO.PayType.CARD;

        }
    }

    /**
     * A login or logout re-runs the setup with the new user info, which may be null.
     */
    @Override
    protected void changeAccount(UserInfoDO uido, boolean isLogin) {
        userPayTypeSetting(uido);
    }

    /**
     * The checks run in order: the agree box, then model readiness, then the lock. An unticked box
     * shows a message and scrolls to the bottom after 800 ms.
     */
    public void payButton() {//버튼 입력시 체크여부확인

        if (!agreeCheckBox01.isChecked()) {
            showMessage(R.string.toast_agree_term);
            handler.postDelayed(() -> {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }, 800);

        } else if (model == null || model.isLoading()) {
            showMessage(R.string.wait_for_while);
        } else if (isPayButtonLock) {
            return;
        } else {
            // The lock is taken before the async checks, so taps during them return early.
            payButtonLockSetting(true);
            ensureVerifiedEmailPhone(() -> {
                // Group reservations, or a stored PREF_SHARE_POPUP_IN of true, skip the
                // sharing-terms popup and go straight to the handler with an all-checked result.
                if (model.getReservation().getIsGroup() || Prefs.getBoolean("PREF_SHARE_POPUP_IN", false)) {
                    onSharingTermsCheckEvent(new SharingTermsCheckResult(true));
                } else {
                    Util.newActivity(this, SharingTermsCheckPopup.class).start();
                }
            });
        }
    }

    /**
     * Receives SharingTermsCheckResult events on the main thread. All checked continues to doPay,
     * and anything else releases the lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharingTermsCheckEvent(SharingTermsCheckResult result) {
        if (result.isAllCheck()) {
            doPay();
        } else {
            payButtonLockSetting(false);
        }
    }

    /**
     * The guest details come from the GuestCheckEvent singleton, not from the event argument. They
     * are copied into the reservation before paying.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuestCheckEvent(GuestCheckEvent event) {
        model.getReservation().setActualUserName(GuestCheckEvent.getInstance().getGuestName());
        model.getReservation().setActualUserEmail(GuestCheckEvent.getInstance().getGuestEmail());
        model.getReservation().setPhoneNumber(GuestCheckEvent.getInstance().getGuestPhoneNumber());
        doPay();

    }

    /**
     * Builds the reservation request from the model and sends it. The lock stays held on success
     * until the payment result or the close of the pay activity releases it.
     */
    private void doPay() {
        RentReservationRequest rentReservationRequest = new RentReservationRequest();
        ReservationType rentReservation = model.getReservation().getReservationType(getContext());
        rentReservation.setMileage(model.getMileage());


        rentReservation.setAgreeExtraFee(model.getAgreeExtraFee());

        rentReservation.setIsUpgradedVehicle(model.isUpgradedVehicle());
        Coupon coupon = model.getSelectedCoupon();
        // The coupon code goes through TextUtil.fillCouponCode, and no coupon sends null
        // explicitly.
        if (coupon != null)
            rentReservation.setCouponCode(TextUtil.fillCouponCode(coupon.getCouponCode()));
        else
            rentReservation.setCouponCode(null);

        rentReservation.setPayType(userPayType.getValue());

        rentReservation.setActualUserRealName(model.getReservation().getActualUserRealName());
        rentReservationRequest.setReservation(rentReservation);
        // Membership cards are appended in this order: the LPOINT earn card, the LPOINT use card,
        // then the ASIANA earn card. An earn card is added only when its type is the one selected
        // and its info is present, so at most one earn card is added.
        double usedLPoint = 0;
        if (accumulateMileageViewModel.getAccumulateType().equals(AccumulateMileageViewModel.MileageType.LPOINT) && model.getEarnLPointInfo() != null) {
            rentReservationRequest.getMembershipCardInfoList().add(model.getEarnLPointInfo());
        }
        if (lpointVCO.useLPointCheckBox.isChecked() && model.getUseLPointInfo() != null) {
            rentReservationRequest.getMembershipCardInfoList().add(model.getUseLPointInfo());
            usedLPoint = model.getUseLPointInfo().getPoint();
            Log.d("usedLpointcheck", String.valueOf(usedLPoint));
        }
        if (accumulateMileageViewModel.getAccumulateType().equals(AccumulateMileageViewModel.MileageType.ASIANA) && model.getEarnAsianaInfo() != null)
            rentReservationRequest.getMembershipCardInfoList().add(model.getEarnAsianaInfo());

        // The anonymous subscriber can capture only an effectively final local, and usedLPoint is
        // reassigned above, so a final copy is taken.
        double finalUsedLPoint = usedLPoint;
        toForeground(getBuxiApi().rentReservation(rentReservationRequest)).subscribe(new Subscriber<RentReservationResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request releases the lock so the user can try again.
                payButtonLockSetting(false);
                LogUtil.e(TAG, e);
                Log.d("rentreservationcheck", String.valueOf(e));
            }

            @Override
            public void onNext(RentReservationResponse response) {
                Log.d("usedfinalLpointcheck", String.valueOf(finalUsedLPoint));
                // The returned receipt number is stored on the reservation, and the departure date
                // is turned into a Calendar. The saved ReservationDO then goes to PayHelper
                // together with the pay type, the skip flag, the final price, the coupon, the
                // mileage and the LPoint amount used.
                model.getReservation().setReturnReceiptNo(response.getRentReservation().getReturnReceiptNo());
                Date ymd = response.getRentReservation().getDepartureYmd();
                Calendar calendar = Calendar.getInstance(Locale.KOREA);
                calendar.setTime(ymd);
                ReservationDO rdo = ReservationDO.save(response);
                PayHelper.doPay(getContext(), rdo.getReceiptNo(), model.getPGType(), PayType.RESERVATION, calendar, rdo, userPayType.isSkipPayment(), model.getFinalPrice(), model.getSelectedCoupon(), model.getMileage(), finalUsedLPoint);

            }
        });
    }

    /**
     * Runs afterIt only when the stored user has an email and a phone, both verified. Every other
     * branch releases the lock, and afterIt is skipped.
     */
    private void ensureVerifiedEmailPhone(Runnable afterIt) {// 결제시 이메일 유무 및 인증확인
        UserInfoDO uido = BuxiAccount.getUserInfo(getContext());

        // Without stored user info, payment does not continue.
        if (uido == null) {
            payButtonLockSetting(false);
            return;
        }

        String email = uido.getEmail();
        if (email == null) {
            Util.newActivity(getContext(), ChangeEmailPopup.class).start();
            payButtonLockSetting(false);
        } else if (!uido.isVerifiedEmail) {
            toForeground(getBuxiApi().getUserInfo(new GetUserInfoRequest())).
                    subscribe(new Observer<GetUserInfoResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            payButtonLockSetting(false);
                        }

                        @Override
                        public void onNext(GetUserInfoResponse response) {
                            userPayTypeSetting(UserInfoDO.save(response.getUserInfo()));

                            if (BuxiAccount.getUserInfo(getContext()).isVerifiedEmail) {
                                afterIt.run();
                            } else {
                                // Still unverified: a verification email is sent to the stored
                                // address, and the sent popup is shown. Payment is not resumed
                                // here.
                                SendVerifyEmailRequest sendVerifyEmailRequest = new SendVerifyEmailRequest();
                                sendVerifyEmailRequest.setEmail(email);
                                toForeground(getBuxiApi().sendVerifyEmail(sendVerifyEmailRequest)).subscribe(new Subscriber<SendVerifyEmailResponse>() {
                                    @Override
                                    public void onCompleted() {
                                        // NOP
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        payButtonLockSetting(false);
                                    }

                                    @Override
                                    public void onNext(SendVerifyEmailResponse response) {
                                        payButtonLockSetting(false);
                                        Util.newActivity(getContext(), EmailSentPopup.class)
                                                .arg(new BundleBuilder()
                                                        .put("ARG_EMAIL", email))
                                                .start();
                                    }
                                });
                            }
                        }
                    });
        } else if (!uido.isVerifiedPhone) {
            // An unverified phone leads to the phone change popup instead of payment.
            payButtonLockSetting(false);
            Util.newActivity(getContext(), ChangePhonePopup.class).start();
        } else {
            afterIt.run();
        }
    }


    /**
     * Handles results posted for payments. Only RESERVATION results are handled, and others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentResult(PaymentResultEvent event) {
        if (event.payType != PayType.RESERVATION) return;
        if (event.isSuccess) {
            // Flags for the completion event: a coupon is used when usedCoupon is not null, and
            // mileage or points count as used only when above 0.
            boolean useCoupon = event.paymentInfo.usedCoupon != null;
            boolean useMileage = event.paymentInfo.usedMileage > 0;
            boolean useLPoint = event.paymentInfo.usedLPoint > 0;
            AppRegistry.INSTANCE.getEventBus().publish(new ReservationCompletEvent(useCoupon, useMileage, useLPoint));

            // The payment is first stored as uncomplete, then the completion work is queued, and
            // the reservation is marked payment-verified.
            UncompleteReservationDO.save(
                    event.receiptNo, event.currencyCode, event.cardHash, event.cardIssuerCode, event.cardBin);

            CompleteReservationService.enqueueWork(getApplicationContext());

            ReservationDO.setPaymentVerify(event.receiptNo);

            int assignVehicle = masterDO.getDeadline().getAssignVehicle();
            BundleBuilder bb = new BundleBuilder()
                    .put("ga_name", "결제 완료")
                    .put("title", getString(R.string.xml_payment_25))
                    .put("content", getString(R.string.xml_payment_26))
                    .put("contentColor", Color.parseColor("#212121"));
            // The popup text depends on whether the booking fell after the deadline. The
            // reservation is looked up again by receipt number for its registration and departure
            // dates.
            ReservationDO reserveDO = ReservationDO.getByReceiptNo(event.receiptNo);
            StringBuilder contentText = new StringBuilder();
            if (!isReserveAfterDeadline(reserveDO)) {
                // Standby text is used only when the popup was opened as standby and the confirm
                // type is STANDBY_RESERVATION.
                if (isStandBy && (confirmReservationType == UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.STANDBY_RESERVATION)) {
                    if (standbyType == UseConfirmStandbyCheckPopup.TYPE.TIME_OVER) {
                        // Service codes containing AIR, compared in upper case, show the halved
                        // fromAirport and toAirport values. Other services show the
                        // standby_desc_09 text filled with 1.
                        if (model.getReservation().getServiceCode().toUpperCase().contains("AIR")) {
                            contentText.append(getString(R.string.standby_desc_05, String.valueOf(masterDO.getEnableReservationAfterAssign().fromAirport / 2),
                                    String.valueOf(masterDO.getEnableReservationAfterAssign().toAirport / 2)));
                        } else {
                            String standbyDesc09 = getString(R.string.standby_desc_09, 1);
                            contentText.append(standbyDesc09);
                            contentText.append("\n");
                        }
                        contentText.append(getString(R.string.standby_desc_06));
                        contentText.append("\n");
                    } else {
                        // A standby type other than TIME_OVER shows the standby assign hour
                        // formatted by TextUtil.formatHour.
                        contentText.append(getString(R.string.ticket_info_message_03, TextUtil.formatHour(getContext(), masterDO.getStandbyReservation().getAssignVehicle())));
                        contentText.append("\n");
                    }
                } else {
                    // A normal booking shows the regular assign hour from the deadline settings.
                    contentText.append(getString(R.string.ticket_info_message_01, TextUtil.formatHour(getContext(), assignVehicle)));
                    contentText.append("\n");
                    contentText.append(getString(R.string.ticket_info_message_02));
                    contentText.append("\n");
                }
                contentText.append(getString(R.string.ticket_info_message_05));
                contentText.append("\n");
                contentText.append(getString(R.string.ticket_info_message_06));
                contentText.append("\n");
            } else {
                // After the deadline, four bulleted notices replace the hour-based text.
                contentText.append("• ").append(getContext().getString(R.string.ticket_info_message_08)).append("\n");
                contentText.append("• ").append(getContext().getString(R.string.ticket_info_message_09)).append("\n");
                contentText.append("• ").append(getContext().getString(R.string.ticket_info_message_10)).append("\n");
                contentText.append("• ").append(getContext().getString(R.string.ticket_info_message_11)).append("\n");

            }
            // The pickup-change line always comes last, with no trailing newline.
            contentText.append("• ").append(getString(R.string.can_change_pickup));

            bb.put("content2", contentText.toString());

            // Started with REQ_PAYMENT_SUCCESS, so when it closes, onActivityResult posts the
            // PaymentSuccessEvent that finishes this activity.
            Util.newActivity(getContext(), SimplePopup.class)
                    .arg(bb)
                    .startForResult(REQ_PAYMENT_SUCCESS);
        } else {
            // A failure releases the lock and shows the event's message in a popup.
            payButtonLockSetting(false);
            Util.newActivity(getContext(), SimplePopup.class).arg(new BundleBuilder()
                    .put("ga_name", "결제실패")
                    .put("title", getString(R.string.xml_ticket_statuscode_1))
                    .put("content", event.message)
            ).start();

        }
    }

    /**
     * Decides whether a booking counts as past the deadline. A same-day departure always does, a
     * departure that is not exactly the next day never does, and a next-day departure does when
     * the registration hour is at or past the reservation deadline hour. For example, registered
     * at hour 21 with a deadline of 20 and departure the next day gives true, and registered at
     * hour 19 gives false.
     */
    private boolean isReserveAfterDeadline(ReservationDO rdo) {
        // regdt is passed to new Date, which reads it as milliseconds since the epoch.
        Date regDate = new Date(rdo.regdt);
        Calendar regDateCalendar = Calendar.getInstance();
        regDateCalendar.setTime(regDate);


        Date departureDate = rdo.getDepartureYmd();
        Calendar departureDateCalendar = Calendar.getInstance();
        departureDateCalendar.setTime(departureDate);

        if (regDateCalendar.get(Calendar.YEAR) == departureDateCalendar.get(Calendar.YEAR) &&
                regDateCalendar.get(Calendar.MONTH) == departureDateCalendar.get(Calendar.MONTH) &&
                regDateCalendar.get(Calendar.DAY_OF_MONTH) == departureDateCalendar.get(Calendar.DAY_OF_MONTH)) {
            //당일일 경우 입니다. 무조건 마감처리
            return true;
        }
        // The day after the booking, across a month's or a year's end too.
        Calendar nextDay = (Calendar) regDateCalendar.clone();
        nextDay.add(Calendar.DATE, 1);
        // Any other gap returns false. For example, a departure two days after registration is not
        // past the deadline.
        if (nextDay.get(Calendar.YEAR) != departureDateCalendar.get(Calendar.YEAR)
                || nextDay.get(Calendar.MONTH) != departureDateCalendar.get(Calendar.MONTH)
                || nextDay.get(Calendar.DAY_OF_MONTH) != departureDateCalendar.get(Calendar.DAY_OF_MONTH)) {
            //날짜가 하루만큼 차이가 나는지 확인해야 합니다.
            return false;
        }
        // The deadline is an hour of the day (0-23), as DateTimeHelperBO sets it.
        return regDateCalendar.get(Calendar.HOUR_OF_DAY) >= masterDO.getDeadline().getReservation();
    }

    /**
     * Handles the point-use screen, the pay activity close and the success popups. ASIANA earn
     * results are left to the listener registered in initPopup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_LPOINT) {
            if (resultCode == RESULT_OK) {
                MembershipCardInfo membershipCardInfo = (MembershipCardInfo) data.getSerializableExtra("extra_lpoint_result");

                // Only a card with use type 1 is taken as point-use info, and other use types are
                // ignored.
                if (membershipCardInfo.getUseType() == 1) {
                    if (model != null) {
                        model.setUseLPointInfo(membershipCardInfo);
                        lpointVCO.showLPoint(model.getSelectedLPoint());
                    }
                }
            }
        } else if (requestCode == REQ_EARN_ASIANA) {
            return;
        }
        // A non-OK result for PayHelper.PAY_ACTIVITY_CLOSE_CODE releases the pay lock so the user
        // can press pay again.
        if (requestCode == PayHelper.PAY_ACTIVITY_CLOSE_CODE && resultCode != RESULT_OK) {
            payButtonLockSetting(false);
        }

        // Only the success, round-discount and guest codes go on to build a success event.
        if (requestCode != REQ_PAYMENT_SUCCESS &&
                requestCode != REQ_PAYMENT_ROUND_DISCOUNT &&
                requestCode != REQ_GUEST_QUEST_SIGN) {
            return;
        }

        // The payment result is read as a sticky event, so the receipt number is still available
        // after the popup closes. A round-discount close with RESULT_OK also marks the event as a
        // return reservation.
        PaymentResultEvent paymentResult = EventBus.getDefault().getStickyEvent(PaymentResultEvent.class);
        PaymentSuccessEvent paymentSuccessEvent = new PaymentSuccessEvent(paymentResult.receiptNo);
        if (requestCode == REQ_PAYMENT_ROUND_DISCOUNT && resultCode == RESULT_OK) {
            paymentSuccessEvent.setReturnReservation();
        }

        // Concatenating a null Integer gives the text null, which is sent as an empty return type.
        // A set code is sent as its digits.
        String joinResult = guestDuplicateResultCode + "";
        if (joinResult.equals("null")) {
            paymentSuccessEvent.setReturnType("");
        } else {
            paymentSuccessEvent.setReturnType(joinResult);
        }
        // Posting the event reaches paymentSuccess below, which finishes this activity.
        EventBus.getDefault().post(paymentSuccessEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccess(PaymentSuccessEvent event) {
        finish();
    }

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_payment_01);
    }

    /**
     * True takes the lock and deactivates the pay button, and false releases it.
     */
    private void payButtonLockSetting(boolean enable) {
        isPayButtonLock = enable;
        UIUtil.activationConfirmButton(!enable, payButton);
    }

    @Override
    public String getScreenName() {
        return "결제하기팝업";
    }

    /**
     * Clamps the raw amount at 0. For example, a raw amount of -300 gives 0.
     */
    final double getEarnMileage(BillInfoVCO.MileageType mileageType) {
        return Math.max(0, calculateMileagePermitMinus(mileageType));
    }

    /**
     * Computes the amount earned for each type, which can be negative, from the price left after
     * mileage and points. Returns 0 with no model, no remaining price or no matching rate.
     */
    private double calculateMileagePermitMinus(BillInfoVCO.MileageType mileageType) {
        if (model == null || model.getMileageAffectedPrice() <= 0) {
            return 0;
        } else {
            if (model != null && masterDO != null) {
                if (mileageType == BillInfoVCO.MileageType.BUXI) {
                    if (masterDO.getMileageInfo() != null && masterDO.getMileageInfo().getMyPayback() != null) {
                        // For BUXI the earn is the rest times the payback percent. For example, a
                        // final value of 50000, mileage 5000, points 0 and payback 2 gives 45000 ×
                        // 2 / 100 = 900.
                        return (model.getPrice().getFinalValue() - model.getMileage() - model.getSelectedLPoint()) * masterDO.getMileageInfo().getMyPayback().getValue() / 100.0;
                    }
                } else if (mileageType == BillInfoVCO.MileageType.LPOINT) {

                    if (masterDO.getMembershipCardPoint() != null && masterDO.getMembershipCardPoint().getUnit() != null) {
                        // For LPOINT, the first unit with card type 1 and type 1 sets the rate.
                        // The rest is multiplied by its value directly, with no division by 100.
                        for (UserMaster.MembershipCardPoint.Unit unit : masterDO.getMembershipCardPoint().getUnit()) {
                            if (unit.getCardType() == 1 && unit.getType() == 1) {
                                return (model.getPrice().getFinalValue() - model.getMileage() - model.getSelectedLPoint()) * unit.getValue();
                            }
                        }
                    }
                } else if (mileageType == BillInfoVCO.MileageType.ASIANA) {
                    if (masterDO.getMembershipCardPoint() != null && masterDO.getMembershipCardPoint().getUnit() != null) {
                        // For ASIANA the earn is the unit's value itself, not a rate. Type 4
                        // applies to group reservations and type 3 to the others, and the first
                        // match wins.
                        for (UserMaster.MembershipCardPoint.Unit unit : masterDO.getMembershipCardPoint().getUnit()) {
                            if (unit.getCardType() == 2) {
                                if (unit.getType() == 4) {
                                    if (model.getReservation().getIsGroup())
                                        return unit.getValue();
                                } else if (unit.getType() == 3) {
                                    if (!model.getReservation().getIsGroup())
                                        return unit.getValue();
                                }
                            }
                        }
                    }
                }
            }
            // Also reached when no master data or matching unit exists, or when the type is none
            // of the three.
            return 0;
        }
    }
}
