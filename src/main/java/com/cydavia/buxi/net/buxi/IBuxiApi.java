package com.cydavia.buxi.net.buxi;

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
 * Buxi에 관한 Retrofit 인터페이스
 */
public interface IBuxiApi {

    /**
     * 신규 사용자 로그인 정보 등록
     * API 사용전에 실행해야 한다.
     * @param request
     * @return
     */
    @POST("/svc/cmn/registerDevice.do")
    Observable<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);

    /**
     * Gcm의 RegisterId를 서버에 등록
     * 로그인한 기사에게만 유효하다.
     * @param request
     * @return
     */
    @POST("/svc/usr/registerChannel.do")
    Observable<RegisterChannelResponse> registerChannel(@Body RegisterChannelRequest request);

    /**
     * API 사용자 인증토큰 획득
     * API 사용전에 실행해야 한다.
     * @param request
     * @return
     */
    @POST("/svc/usr/getApiToken.do")
    Observable<GetApiTokenResponse> getApiToken(@Body GetApiTokenRequest request);

    /**
     * 로그인 처리하고 로그인 토큰을 반환
     * @param request
     * @return
     */
    @POST("/svc/cmn/login.do")
    Observable<LoginResponse> login(@Body LoginRequest request);

    /**
     * 로그아웃 처리
     * @param request
     * @return
     */
    @POST("/svc/cmn/logout.do")
    Observable<LogoutResponse> logout(@Body LogoutRequest request);

    /**
     * 로그인 사용자 정보 등록
     * @param request
     * @return
     */
    @POST("/svc/usr/setUserInfo.do")
    Observable<SetUserInfoResponse> setUserInfo(@Body SetUserInfoRequest request);

    /**
     * 로그인 사용자 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserInfo.do")
    Observable<GetUserInfoResponse> getUserInfo(@Body GetUserInfoRequest request);

    /**
     * 로그인한 사용자 약관 정책 변경
     * 로그인한 사용자가 아니라면 GCM 착신 여부만 비교해서 반영
     * @param request
     * @return
     */
    @POST("/svc/usr/setUserConfig.do")
    Observable<SetUserConfigResponse> setUserConfig(@Body SetUserConfigRequest request);

    /**
     * 로그인한 사용자 약관 정책 획득
     * 로그인한 사용자가 아니라면 GCM 착신 여부만 반환
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserConfig.do")
    Observable<GetUserConfigResponse> getUserConfig(@Body GetUserConfigRequest request);

    /**
     * 로그인한 사용자 탈퇴
     * @param request
     * @return
     */
    @POST("/svc/cmn/leave.do")
    Observable<LeaveResponse> leave(@Body LeaveRequest request);

    /**
     * 신규 사용자 게스트 회원 가입
     * @param request
     * @return
     */
    @POST("/svc/usr/guestJoinIn.do")
    Observable<GuestJoinInResponse> guestJoinIn(@Body GuestJoinInRequest request);

    /**
     * 신규 사용자 회원 가입
     * @param request
     * @return
     */
    @POST("/svc/cmn/signup.do")
    Observable<SignUpResponse> signup(@Body SignUpRequest request);

    /**
     * Email 설정
     * @param request
     * @return
     */
    @POST("/svc/usr/changeEmail.do")
    Observable<ChangeEmailResponse> changeEmail(@Body ChangeEmailRequest request);

    /**
     * Email 인증 요청
     * @param request
     * @return
     */
    @POST("/svc/usr/sendVerifyEmail.do")
    Observable<SendVerifyEmailResponse> sendVerifyEmail(@Body SendVerifyEmailRequest request);

    /**
     * Email 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserEmail.do")
    Observable<GetUserEmailResponse> getUserEmail(@Body GetUserEmailRequest request);

    /**
     * 기존 가입 Email 체크
     * @param request
     * @return
     */
    @POST("/svc/cmn/checkEmail.do")
    Observable<CheckEmailResponse> checkEmail(@Body CheckEmailRequest request);

    /**
     * 비밀번호 변경
     * @param request
     * @return
     */
    @POST("/svc/usr/changePassword.do")
    Observable<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request);

    /**
     * 비밀번호 재설정
     * @param request
     * @return
     */
    @POST("/svc/cmn/resetPassword.do")
    Observable<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * 전화번호 변경
     * @param request
     * @return
     */
    @POST("/svc/usr/changePhoneNo.do")
    Observable<ChangePhoneNoResponse> changePhoneNo(@Body ChangePhoneNoRequest request);

    /**
     * SMS 인증 번호 요청
     * @param request
     * @return
     */
    @POST("/svc/usr/sendSmsAuthentication.do")
    Observable<SendSmsAuthenticationResponse> sendSmsAuthentication(@Body SendSmsAuthenticationRequest request);

    /**
     * SMS 인증 번호 확인
     */
    @POST("/svc/usr/validateSmsAuthentication.do")
    Observable<ValidateSmsAuthenticationResponse> validateSmsAuthentication(@Body ValidateSmsAuthenticationRequest request);

    /**
     * 메인 상점 리스트 요청
     * @param request
     * @return
     */
    @POST("/svc/cmn/getMaster.do")
    Observable<GetMasterResponse> getMaster(@Body GetMasterRequest request);

    /**
     * 드라이빙 서비스의 리스트 요청
     * @param request
     * @return
     */
    @POST("/svc/usr/getServiceInfo.do")
    Observable<GetServiceInfoResponse> getServiceInfo(@Body GetServiceInfoRequest request);

    /**
     * 드라이빙 서비스의 요금 정보 요청
     * @param request
     * @return
     */
    @POST("/svc/cmn/getPriceMaster.do")
    Observable<GetPriceMasterResponse> getPriceMaster(@Body GetPriceMasterRequest request);

    /**
     * 사용자의 좌표 데이터로 구글맵의 장소 데이터 얻기
     * @param request
     * @return
     */
    @POST("/svc/cmn/getPlaceByCoordinate.do")
    Observable<GetPlaceByCoordinateResponse> getPlaceByCoordinate(@Body GetPlaceByCoordinateRequest request);

    /**
     * 장소 데이터 예측
     * @param request
     * @return
     */
    @POST("/svc/cmn/getPlacePrediction.do")
    Observable<GetPlacePredictionResponse> getPlacePrediction(@Body GetPlacePredictionRequest request);

    /**
     * 어드레스 ID로 장소 정보 받아오기
     * @param request
     * @return
     */
    @POST("/svc/cmn/getPlaceById.do")
    Observable<GetPlaceByIdResponse> getPlaceById(@Body GetPlaceByIdRequest request);

    /**
     * Notice
     * @param request
     * @return
     */
    @POST("/svc/cmn/getNotice.do")
    Observable<GetNoticeResponse> getNotice(@Body GetNoticeRequest request);

    /**
     * 로케일 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/cmn/getLocale.do")
    Observable<GetLocaleResponse> getLocale(@Body GetLocaleRequest request);

    /**
     * 자동차 모델 리스트 반환
     * @param request
     * @return
     */
    @POST("/svc/cmn/getVehicleModelList.do")
    Observable<GetVehicleModelListResponse> getVehicleModelList(@Body GetVehicleModelListRequest request);

    /**
     * 기본 즐겨찾기 장소 획득
     * @param request
     * @return
     */
    @POST("/svc/cmn/getDefaultFavoritePlace.do")
    Observable<GetDefaultFavoritePlaceResponse> getDefaultFavoritePlace(@Body GetDefaultFavoritePlaceRequest request);

    /**
     * 사용자의 즐겨찾기 장소 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserFavoritePlace.do")
    Observable<GetUserFavoritePlaceResponse> getUserFavoritePlace(@Body GetUserFavoritePlaceRequest request);

    /**
     * 게스트 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/cmn/getGuestInfo.do")
    Observable<GetGuestInfoResponse> getGuestInfo(@Body GetGuestInfoRequest request);

    /**
     * 사용자의 즐겨찾기 장소 추가
     * @param request
     * @return
     */
    @POST("/svc/usr/addUserFavoritePlace.do")
    Observable<AddUserFavoritePlaceResponse> addUserFavoritePlace(@Body AddUserFavoritePlaceRequest request);

    /**
     * 사용자의 즐겨찾기 장소 삭제
     * @param request
     * @return
     */
    @POST("/svc/usr/removeUserFavoritePlace.do")
    Observable<RemoveUserFavoritePlaceResponse> removeUserFavoritePlace(@Body RemoveUserFavoritePlaceRequest request);

    /**
     * 게스트 회원의 결제 토큰 설정
     * @param request
     * @return
     */
    @POST("/svc/usr/setPayToken.do")
    Observable<SetPayTokenResponse> setPayToken(@Body SetPayTokenRequest request);

    /**
     * 결제 정보 처리
     * @param request
     * @return
     */
    @POST("/svc/cmn/pay.do")
    Observable<PayResponse> pay(@Body PayRequest request);

    /**
     * 게스트 회원의 결제 토큰 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getPayToken.do")
    Observable<GetPayTokenResponse> getPayToken(@Body GetPayTokenRequest request);

    /**
     * 로그인 사용자 서비스 금액 계산 (입출력 필드가 다름.)
     * @param request
     * @return
     */
    @POST("/svc/usr/calculateCost.do")
    Observable<CalculateCostResponse> calculateCost(@Body CalculateCostRequest request);

    /**
     * 로그인하지 않은 서비스 금액 계산 (입출력 필드가 다름.)
     * @param request
     * @return
     */
    @POST("/svc/cmn/checkCost.do")
    Observable<CheckCostResponse> checkCost(@Body CheckCostRequest request);

    /**
     * 예약 처리 (한번 주문에 여러개 예약이 가능)
     * @param request
     * @return
     */
    @POST("/svc/usr/rentReservation.do")
    Observable<RentReservationResponse> rentReservation(@Body RentReservationRequest request);

    /**
     * 예약 조회 (단일 예약)
     * @param request
     * @return
     */
    @POST("/svc/usr/getReservation.do")
    Observable<GetReservationResponse> getReservation(@Body GetReservationRequest request);

    /**
     * 예약 조회 (다중 예약)
     * @param request
     * @return
     */
    @POST("/svc/usr/getReservationList.do")
    Observable<GetReservationListResponse> getReservationList(@Body GetReservationListRequest request);

    /**
     * 예약 취소 (단일 예약)
     * @param request
     * @return
     */
    @POST("/svc/usr/cancelReservation.do")
    Observable<CancelReservationResponse> cancelReservation(@Body CancelReservationRequest request);

    /**
     * 예약 변경 (단일 예약)
     * @param request
     * @return
     */
    @POST("/svc/usr/changeReservation.do")
    Observable<ChangeReservationResponse> changeReservation(@Body ChangeReservationRequest request);

    /**
     * 실시간 기사 정보 조회
     * @param request
     * @return
     */
    @POST("/svc/usr/searchRealtimeDriver.do")
    Observable<SearchRealtimeDriverResponse> searchRealtimeDriver(@Body SearchRealtimeDriverRequest request);

    /**
     * 실시간 기사 불러오기(전화)
     * @param request
     * @return
     */
    @POST("/svc/usr/callRealtimeDriver.do")
    Observable<CallRealtimeDriverResponse> callRealtimeDriver(@Body CallRealtimeDriverRequest request);

    /**
     * 로그인 사용자의 버젼별 결제 프로세스 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getServiceZone.do")
    Observable<GetServiceZoneResponse> getServiceZone(@Body GetServiceZoneRequest request);

    /**
     * 로그인한 사용자 쿠폰 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserCouponList.do")
    Observable<GetUserCouponListResponse> getUserCouponList(@Body GetUserCouponListRequest request);

    /**
     * 서비스 존 SEQ 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getServiceZoneSeqList.do")
    Observable<GetServiceZoneSeqListResponse> getServiceZoneSeqList(@Body GetServiceZoneSeqListRequest request);

    /**
     * 서비스 존 좌표 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getServiceZoneListByZoneSeq.do")
    Observable<GetServiceZoneListByZoneSeqResponse> getServiceZoneListByZoneSeq(@Body GetServiceZoneListByZoneSeqRequest request);

    /**
     * 사용자 쿠폰 등록
     * @param request
     * @return
     */
    @POST("/svc/usr/addUserCoupon.do")
    Observable<AddUserCouponResponse> addUserCoupon(@Body AddUserCouponRequest request);

    /**
     * 사용자 쿠폰 삭제
     * @param request
     * @return
     */
    @POST("/svc/usr/removeUserCoupon.do")
    Observable<RemoveUserCouponResponse> removeUserCoupon(@Body RemoveUserCouponRequest request);

    /**
     * 로그인 사용자의 1회 기준 결제 할인 금액과 적립 마일리지 및 결제 프로세서 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getDiscountInfo.do")
    Observable<GetDiscountInfoResponse> getDiscountInfo(@Body GetDiscountInfoRequest request);

    /**
     * 기사의 서비스 ON/OFF 수신 처리
     * @param request
     * @return
     */
    @POST("/svc/drv/setDrivingStatus.do")
    Observable<SetDrivingStatusResponse> setDrivingStatus(@Body SetDrivingStatusRequest request);

    /**
     * 기사의 실시간 서비스 상태 획득
     * @param request
     * @return
     */
    @POST("/svc/drv/getDrivingService.do")
    Observable<GetDrivingServiceResponse> getDrivingService(@Body GetDrivingServiceRequest request);

    /**
     * 기사의 서비스 이력 리스트 획득
     * @param request
     * @return
     */
    @POST("/svc/drv/getDrivingServiceList.do")
    Observable<GetDrivingServiceListResponse> getDrivingServiceList(@Body GetDrivingServiceListRequest request);

    /**
     * 기사의 옵션 별 승차자 리스트 요청 처리
     * @param request
     * @return
     */
    @POST("/svc/drv/getPassengerList.do")
    Observable<GetPassengerListResponse> getPassengerList(@Body GetPassengerListRequest request);

    /**
     * 기사의 승객 운행 상태 반영 처리
     * @param request
     * @return
     */
    @POST("/svc/drv/setPassengerStatus.do")
    Observable<SetPassengerStatusResponse> setPassengerStatus(@Body SetPassengerStatusRequest request);

    /**
     * 승객의 실시간 정보 처리
     * @param request
     * @return
     */
    @POST("/svc/drv/setPassengerOrderNo.do")
    Observable<SetPassengerOrderNoResponse> setPassengerOrderNo(@Body SetPassengerOrderNoRequest request);

    /**
     * 기사의 운행 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/drv/getDriverInfo.do")
    Observable<GetDriverInfoResponse> getDriverInfo(@Body GetDriverInfoRequest request);

    /**
     * 로그인 사용자의 서비스 문의 등록
     * @param request
     * @return
     */
    @POST("/svc/usr/addUserQna.do")
    Observable<AddUserQnaResponse> addUserQna(@Body AddUserQnaRequest request);

    /**
     * 로그인 사용자의 서비스 문의 스레드 추가
     * @param request
     * @return
     */
    @POST("/svc/usr/addUserQnaThread.do")
    Observable<AddUserQnaThreadResponse> addUserQnaThread(@Body AddUserQnaThreadRequest request);

    /**
     * 로그인 사용자의 서비스 문의 스레드 리스트 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserQnaThreadList.do")
    Observable<GetUserQnaThreadListResponse> getUserQnaThreadList(@Body GetUserQnaThreadListRequest request);

    /**
     * 로그인 사용자의 서비스 문의 리스트 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getUserQnaList.do")
    Observable<GetUserQnaListResponse> getUserQnaList(@Body GetUserQnaListRequest request);

    /**
     * 로그인 사용자의 마일리지 전역 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getMembershipCardPoint.do")
    Observable<GetMembershipCardPointResponse> getMembershipCardPoint(@Body GetMembershipCardPointRequest request);

    /**
     * 로그인 사용자의 마일리지 이력 리스트 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getMileageHistoryList.do")
    Observable<GetMileageHistoryListResponse> getMileageHistoryList(@Body GetMileageHistoryListRequest request);

    /**
     * 로그인 사용자의 대용량 결제 예약 처리
     * @param request
     * @return
     */
    @POST("/svc/usr/getGroupReservationInfo.do")
    Observable<GetGroupReservationInfoResponse> getGroupReservationInfo(@Body GetGroupReservationInfoRequest request);

    /**
     * 로그인 사용자의 서비스 리뷰 등록
     * @param request
     * @return
     */
    @POST("/svc/usr/addServiceReview.do")
    Observable<AddServiceReviewResponse> addServiceReview(@Body AddServiceReviewRequest request);

    /**
     * 로그인 사용자의 소셜 정보 획득
     */
    @POST("/svc/usr/getUserSocial.do")
    Observable<GetUserSocialResponse> getUserSocial(@Body GetUserSocialRequest request);

    /**
     * 로그인 사용자의 소셜 정보 등록
     */
    @POST("/svc/usr/addUserSocial.do")
    Observable<AddUserSocialResponse> addUserSocial(@Body AddUserSocialRequest request);

    /**
     * 로그인 사용자의 소셜 정보 삭제
     */
    @POST("/svc/usr/removeUserSocial.do")
    Observable<RemoveUserSocialResponse> removeUserSocial(@Body RemoveUserSocialRequest request);

    /**
     * 비행기 정보 획득
     * @param request
     * @return
     */
    @POST("/svc/usr/getFlightStats.do")
    Observable<GetFlightStatsResponse> getFlightStats(@Body GetFlightStatsRequest request);

    /**
     * 카드 번호 검사 및 지원카드 획득
     */
    @POST("/svc/usr/checkCardBin.do")
    Observable<CheckCardBinResponse> checkCardBin(@Body CheckCardBinRequest request);

    /**
     * 로그인 사용자가 받은 쿠폰 및 무료 구매한 쿠폰 정보 획득
     */
    @POST("/svc/usr/getUserCoupon.do")
    Observable<GetUserCouponResponse> getUserCouponRequest(@Body GetUserCouponRequest request);

    /**
     * 로그인 사용자의 쿠폰 구매 처리
     */
    @POST("/svc/usr/addUserCouponIssuance.do")
    Observable<AddUserCouponIssuanceResponse> addUserCouponIssuance(@Body AddUserCouponIssuanceRequest request);

    /**
     * 로그인 사용자의 쿠폰 선물 처리
     */
    @POST("/svc/usr/giftCoupon.do")
    Observable<GiftCouponResponse> giftCoupon(@Body GiftCouponRequest request);

    /**
     * 로그인 사용자의 간단 예약 처리
     */
    @POST("/svc/usr/completeReservation.do")
    Observable<CompleteReservationResponse> completeReservation(@Body CompleteReservationRequest request);

    /**
     * 서비스별 차종 정보 획득
     */
    @POST("/svc/drv/getVehicleInfo.do")
    Observable<GetVehicleInfoResponse> getVehicleInfo(@Body GetVehicleInfoRequest request);

    /**
     * 로그인 사용자의 서비스 존 등록
     */
    @POST("/svc/usr/addServiceZone.do")
    Observable<AddServiceZoneResponse> addServiceZone(@Body AddServiceZoneRequest request);

    /**
     * 로그인 사용자의 서비스 요청 존의 경유 유무 검색
     */
    @POST("/svc/usr/checkServiceZone.do")
    Observable<CheckServiceZoneResponse> checkServiceZone(@Body CheckServiceZoneRequest request);

    /**
     * 로그인 사용자의 예약 가능 여부 검색
     */
    @POST("/svc/usr/checkEnableReservation.do")
    Observable<CheckEnableReservationResponse> checkEnableReservation(@Body CheckEnableReservationRequest request);

    /**
     * 버그 리포트 등록
     */
    @POST("/svc/usr/addBugReport.do")
    Observable<AddBugReportResponse> addBugReport(@Body AddBugReportRequest request);

    /**
     * Checks a vehicle's location against the server by posting CheckVehicleLocationRequest to
     * checkVehicleLocation.do and emitting the decoded CheckVehicleLocationResponse.
     */
    @POST("/svc/usr/checkVehicleLocation.do")
    Observable<CheckVehicleLocationResponse> checkVehicleLocation(@Body CheckVehicleLocationRequest request);

}
