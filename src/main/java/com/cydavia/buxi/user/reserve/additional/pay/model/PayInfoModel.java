/*
 * Holds the payment-screen state for a reservation and keeps its price in step with the server.
 * changeUserInfo loads the saved reservation and the user's mileage, then requests a cost.
 * setSelectedCoupon and the private updatePrice each send a cost request, cancelling any request
 * still pending. On a response they store the price, recompute the mileage suggestion and cap the
 * chosen L.POINT. Mileage use and L.POINT use exclude each other, at most one earn program is
 * held, and state changes run the onChanged callback.
 */
package com.cydavia.buxi.user.reserve.additional.pay.model;

import android.content.Context;

import com.cydavia.buxi.common.ChangeDetector;
import com.cydavia.buxi.core.model.MembershipCardInfo;
import com.cydavia.buxi.core.model.PriceType;
import com.cydavia.buxi.core.model.ReservationType;
import com.cydavia.buxi.core.protocol.CalculateCostRequest;
import com.cydavia.buxi.core.protocol.CalculateCostResponse;
import com.cydavia.buxi.net.buxi.BuxiDefinedException;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.controller.BillInfoVCO;
import com.cydavia.buxi.user.common.controller.CouponVCO;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.model.Coupon;
import com.cydavia.buxi.user.common.model.PGType;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.LocalizationUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.reserve.additional.pay.PayHelper;

import rx.Subscriber;
import rx.Subscription;

@SuppressWarnings("CanBeFinal")
public class PayInfoModel {
	/**
	 * Exposes this model through a single getter; getModelImpl() returns a lambda bound to this
	 * instance.
	 */
	public interface GetModelImpl {
		PayInfoModel getModel();
	}

	// Var.
	private BaseActivity activity;

	//정보
	private ReservationInfo reservation;
	/**
	 * Display name of the car type, set only by changeUserInfo.
	 */
	private String carType;
	/**
	 * Callback run after state changes and after each cost response so the screen can redraw; it
	 * may be null, so every call site checks it first.
	 */
	private Runnable onChanged;

	//기프티콘
	private CouponVCO couponVCO;

	//할인쿠폰
	private ChangeDetector<Coupon> couponChangeDetector = new ChangeDetector<>();

	//MasterData 관리자
	private MasterDO masterDO;

	//마일리지 관련
	private double maxMileage;
	/**
	 * When true, getMileage deducts suggestMileage; when false, the deduction is 0.
	 */
	private boolean useMileage;
	/**
	 * Computed by PayHelper from the final price, maxMileage and the card issuer code, and
	 * recomputed whenever the price or maxMileage changes.
	 */
	private double suggestMileage;
	/**
	 * Non-null means L.POINT is in use; its point value is what gets deducted, and
	 * calculateLPointValue may lower it.
	 */
	private MembershipCardInfo useLPointInfo;
	private MembershipCardInfo earnLPointInfo;
	private MembershipCardInfo earnAsianaInfo;

	//업그레이드 쿠폰
	private boolean isUpgradedVehicle;

	//가격
	private PriceType price;

	//PGTYPE 관련
	private PGType PGType;

	//기프티콘
	private Coupon selectedCoupon;

	/**
	 * Starts at 0 so getFinalPrice adds nothing until setAgreeExtraFee runs.
	 */
	private Double agreeExtraFee = .0;

	//when do calculation
	private Subscription subscription;

	//model get-er
	private GetModelImpl getModelImpl = () -> this;

	// Constructor
	public PayInfoModel(BaseActivity activity, CouponVCO couponVCO, MasterDO masterDO, Runnable onChanged) {
		this.activity = activity;
		this.onChanged = onChanged;
		this.couponVCO = couponVCO;
		this.masterDO = masterDO;
	}

	public GetModelImpl getModelImpl() {
		return getModelImpl;
	}

	/**
	 * Returns 0 when there is no coupon or the coupon has no issuer code; every
	 * PayHelper.suggestMileage call receives this value.
	 */
	public int getCardIssuerCode() {
		return selectedCoupon != null && selectedCoupon.cardIssuerCode != null ? selectedCoupon.cardIssuerCode.intValue() : 0;
	}

	// Mileage
	public void setMaxMileage(double maxMileage) {
		this.maxMileage = maxMileage;
		// Before the first cost response there is no price, so only the cap is stored and the
		// suggestion waits for the next response.
		if(price != null) {
			suggestMileage = PayHelper.suggestMileage(price.getFinalValue(), maxMileage, getCardIssuerCode());
			calculateLPointValue(price.getFinalValue());
		}
		if(onChanged != null)
			onChanged.run();
	}

	public void setUseMileage(boolean useMileage) {
		// Returning early when nothing changes avoids a redundant onChanged run.
		if(this.useMileage == useMileage)
			return;
		this.useMileage = useMileage;
		// Turning mileage on drops any L.POINT selection, since the two deductions exclude each
		// other.
		if(useMileage)
			useLPointInfo = null;
		if(onChanged != null)
			onChanged.run();
	}
	public void setUseLPoint(boolean useLPoint) {
		// L.POINT counts as on when useLPointInfo is set; nothing happens if that already matches
		// the request.
		if((useLPointInfo != null) == useLPoint)
			return;

		// Turning L.POINT on only clears mileage; the card info itself arrives later through
		// setUseLPointInfo.
		if(useLPoint)
			useMileage = false;
		else
			useLPointInfo = null;
		if(onChanged != null)
			onChanged.run();
	}

	public MembershipCardInfo getUseLPointInfo() {
		return useLPointInfo;
	}
	public void setUseLPointInfo(MembershipCardInfo info) {
		useLPointInfo = info;
		// Mileage goes off; onChanged runs even when it was off already, so the bill shows the points.
		useMileage = false;
		if(onChanged != null)
			onChanged.run();
	}
	public int getSelectedLPoint() {
		// Points deducted from the price, truncated to int; 0 when L.POINT is off.
		return useLPointInfo != null ? useLPointInfo.getPoint().intValue() : 0;
	}

	public MembershipCardInfo getEarnLPointInfo() {
		return earnLPointInfo;
	}
	/**
	 * Each earn setter calls this first, so at most one earn program is held at a time.
	 */
	public void resetEarn() {
		earnLPointInfo = null;
		earnAsianaInfo = null;
	}
	/**
	 * Earning Buxi mileage means neither program is set, which getEarnMileType reports as BUXI.
	 */
	public void setEarnMileage() {
		resetEarn();
	}
	public void setEarnLPointInfo(MembershipCardInfo info) {
		resetEarn();
		earnLPointInfo = info;
	}
	public MembershipCardInfo getEarnAsianaInfo() {
		return earnAsianaInfo;
	}
	public void setEarnAsianaInfo(MembershipCardInfo info) {
		resetEarn();
		earnAsianaInfo = info;
	}

	/**
	 * L.POINT is checked first, then Asiana, with BUXI as the fallback when neither is set.
	 */
	public BillInfoVCO.MileageType getEarnMileType() {
		if(earnLPointInfo != null)
			return BillInfoVCO.MileageType.LPOINT;
		if(earnAsianaInfo != null)
			return BillInfoVCO.MileageType.ASIANA;
		return BillInfoVCO.MileageType.BUXI;
	}

	/**
	 * The subscription is non-null only while a cost request is pending; doOnUnsubscribe clears it
	 * when the request ends or is cancelled.
	 */
	public boolean isLoading() {
		return subscription != null;
	}

	// PGType
	public PGType getPGType() {
		return PGType;
	}
	public void setPGType(PGType PGType) {
		this.PGType = PGType;
		if(onChanged != null)
			onChanged.run();
	}

	private void updatePrice(boolean isRealtime) {

		// Resyncs the change detector with the coupon actually applied, so a later
		// setSelectedCoupon compares against it.
		couponChangeDetector.setValue(selectedCoupon);
		// Cancels a pending request so an older response cannot overwrite this one.
		if(subscription != null)
			subscription.unsubscribe();

		CalculateCostRequest calculateCostRequest = new CalculateCostRequest();
		// Needs changeUserInfo to have run first, because that is the only place the reservation
		// is assigned.
		ReservationType reservation = getReservation().getReservationType(activity);
		reservation.setCouponCode(getSelectedCoupon() == null ? null : TextUtil.fillCouponCode(getSelectedCoupon().getCouponCode()));
		reservation.setCharterModelType(getReservation().getCarType());
		if(isRealtime) {
			reservation.setPayType(1);
			reservation.setReservationType(4);
		}
		calculateCostRequest.setReservation(reservation);

		subscription = activity.toForeground(activity.getBuxiApi().calculateCost(calculateCostRequest))
				.doOnUnsubscribe(() -> subscription = null)
				.subscribe(new Subscriber<CalculateCostResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if(e instanceof BuxiDefinedException) {
							BuxiDefinedException buxiException = (BuxiDefinedException) e;
							// Code 419 shows a toast naming the service; as a code starting with
							// 4, it then also falls into the coupon reset below.
							if(buxiException.getCode().equals("419"))
								activity.showMessage(activity.getString(R.string.toast_network_419, getServiceNameFromServiceCode(activity, PayInfoModel.this.reservation.getServiceCode())) + " [419]");

							// Codes starting with 4 are treated as coupon problems: the price is
							// requested again without a coupon, and mileage is left as it was.
							if(buxiException.getCode().startsWith("4")) {
								setSelectedCoupon(null, isRealtime);
								return;
							}
							// Codes starting with 8 turn mileage off; any other error is only
							// printed.
							if(buxiException.getCode().startsWith("8")) {
								setUseMileage(false);
							}
						}
					}

					@Override
					public void onNext(CalculateCostResponse calculateCostResponse) {
						// Order matters: the price is stored before the suggestion and the L.POINT
						// cap are recomputed from its final value, and onChanged runs last so
						// listeners see consistent values.
						price = calculateCostResponse.getPrice();
						couponVCO.setPriceType(price);

						double finalPrice = price.getFinalValue();
						suggestMileage = PayHelper.suggestMileage(finalPrice, maxMileage, getCardIssuerCode());
						calculateLPointValue(finalPrice);
						if(onChanged != null)
							onChanged.run();
					}
				});
	}

	/**
	 * Lowers the held L.POINT amount to PayHelper's suggestion for this price when the suggestion
	 * is smaller, and never raises it; for example, 5000 points with a suggestion of 3000 become
	 * 3000. The MembershipCardInfo object is changed in place.
	 */
	private void calculateLPointValue(Double finalPrice) {
		if(useLPointInfo != null) {
			double lpointSuggestMileage = PayHelper.suggestMileage(finalPrice, useLPointInfo.getPoint(), getCardIssuerCode());
			if(lpointSuggestMileage < useLPointInfo.getPoint())
				useLPointInfo.setPoint(lpointSuggestMileage);
		}
	}

	// Getters
	public double getSuggestMileage() {
		return suggestMileage;
	}

	public PriceType getPrice() {
		return price;
	}

	public double getMileage() {
		// Turning mileage off removes the deduction while keeping suggestMileage, so turning it
		// back on restores the same amount.
		return useMileage ? suggestMileage : 0;
	}

	public boolean isUpgradedVehicle() {
		return isUpgradedVehicle;
	}

	public Coupon getSelectedCoupon() {
		return selectedCoupon;
	}

	public void setSelectedCoupon(Coupon coupon, boolean isRealtime) {
		// Returns early when the detector reports the same coupon as last time, so a repeated
		// selection sends no request.
		if(!couponChangeDetector.isChanged(coupon))
			return;

		// The detector is updated at once, but selectedCoupon changes only in onNext, so a failed
		// request never leaves an unpriced coupon selected.
		couponChangeDetector.setValue(coupon);

		if(subscription != null) subscription.unsubscribe();

		// Set before the request, so it reflects the requested coupon even if pricing later fails.
		isUpgradedVehicle = coupon != null && coupon.getType() != null && coupon.getRewardType() == Coupon.REWARD_TYPE.DISCOUNT_CAR_UPGRADE;

		CalculateCostRequest calculateCostRequest = new CalculateCostRequest();
		ReservationType reservation = getReservation().getReservationType(activity);
		reservation.setCouponCode(coupon == null ? null : TextUtil.fillCouponCode(coupon.getCouponCode()));
		reservation.setCharterModelType(getReservation().getCarType());
		calculateCostRequest.setReservation(reservation);

		if(isRealtime) {
			reservation.setPayType(1);
			reservation.setReservationType(4);
		}

		subscription = activity.toForeground(activity.getBuxiApi().calculateCost(calculateCostRequest))
				.doOnUnsubscribe(() -> subscription = null)
				.subscribe(new Subscriber<CalculateCostResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On any failure the coupon is dropped by re-requesting without it, and
						// the detector is then set to null to match.
						setSelectedCoupon(null, isRealtime);
						couponChangeDetector.setValue(null);
						if(e instanceof BuxiDefinedException) {
							BuxiDefinedException buxiException = (BuxiDefinedException) e;
							if(buxiException.getCode().equals("419"))
								activity.showMessage(activity.getString(R.string.toast_network_419, getServiceNameFromServiceCode(activity, PayInfoModel.this.reservation.getServiceCode())) + " [419]");
						}
					}

					@Override
					public void onNext(CalculateCostResponse calculateCostResponse) {
						// The coupon becomes selected only once the server has priced it.
						PayInfoModel.this.selectedCoupon = coupon;
						price = calculateCostResponse.getPrice();
						couponVCO.setPriceType(price);

						double finalPrice = price.getFinalValue();
						suggestMileage = PayHelper.suggestMileage(finalPrice, maxMileage, getCardIssuerCode());
						calculateLPointValue(finalPrice);
						if(onChanged != null)
							onChanged.run();
					}
				});
	}

	public ReservationInfo getReservation() {
		return reservation;
	}

	public double getFinalPrice() {
		return getMileageAffectedPrice() + agreeExtraFee;
	}

	public double getMileageAffectedPrice() {
		// Deductions cannot push the price below 0: a final value of 10000 with 3000 mileage and
		// 2000 points gives 5000, while 12000 mileage gives 0.
		return Math.max(0, getPrice().getFinalValue() - getMileage() - getSelectedLPoint());
	}

	public boolean shouldShowMileageNoReturn() {
		// True when the deductions exceed the price, the same difference that
		// getMileageAffectedPrice clamps to 0; for example, 10000 - 12000 is negative.
		return getPrice().getFinalValue() - getMileage() - getSelectedLPoint() < 0;
	}

	public String getCarType() {
		return carType;
	}

	public void setAgreeExtraFee(Double agreeExtraFee) {
		this.agreeExtraFee = agreeExtraFee;
		if(onChanged != null)
			onChanged.run();
	}

	public Double getAgreeExtraFee() {
		return agreeExtraFee;
	}

	public void changeUserInfo(boolean isRealtime) {
		// Loads the user's saved reservation; when one is already held, its data is copied into
		// the loaded record and saved, so edits carry over.
		TemporarySavedReservationDO temporarySavedReservationDO = TemporarySavedReservationDO.findByUserId(BuxiAccount.getUserId(activity));
		if(this.reservation != null) {
			temporarySavedReservationDO.copy((TemporarySavedReservationDO) this.reservation);
			temporarySavedReservationDO.save();
		}
		this.reservation = temporarySavedReservationDO;

		Integer carType = temporarySavedReservationDO.getCarType();
		// Group reservations with a car type get a localized vehicle name. The master name is the
		// fallback when no model type matches, and if several models match, the last one wins.
		if(reservation.getIsGroup() && carType != null) {
			String carTypeString = masterDO.getCarName(carType);
			for(MasterDO.VehicleModel vehicleModel : masterDO.getVehicleModelList()) {
				if(vehicleModel.getType() == carType.intValue())
					switch(LocalizationUtil.getLanguageForApi()) {
						// The API language code picks the name field; "en" and any unlisted code
						// use English.
						case "ko":
							carTypeString = vehicleModel.getVehicleName().getKo();
							break;
						case "ja":
							carTypeString = vehicleModel.getVehicleName().getJa();
							break;
						case "zh-rtw":
							carTypeString = vehicleModel.getVehicleName().getZhRtw();
							break;
						case "zh-rcn":
							carTypeString = vehicleModel.getVehicleName().getZhRcn();
							break;
						case "en":
						default:
							carTypeString = vehicleModel.getVehicleName().getEn();
							break;
					}
			}
			this.carType = carTypeString;
		} else {
			// Reservations that are not group reservations, or that have no car type, show a fixed
			// string.
			this.carType = activity.getString(R.string.rent_car_type_value);
		}

		UserInfoDO userInfoDO = BuxiAccount.getUserInfo(activity);
		// Refreshing max mileage before updatePrice means the response recomputes the suggestion
		// from the user's current balance.
		if(userInfoDO != null) setMaxMileage(userInfoDO.getMileage());

		updatePrice(isRealtime);
	}

	public static String getServiceNameFromServiceCode(Context context, String serviceCode) {
		// Falls back to a fixed string when no airport info exists for the code; otherwise it uses
		// the airport's service name in the current locale's lower-cased language.
		String result = context.getString(R.string.now_reservation);
		AirportInfoDO airportInfoDO = AirportInfoDO.get(serviceCode);
		if(airportInfoDO != null)
			result = airportInfoDO.getServiceName(LocalizationUtil.getCurrentLocale().getLanguage().toLowerCase());

		return result;
	}
}
