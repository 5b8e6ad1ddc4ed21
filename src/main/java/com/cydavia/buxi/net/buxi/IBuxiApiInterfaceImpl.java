/*
 * Wraps another IBuxiApi so that each outgoing request carries client details before the real call
 * is made. Every method follows one path: it passes its request through init, which copies the app
 * version and app type from the IApiInfo, fills in the user id only when the request has none, and
 * sets a constant OS code. It then hands that same request object to the wrapped api and returns
 * the wrapped api's Observable as it is. The IApiInfo is read again on every call rather than
 * cached, so a change to it takes effect on the next request.
 */
package com.cydavia.buxi.net.buxi;

import com.cydavia.buxi.core.protocol.AbstractRequestType;
import com.cydavia.buxi.core.protocol.AddBugReportRequest;
import com.cydavia.buxi.core.protocol.AddBugReportResponse;
import com.cydavia.buxi.core.protocol.AddServiceReviewRequest;
import com.cydavia.buxi.core.protocol.AddServiceReviewResponse;
import com.cydavia.buxi.core.protocol.AddServiceZoneRequest;
import com.cydavia.buxi.core.protocol.AddServiceZoneResponse;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponIssuanceResponse;
import com.cydavia.buxi.core.protocol.AddUserCouponRequest;
import com.cydavia.buxi.core.protocol.AddUserCouponResponse;
import com.cydavia.buxi.core.protocol.AddUserFavoritePlaceRequest;
import com.cydavia.buxi.core.protocol.AddUserFavoritePlaceResponse;
import com.cydavia.buxi.core.protocol.AddUserQnaRequest;
import com.cydavia.buxi.core.protocol.AddUserQnaResponse;
import com.cydavia.buxi.core.protocol.AddUserQnaThreadRequest;
import com.cydavia.buxi.core.protocol.AddUserQnaThreadResponse;
import com.cydavia.buxi.core.protocol.AddUserSocialRequest;
import com.cydavia.buxi.core.protocol.AddUserSocialResponse;
import com.cydavia.buxi.core.protocol.CalculateCostRequest;
import com.cydavia.buxi.core.protocol.CalculateCostResponse;
import com.cydavia.buxi.core.protocol.CallRealtimeDriverRequest;
import com.cydavia.buxi.core.protocol.CallRealtimeDriverResponse;
import com.cydavia.buxi.core.protocol.CancelReservationRequest;
import com.cydavia.buxi.core.protocol.CancelReservationResponse;
import com.cydavia.buxi.core.protocol.ChangeEmailRequest;
import com.cydavia.buxi.core.protocol.ChangeEmailResponse;
import com.cydavia.buxi.core.protocol.ChangePasswordRequest;
import com.cydavia.buxi.core.protocol.ChangePasswordResponse;
import com.cydavia.buxi.core.protocol.ChangePhoneNoRequest;
import com.cydavia.buxi.core.protocol.ChangePhoneNoResponse;
import com.cydavia.buxi.core.protocol.ChangeReservationRequest;
import com.cydavia.buxi.core.protocol.ChangeReservationResponse;
import com.cydavia.buxi.core.protocol.CheckCardBinRequest;
import com.cydavia.buxi.core.protocol.CheckCardBinResponse;
import com.cydavia.buxi.core.protocol.CheckCostRequest;
import com.cydavia.buxi.core.protocol.CheckCostResponse;
import com.cydavia.buxi.core.protocol.CheckEmailRequest;
import com.cydavia.buxi.core.protocol.CheckEmailResponse;
import com.cydavia.buxi.core.protocol.CheckEnableReservationRequest;
import com.cydavia.buxi.core.protocol.CheckEnableReservationResponse;
import com.cydavia.buxi.core.protocol.CheckServiceZoneRequest;
import com.cydavia.buxi.core.protocol.CheckServiceZoneResponse;
import com.cydavia.buxi.core.protocol.CheckVehicleLocationRequest;
import com.cydavia.buxi.core.protocol.CheckVehicleLocationResponse;
import com.cydavia.buxi.core.protocol.CompleteReservationRequest;
import com.cydavia.buxi.core.protocol.CompleteReservationResponse;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.core.protocol.GetDefaultFavoritePlaceRequest;
import com.cydavia.buxi.core.protocol.GetDefaultFavoritePlaceResponse;
import com.cydavia.buxi.core.protocol.GetDiscountInfoRequest;
import com.cydavia.buxi.core.protocol.GetDiscountInfoResponse;
import com.cydavia.buxi.core.protocol.GetDriverInfoRequest;
import com.cydavia.buxi.core.protocol.GetDriverInfoResponse;
import com.cydavia.buxi.core.protocol.GetDrivingServiceListRequest;
import com.cydavia.buxi.core.protocol.GetDrivingServiceListResponse;
import com.cydavia.buxi.core.protocol.GetDrivingServiceRequest;
import com.cydavia.buxi.core.protocol.GetDrivingServiceResponse;
import com.cydavia.buxi.core.protocol.GetFlightStatsRequest;
import com.cydavia.buxi.core.protocol.GetFlightStatsResponse;
import com.cydavia.buxi.core.protocol.GetGroupReservationInfoRequest;
import com.cydavia.buxi.core.protocol.GetGroupReservationInfoResponse;
import com.cydavia.buxi.core.protocol.GetGuestInfoRequest;
import com.cydavia.buxi.core.protocol.GetGuestInfoResponse;
import com.cydavia.buxi.core.protocol.GetLocaleRequest;
import com.cydavia.buxi.core.protocol.GetLocaleResponse;
import com.cydavia.buxi.core.protocol.GetMasterRequest;
import com.cydavia.buxi.core.protocol.GetMasterResponse;
import com.cydavia.buxi.core.protocol.GetMembershipCardPointRequest;
import com.cydavia.buxi.core.protocol.GetMembershipCardPointResponse;
import com.cydavia.buxi.core.protocol.GetMileageHistoryListRequest;
import com.cydavia.buxi.core.protocol.GetMileageHistoryListResponse;
import com.cydavia.buxi.core.protocol.GetNoticeRequest;
import com.cydavia.buxi.core.protocol.GetNoticeResponse;
import com.cydavia.buxi.core.protocol.GetPassengerListRequest;
import com.cydavia.buxi.core.protocol.GetPassengerListResponse;
import com.cydavia.buxi.core.protocol.GetPayTokenRequest;
import com.cydavia.buxi.core.protocol.GetPayTokenResponse;
import com.cydavia.buxi.core.protocol.GetPlaceByCoordinateRequest;
import com.cydavia.buxi.core.protocol.GetPlaceByCoordinateResponse;
import com.cydavia.buxi.core.protocol.GetPlaceByIdRequest;
import com.cydavia.buxi.core.protocol.GetPlaceByIdResponse;
import com.cydavia.buxi.core.protocol.GetPlacePredictionRequest;
import com.cydavia.buxi.core.protocol.GetPlacePredictionResponse;
import com.cydavia.buxi.core.protocol.GetPriceMasterRequest;
import com.cydavia.buxi.core.protocol.GetPriceMasterResponse;
import com.cydavia.buxi.core.protocol.GetReservationListRequest;
import com.cydavia.buxi.core.protocol.GetReservationListResponse;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.core.protocol.GetServiceInfoRequest;
import com.cydavia.buxi.core.protocol.GetServiceInfoResponse;
import com.cydavia.buxi.core.protocol.GetServiceZoneListByZoneSeqRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneListByZoneSeqResponse;
import com.cydavia.buxi.core.protocol.GetServiceZoneRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneResponse;
import com.cydavia.buxi.core.protocol.GetServiceZoneSeqListRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneSeqListResponse;
import com.cydavia.buxi.core.protocol.GetUserConfigRequest;
import com.cydavia.buxi.core.protocol.GetUserConfigResponse;
import com.cydavia.buxi.core.protocol.GetUserCouponListRequest;
import com.cydavia.buxi.core.protocol.GetUserCouponListResponse;
import com.cydavia.buxi.core.protocol.GetUserCouponRequest;
import com.cydavia.buxi.core.protocol.GetUserCouponResponse;
import com.cydavia.buxi.core.protocol.GetUserEmailRequest;
import com.cydavia.buxi.core.protocol.GetUserEmailResponse;
import com.cydavia.buxi.core.protocol.GetUserFavoritePlaceRequest;
import com.cydavia.buxi.core.protocol.GetUserFavoritePlaceResponse;
import com.cydavia.buxi.core.protocol.GetUserInfoRequest;
import com.cydavia.buxi.core.protocol.GetUserInfoResponse;
import com.cydavia.buxi.core.protocol.GetUserQnaListRequest;
import com.cydavia.buxi.core.protocol.GetUserQnaListResponse;
import com.cydavia.buxi.core.protocol.GetUserQnaThreadListRequest;
import com.cydavia.buxi.core.protocol.GetUserQnaThreadListResponse;
import com.cydavia.buxi.core.protocol.GetUserSocialRequest;
import com.cydavia.buxi.core.protocol.GetUserSocialResponse;
import com.cydavia.buxi.core.protocol.GetVehicleInfoRequest;
import com.cydavia.buxi.core.protocol.GetVehicleInfoResponse;
import com.cydavia.buxi.core.protocol.GetVehicleModelListRequest;
import com.cydavia.buxi.core.protocol.GetVehicleModelListResponse;
import com.cydavia.buxi.core.protocol.GiftCouponRequest;
import com.cydavia.buxi.core.protocol.GiftCouponResponse;
import com.cydavia.buxi.core.protocol.GuestJoinInRequest;
import com.cydavia.buxi.core.protocol.GuestJoinInResponse;
import com.cydavia.buxi.core.protocol.LeaveRequest;
import com.cydavia.buxi.core.protocol.LeaveResponse;
import com.cydavia.buxi.core.protocol.LoginRequest;
import com.cydavia.buxi.core.protocol.LoginResponse;
import com.cydavia.buxi.core.protocol.LogoutRequest;
import com.cydavia.buxi.core.protocol.LogoutResponse;
import com.cydavia.buxi.core.protocol.PayRequest;
import com.cydavia.buxi.core.protocol.PayResponse;
import com.cydavia.buxi.core.protocol.RegisterChannelRequest;
import com.cydavia.buxi.core.protocol.RegisterChannelResponse;
import com.cydavia.buxi.core.protocol.RegisterDeviceRequest;
import com.cydavia.buxi.core.protocol.RegisterDeviceResponse;
import com.cydavia.buxi.core.protocol.RemoveUserCouponRequest;
import com.cydavia.buxi.core.protocol.RemoveUserCouponResponse;
import com.cydavia.buxi.core.protocol.RemoveUserFavoritePlaceRequest;
import com.cydavia.buxi.core.protocol.RemoveUserFavoritePlaceResponse;
import com.cydavia.buxi.core.protocol.RemoveUserSocialRequest;
import com.cydavia.buxi.core.protocol.RemoveUserSocialResponse;
import com.cydavia.buxi.core.protocol.RentReservationRequest;
import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.core.protocol.ResetPasswordRequest;
import com.cydavia.buxi.core.protocol.ResetPasswordResponse;
import com.cydavia.buxi.core.protocol.SearchRealtimeDriverRequest;
import com.cydavia.buxi.core.protocol.SearchRealtimeDriverResponse;
import com.cydavia.buxi.core.protocol.SendSmsAuthenticationRequest;
import com.cydavia.buxi.core.protocol.SendSmsAuthenticationResponse;
import com.cydavia.buxi.core.protocol.SendVerifyEmailRequest;
import com.cydavia.buxi.core.protocol.SendVerifyEmailResponse;
import com.cydavia.buxi.core.protocol.SetDrivingStatusRequest;
import com.cydavia.buxi.core.protocol.SetDrivingStatusResponse;
import com.cydavia.buxi.core.protocol.SetPassengerOrderNoRequest;
import com.cydavia.buxi.core.protocol.SetPassengerOrderNoResponse;
import com.cydavia.buxi.core.protocol.SetPassengerStatusRequest;
import com.cydavia.buxi.core.protocol.SetPassengerStatusResponse;
import com.cydavia.buxi.core.protocol.SetPayTokenRequest;
import com.cydavia.buxi.core.protocol.SetPayTokenResponse;
import com.cydavia.buxi.core.protocol.SetUserConfigRequest;
import com.cydavia.buxi.core.protocol.SetUserConfigResponse;
import com.cydavia.buxi.core.protocol.SetUserInfoRequest;
import com.cydavia.buxi.core.protocol.SetUserInfoResponse;
import com.cydavia.buxi.core.protocol.SignUpRequest;
import com.cydavia.buxi.core.protocol.SignUpResponse;
import com.cydavia.buxi.core.protocol.ValidateSmsAuthenticationRequest;
import com.cydavia.buxi.core.protocol.ValidateSmsAuthenticationResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Decorator over IBuxiApi that adds no transport of its own: responses, errors and threading all
 * come from the delegate's Observable. Java already forces an override here for any method added
 * to IBuxiApi. Each override must also call init before delegating, or that request goes out
 * without the stamped fields.
 */
public class IBuxiApiInterfaceImpl implements IBuxiApi {
    /**
     * Delegate that performs each call. It is package-private and not final, so code in this
     * package can replace it after construction.
     */
    IBuxiApi api;
    /**
     * Source of the app version, the app type and the fallback user id. init queries it on each
     * request, and nothing from it is copied into fields here.
     */
    IApiInfo authInfo;

    /**
     * Stores both references without checking them. A null authInfo only shows up as a
     * NullPointerException inside init on the first request. A null api fails on the delegate call
     * right after init.
     */
    public IBuxiApiInterfaceImpl(IBuxiApi api, IApiInfo authInfo) {
        this.api = api;
        this.authInfo = authInfo;
    }

    /**
     * Stamps the request in place; no copy is made, so the caller's object holds the new values
     * afterwards. The method is public, so callers can also run it on a request themselves.
     * Running it again rewrites version, type and OS with the current values and leaves a user id
     * that is already set untouched. The OS code is set last and unconditionally, so it replaces
     * any OS value the caller put on the request.
     */
    public void init(AbstractRequestType req){
        // Version and type are overwritten whatever the request held before, so a caller cannot
        // send its own values for these two fields through this wrapper.
        req.setAppVer(authInfo.getAppVersion());
        req.setAppType(authInfo.getAppType());
        // Only a null id is replaced, and a caller-set id is kept. Example: with authInfo
        // returning "u1", a request whose id is null goes out with "u1", while a request already
        // holding "u2" keeps "u2". If both are null, the request goes out with a null id. Because
        // the object itself is changed, reusing one request after the stored id changes still
        // sends the earlier id.
        if (req.getUserId() == null) {
            req.setUserId(authInfo.getUserId());
        }

        // fixed OS code sent with every request
        req.setAppOs(2);
    }

    /**
     * init runs during this method call, before the delegate is reached. The request is therefore
     * fully stamped when the delegate builds its call. Subscribing to the returned Observable
     * later, or more than once, does not run init again.
     */
    @Override
    @POST("/svc/cmn/getLocale.do")
    public Observable<GetLocaleResponse> getLocale(GetLocaleRequest request) {
        this.init(request);
        return api.getLocale(request);
    }

    /**
     * Caller passes a CheckCostRequest and gets it back modified. appVer, appType and appOs are
     * always set afterwards, and userId is set too if it was null.
     */
    @Override
    @POST("/svc/cmn/checkCost.do")
    public Observable<CheckCostResponse> checkCost(@Body CheckCostRequest request) {
        this.init(request);
        return api.checkCost(request);
    }

    @Override
    @POST("/svc/usr/getDiscountInfo.do")
    public Observable<GetDiscountInfoResponse> getDiscountInfo(@Body GetDiscountInfoRequest request) {
        this.init(request);
        return api.getDiscountInfo(request);
    }

    /**
     * Driving-service calls take the same stamping as user calls. This layer treats every request
     * type alike and has no role- or path-specific branch.
     */
    @Override
    @POST("/svc/drv/getDrivingService.do")
    public Observable<GetDrivingServiceResponse> getDrivingService(@Body GetDrivingServiceRequest request) {
        this.init(request);
        return api.getDrivingService(request);
    }

    @Override
    @POST("/svc/drv/setDrivingStatus.do")
    public Observable<SetDrivingStatusResponse> setDrivingStatus(@Body SetDrivingStatusRequest request) {
        this.init(request);
        return api.setDrivingStatus(request);
    }

    /**
     * Nothing is cached here. Each master lookup re-reads IApiInfo and asks the delegate for a
     * fresh Observable, so repeated calls each reach the delegate.
     */
    @Override
    @POST("/svc/cmn/getMaster.do")
    public Observable<GetMasterResponse> getMaster(@Body GetMasterRequest request){
        this.init(request);
        return api.getMaster(request);
    }

    /**
     * Handled exactly like getMaster. Any shaping of price data happens in the response type or in
     * the caller, not in this wrapper.
     */
    @Override
    public Observable<GetPriceMasterResponse> getPriceMaster(@Body GetPriceMasterRequest request) {
        this.init(request);
        return api.getPriceMaster(request);
    }

    @Override
    @POST("/svc/cmn/checkEmail.do")
    public Observable<CheckEmailResponse> checkEmail(@Body CheckEmailRequest request) {
        this.init(request);
        return api.checkEmail(request);
    }

    @Override
    @POST("/svc/cmn/resetPassword.do")
    public Observable<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request) {
        this.init(request);
        return api.resetPassword(request);
    }

    /**
     * A sign-up request also receives the fallback user id when its own id is null. Whatever
     * authInfo returns at that moment is written, even null.
     */
    @Override
    @POST("/svc/cmn/signup.do")
    public Observable<SignUpResponse> signup(@Body SignUpRequest request){
        this.init(request);
        return api.signup(request);
    }

    /**
     * The login request carries the id authInfo returns at this moment unless the caller set one.
     * The result of login is not written back into authInfo by this method.
     */
    @Override
    @POST("/svc/cmn/login.do")
    public Observable<LoginResponse> login(@Body LoginRequest request) {
        this.init(request);
        return api.login(request);
    }

    /**
     * The id is read when logout is called. The request names the user only if the caller set an
     * id or authInfo still returns one at that point.
     */
    @Override
    @POST("/svc/cmn/logout.do")
    public Observable<LogoutResponse> logout(@Body LogoutRequest request) {
        this.init(request);
        return api.logout(request);
    }

    @Override
    @POST("/svc/cmn/getGuestInfo.do")
    public Observable<GetGuestInfoResponse> getGuestInfo(@Body GetGuestInfoRequest request) {
        this.init(request);
        return api.getGuestInfo(request);
    }

    @Override
    @POST("/svc/cmn/getNotice.do")
    public Observable<GetNoticeResponse> getNotice(@Body GetNoticeRequest request) {
        this.init(request);
        return api.getNotice(request);
    }

    @Override
    @POST("/svc/cmn/getDefaultFavoritePlace.do")
    public Observable<GetDefaultFavoritePlaceResponse> getDefaultFavoritePlace(@Body GetDefaultFavoritePlaceRequest request) {
        this.init(request);
        return api.getDefaultFavoritePlace(request);
    }

    @Override
    @POST("/svc/cmn/registerDevice.do")
    public Observable<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request) {
        this.init(request);
        return api.registerDevice(request);
    }

    /**
     * As with every method, the delegate's Observable comes back untouched. Errors from the
     * delegate reach the subscriber directly, with no retry, mapping or logging added here.
     */
    @Override
    @POST("/svc/cmn/leave.do")
    public Observable<LeaveResponse> leave(@Body LeaveRequest request) {
        this.init(request);
        return api.leave(request);
    }

    @Override
    @POST("/svc/cmn/getVehicleModelList.do")
    public Observable<GetVehicleModelListResponse> getVehicleModelList(@Body GetVehicleModelListRequest request){
        this.init(request);
        return api.getVehicleModelList(request);
    }

    /**
     * This and the two place lookups that follow are stamped like any account call. Coordinate or
     * id lookups therefore also carry the user id when one is available.
     */
    @Override
    public Observable<GetPlacePredictionResponse> getPlacePrediction(@Body GetPlacePredictionRequest request) {
        this.init(request);
        return api.getPlacePrediction(request);
    }

    @Override
    public Observable<GetPlaceByIdResponse> getPlaceById(@Body GetPlaceByIdRequest request) {
        this.init(request);
        return api.getPlaceById(request);
    }

    @Override
    public Observable<GetPlaceByCoordinateResponse> getPlaceByCoordinate(@Body GetPlaceByCoordinateRequest request) {
        this.init(request);
        return api.getPlaceByCoordinate(request);
    }

    @Override
    @POST("/svc/usr/getUserInfo.do")
    public Observable<GetUserInfoResponse> getUserInfo(@Body GetUserInfoRequest request) {
        this.init(request);
        return api.getUserInfo(request);
    }

    /**
     * Changing user data through this call does not update IApiInfo. Later requests keep taking
     * version, type and id from it exactly as before.
     */
    @Override
    @POST("/svc/usr/setUserInfo.do")
    public Observable<SetUserInfoResponse> setUserInfo(@Body SetUserInfoRequest request) {
        this.init(request);
        return api.setUserInfo(request);
    }

    @Override
    @POST("/svc/usr/changeEmail.do")
    public Observable<ChangeEmailResponse> changeEmail(@Body ChangeEmailRequest request) {
        this.init(request);
        return api.changeEmail(request);
    }

    @Override
    @POST("/svc/usr/sendVerifyEmail.do")
    public Observable<SendVerifyEmailResponse> sendVerifyEmail(@Body SendVerifyEmailRequest request) {
        this.init(request);
        return api.sendVerifyEmail(request);
    }

    @Override
    @POST("/svc/usr/changePhoneNo.do")
    public Observable<ChangePhoneNoResponse> changePhoneNo(@Body ChangePhoneNoRequest request) {
        this.init(request);
        return api.changePhoneNo(request);
    }

    /**
     * Password, email and phone changes pass through with no extra handling. Their request
     * contents other than the stamped fields are sent exactly as the caller built them.
     */
    @Override
    @POST("/svc/usr/changePassword.do")
    public Observable<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request) {
        this.init(request);
        return api.changePassword(request);
    }

    @Override
    @POST("/svc/usr/getUserConfig.do")
    public Observable<GetUserConfigResponse> getUserConfig(@Body GetUserConfigRequest request) {
        this.init(request);
        return api.getUserConfig(request);
    }

    @Override
    @POST("/svc/usr/setUserConfig.do")
    public Observable<SetUserConfigResponse> setUserConfig(@Body SetUserConfigRequest request) {
        this.init(request);
        return api.setUserConfig(request);
    }

    @Override
    @POST("/svc/usr/getUserSocial.do")
    public Observable<GetUserSocialResponse> getUserSocial(@Body GetUserSocialRequest request) {
        this.init(request);
        return api.getUserSocial(request);
    }

    @Override
    @POST("/svc/usr/addUserSocial.do")
    public Observable<AddUserSocialResponse> addUserSocial(@Body AddUserSocialRequest request) {
        this.init(request);
        return api.addUserSocial(request);
    }

    @Override
    @POST("/svc/usr/removeUserSocial.do")
    public Observable<RemoveUserSocialResponse> removeUserSocial(@Body RemoveUserSocialRequest request) {
        this.init(request);
        return api.removeUserSocial(request);
    }

    @Override
    @POST("/svc/usr/getUserFavoritePlace.do")
    public Observable<GetUserFavoritePlaceResponse> getUserFavoritePlace(@Body GetUserFavoritePlaceRequest request) {
        this.init(request);
        return api.getUserFavoritePlace(request);
    }

    @Override
    @POST("/svc/usr/addUserFavoritePlace.do")
    public Observable<AddUserFavoritePlaceResponse> addUserFavoritePlace(@Body AddUserFavoritePlaceRequest request) {
        this.init(request);
        return api.addUserFavoritePlace(request);
    }

    @Override
    @POST("/svc/usr/removeUserFavoritePlace.do")
    public Observable<RemoveUserFavoritePlaceResponse> removeUserFavoritePlace(@Body RemoveUserFavoritePlaceRequest request) {
        this.init(request);
        return api.removeUserFavoritePlace(request);
    }

    /**
     * The coupon list, add and gift calls below share the same request preparation. Any difference
     * in behaviour comes from the delegate, not from this class.
     */
    @Override
    @POST("/svc/usr/getUserCouponList.do")
    public Observable<GetUserCouponListResponse> getUserCouponList(@Body GetUserCouponListRequest request) {
        this.init(request);
        return api.getUserCouponList(request);
    }

    @Override
    @POST("/svc/usr/addUserCoupon.do")
    public Observable<AddUserCouponResponse> addUserCoupon(@Body AddUserCouponRequest request) {
        this.init(request);
        return api.addUserCoupon(request);
    }

    @Override
    @POST("/svc/usr/giftCoupon.do")
    public Observable<GiftCouponResponse> giftCoupon(@Body GiftCouponRequest request) {
        this.init(request);
        return api.giftCoupon(request);
    }

    /**
     * Zone-list calls take their zone sequence only from the request object. This wrapper adds
     * nothing beyond the common fields.
     */
    @Override
    public Observable<GetServiceZoneListByZoneSeqResponse> getServiceZoneListByZoneSeq(@Body GetServiceZoneListByZoneSeqRequest request){
        this.init(request);
        return api.getServiceZoneListByZoneSeq(request);
    }

    @Override
    public Observable<GetServiceZoneSeqListResponse> getServiceZoneSeqList(@Body GetServiceZoneSeqListRequest request){
        this.init(request);
        return api.getServiceZoneSeqList(request);
    }

    @Override
    @POST("/svc/usr/checkServiceZone.do")
    public Observable<CheckServiceZoneResponse> checkServiceZone(@Body CheckServiceZoneRequest request) {
        this.init(request);
        return api.checkServiceZone(request);
    }

    @Override
    @POST("/svc/usr/addServiceZone.do")
    public Observable<AddServiceZoneResponse> addServiceZone(@Body AddServiceZoneRequest request) {
        this.init(request);
        return api.addServiceZone(request);
    }

    @Override
    @POST("/svc/usr/checkVehicleLocation.do")
    public Observable<CheckVehicleLocationResponse> checkVehicleLocation(@Body CheckVehicleLocationRequest request) {
        this.init(request);
        return api.checkVehicleLocation(request);
    }

    @Override
    @POST("/svc/usr/calculateCost.do")
    public Observable<CalculateCostResponse> calculateCost(@Body CalculateCostRequest request) {
        this.init(request);
        return api.calculateCost(request);
    }

    /**
     * No de-duplication happens in this layer. Calling it twice with the same object sends the
     * same stamped data twice, and each call yields its own Observable.
     */
    @Override
    @POST("/svc/usr/rentReservation.do")
    public Observable<RentReservationResponse> rentReservation(@Body RentReservationRequest request) {
        this.init(request);
        return api.rentReservation(request);
    }

    @Override
    @POST("/svc/usr/getReservationList.do")
    public Observable<GetReservationListResponse> getReservationList(@Body GetReservationListRequest request) {
        this.init(request);
        return api.getReservationList(request);
    }

    @Override
    @POST("/svc/usr/getReservation.do")
    public Observable<GetReservationResponse> getReservation(@Body GetReservationRequest request) {
        this.init(request);
        return api.getReservation(request);
    }

    @Override
    @POST("/svc/usr/changeReservation.do")
    public Observable<ChangeReservationResponse> changeReservation(@Body ChangeReservationRequest request) {
        this.init(request);
        return api.changeReservation(request);
    }

    /**
     * The cancel request goes out with whatever identifiers the caller set. Only userId may be
     * filled in here, and only when it is null.
     */
    @Override
    @POST("/svc/usr/cancelReservation.do")
    public Observable<CancelReservationResponse> cancelReservation(@Body CancelReservationRequest request) {
        this.init(request);
        return api.cancelReservation(request);
    }

    @Override
    @POST("/svc/usr/checkEnableReservation.do")
    public Observable<CheckEnableReservationResponse> checkEnableReservation(@Body CheckEnableReservationRequest request) {
        this.init(request);
        return api.checkEnableReservation(request);
    }

    /**
     * Completing a reservation follows the same stamp-then-delegate pattern. No reservation state
     * is tracked between rentReservation, changeReservation, cancelReservation and this call.
     */
    @Override
    public Observable<CompleteReservationResponse> completeReservation(@Body CompleteReservationRequest request) {
        this.init(request);
        return api.completeReservation(request);
    }

    @Override
    @POST("/svc/usr/addServiceReview.do")
    public Observable<AddServiceReviewResponse> addServiceReview(@Body AddServiceReviewRequest request) {
        this.init(request);
        return api.addServiceReview(request);
    }

    @Override
    @POST("/svc/usr/addBugReport.do")
    public Observable<AddBugReportResponse> addBugReport(@Body AddBugReportRequest request) {
        this.init(request);
        return api.addBugReport(request);
    }

    @Override
    @POST("/svc/usr/addUserQna.do")
    public Observable<AddUserQnaResponse> addUserQna(@Body AddUserQnaRequest request) {
        this.init(request);
        return api.addUserQna(request);
    }

    @Override
    @POST("/svc/usr/getUserQnaList.do")
    public Observable<GetUserQnaListResponse> getUserQnaList(@Body GetUserQnaListRequest request) {
        this.init(request);
        return api.getUserQnaList(request);
    }

    @Override
    @POST("/svc/usr/addUserQnaThread.do")
    public Observable<AddUserQnaThreadResponse> addUserQnaThread(@Body AddUserQnaThreadRequest request) {
        this.init(request);
        return api.addUserQnaThread(request);
    }

    @Override
    @POST("/svc/usr/getUserQnaThreadList.do")
    public Observable<GetUserQnaThreadListResponse> getUserQnaThreadList(@Body GetUserQnaThreadListRequest request) {
        this.init(request);
        return api.getUserQnaThreadList(request);
    }

    /**
     * Sending and validating the SMS code are independent calls here. This class keeps no state
     * between requests beyond its two references, so the caller handles their order and carries
     * any values between them.
     */
    @Override
    @POST("/svc/usr/sendSmsAuthentication.do")
    public Observable<SendSmsAuthenticationResponse> sendSmsAuthentication(@Body SendSmsAuthenticationRequest request) {
        this.init(request);
        return api.sendSmsAuthentication(request);
    }

    @Override
    @POST("/svc/usr/validateSmsAuthentication.do")
    public Observable<ValidateSmsAuthenticationResponse> validateSmsAuthentication(@Body ValidateSmsAuthenticationRequest request) {
        this.init(request);
        return api.validateSmsAuthentication(request);
    }

    /**
     * The pay-token request is stamped like any other. Its token data is neither read nor altered
     * by this wrapper.
     */
    @Override
    public Observable<GetPayTokenResponse> getPayToken(@Body GetPayTokenRequest request) {
        this.init(request);
        return api.getPayToken(request);
    }

    @Override
    public Observable<GetFlightStatsResponse> getFlightStats(@Body GetFlightStatsRequest request) {
        this.init(request);
        return api.getFlightStats(request);
    }

    @Override
    public Observable<GetGroupReservationInfoResponse> getGroupReservationInfo(@Body GetGroupReservationInfoRequest request) {
        this.init(request);
        return api.getGroupReservationInfo(request);
    }

    /**
     * The card check returns the delegate's result as is. The wrapper does not look at the
     * response or filter it.
     */
    @Override
    public Observable<CheckCardBinResponse> checkCardBin(@Body CheckCardBinRequest request) {
        this.init(request);
        return api.checkCardBin(request);
    }

    @Override
    @POST("/svc/drv/getDriverInfo.do")
    public Observable<GetDriverInfoResponse> getDriverInfo(@Body GetDriverInfoRequest request) {
        this.init(request);
        return api.getDriverInfo(request);
    }

    @Override
    @POST("/svc/drv/getDrivingServiceList.do")
    public Observable<GetDrivingServiceListResponse> getDrivingServiceList(@Body GetDrivingServiceListRequest request) {
        this.init(request);
        return api.getDrivingServiceList(request);
    }

    @Override
    @POST("/svc/drv/getPassengerList.do")
    public Observable<GetPassengerListResponse> getPassengerList(@Body GetPassengerListRequest request) {
        this.init(request);
        return api.getPassengerList(request);
    }

    @Override
    @POST("/svc/drv/setPassengerStatus.do")
    public Observable<SetPassengerStatusResponse> setPassengerStatus(@Body SetPassengerStatusRequest request) {
        this.init(request);
        return api.setPassengerStatus(request);
    }

    @Override
    public Observable<SetPassengerOrderNoResponse> setPassengerOrderNo(@Body SetPassengerOrderNoRequest request) {
        this.init(request);
        return api.setPassengerOrderNo(request);
    }

    /**
     * The method name ends in "Request", unlike its siblings. It still maps a GetUserCouponRequest
     * to the delegate method of the same name after init.
     */
    @Override
    public Observable<GetUserCouponResponse> getUserCouponRequest(GetUserCouponRequest request) {
        this.init(request);
        return api.getUserCouponRequest(request);
    }

    @Override
    public Observable<RemoveUserCouponResponse> removeUserCoupon(@Body RemoveUserCouponRequest request) {
        this.init(request);
        return api.removeUserCoupon(request);
    }

    @Override
    public Observable<GetServiceInfoResponse> getServiceInfo(@Body GetServiceInfoRequest request) {
        this.init(request);
        return api.getServiceInfo(request);
    }

    @Override
    public Observable<GetServiceZoneResponse> getServiceZone(@Body GetServiceZoneRequest request) {
        this.init(request);
        return api.getServiceZone(request);
    }

    @Override
    public Observable<GetMileageHistoryListResponse> getMileageHistoryList(@Body GetMileageHistoryListRequest request) {
        this.init(request);
        return api.getMileageHistoryList(request);
    }

    @Override
    public Observable<GetUserEmailResponse> getUserEmail(@Body GetUserEmailRequest request) {
        this.init(request);
        return api.getUserEmail(request);
    }

    /**
     * Vehicle info is a driver-side call, stamped with the same app type that user-side calls
     * receive. The type value comes only from authInfo.
     */
    @Override
    @POST("/svc/drv/getVehicleInfo.do")
    public Observable<GetVehicleInfoResponse> getVehicleInfo(@Body GetVehicleInfoRequest request) {
        this.init(request);
        return api.getVehicleInfo(request);
    }

    @Override
    public Observable<GuestJoinInResponse> guestJoinIn(@Body GuestJoinInRequest request) {
        this.init(request);
        return api.guestJoinIn(request);
    }

    /**
     * init runs once per call to pay, not once per subscription. A subscriber that retries the
     * returned Observable resends the already-stamped request rather than a freshly stamped one.
     */
    @Override
    public Observable<PayResponse> pay(PayRequest request) {
        this.init(request);
        return api.pay(request);
    }

    /**
     * Pay-token storage is delegated directly. Any token held in the request is passed on
     * unchanged.
     */
    @Override
    public Observable<SetPayTokenResponse> setPayToken(SetPayTokenRequest request) {
        this.init(request);
        return api.setPayToken(request);
    }

    /**
     * The id sent here is the caller's or the one authInfo returns at call time. A token in the
     * response is not stored back into authInfo by this method.
     */
    @Override
    @POST("/svc/usr/getApiToken.do")
    public Observable<GetApiTokenResponse> getApiToken(GetApiTokenRequest request) {
        this.init(request);
        return api.getApiToken(request);
    }

    /**
     * The search and the call for a realtime driver are separate requests. Each one reads authInfo
     * independently, so a change to it between the two calls is reflected in the second.
     */
    @Override
    @POST("/svc/usr/searchRealtimeDriver.do")
    public Observable<SearchRealtimeDriverResponse> searchRealtimeDriver(SearchRealtimeDriverRequest request) {
        this.init(request);
        return api.searchRealtimeDriver(request);
    }

    @Override
    @POST("/svc/usr/callRealtimeDriver.do")
    public Observable<CallRealtimeDriverResponse> callRealtimeDriver(CallRealtimeDriverRequest request) {
        this.init(request);
        return api.callRealtimeDriver(request);
    }

    /**
     * The channel registration request is passed through once stamped. Any channel value comes
     * only from the caller's request object.
     */
    @Override
    @POST("/svc/usr/registerChannel.do")
    public Observable<RegisterChannelResponse> registerChannel(RegisterChannelRequest request) {
        this.init(request);
        return api.registerChannel(request);
    }

    @Override
    public Observable<GetMembershipCardPointResponse> getMembershipCardPoint(GetMembershipCardPointRequest request){
        this.init(request);
        return api.getMembershipCardPoint(request);
    }

    /**
     * Last of the pass-through methods, and like all the others it mutates the request before
     * returning the delegate's Observable.
     */
    @Override
    public Observable<AddUserCouponIssuanceResponse> addUserCouponIssuance(AddUserCouponIssuanceRequest request) {
        this.init(request);
        return api.addUserCouponIssuance(request);
    }

}
