/*
 * Wraps the Retrofit-generated Buxi service in a BuxiApi implementation. Each server reply becomes
 * either one emitted response or a typed exception, and a call that fails with AuthException gets
 * one re-login attempt. The constructor builds two Retrofit clients from the shared apiInfo: the
 * main one carries BuxiApiInterceptor and a User-Agent header, and a lighter one points at the
 * maintenance URL. Almost every endpoint passes the Observable from api through
 * ApiUtil.errorCheck, which subscribes on the io scheduler, delivers on the computation scheduler
 * and maps result codes and HTTP statuses. It then goes through reloginIfNeed, which may
 * resubscribe it after storing a fresh auth token in apiInfo. Some calls, including signup and
 * login, skip the relogin step, addUserCouponIssuance uses a looser coupon check, and
 * completeReservation and getMaintenanceInfo bypass errorCheck.
 */
package com.cydavia.buxi.net.buxi;

import android.accounts.Account;
import android.os.Build;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.core.protocol.AbstractResponseType;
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
import com.cydavia.buxi.net.LogInterceptor;
import com.cydavia.buxi.net.buxi.event.AuthFailedEvent;
import com.cydavia.buxi.user.App;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every endpoint returns a cold Observable, so nothing is sent until the caller subscribes, and
 * each new subscription sends the request again. Callers receive results on a computation thread,
 * not the Android main thread, unless they add their own observeOn.
 */
public class ErrorHandledBuxiApi implements BuxiApi {
    private static final String TAG = LogUtil.getLogTAG(ErrorHandledBuxiApi.class);

    /**
     * Shared source of the base URL, maintenance URL, auth token and user id. The same instance is
     * handed to BuxiApiInterceptor and IBuxiApiInterfaceImpl, and reloginIfNeed writes refreshed
     * tokens into it, so all three see the same token.
     */
    IApiInfo apiInfo;
    /**
     * The Retrofit proxy for IBuxiApi, wrapped together with apiInfo. Every endpoint below except
     * getMaintenanceInfo starts from one of its methods.
     */
    IBuxiApiInterfaceImpl api;
    /**
     * Copied from apiInfo once, when the object is built, and used as the Retrofit base URL.
     * getBaseUrl reads apiInfo directly instead, so the two can differ if apiInfo later reports
     * another URL.
     */
    String url;
    /**
     * Built on the separate maintenance client, so its requests carry neither BuxiApiInterceptor
     * nor the User-Agent header.
     */
    IBuxiMaintenanceApi maintenanceApi;
    /**
     * One helper per api object. It holds its own ObjectMapper, used only to parse HTTP error
     * bodies.
     */
    private ApiUtil apiUtil = new ApiUtil();

    /**
     * Inner, non-static class, so reloginIfNeed can call the outer login, getAuthToken and apiInfo
     * directly.
     */
    public class ApiUtil {
        /**
         * This mapper comes straight from JacksonFactory and does not get the date format the
         * constructor sets on the Retrofit mapper. Any Date fields in error bodies are therefore
         * parsed with the factory settings.
         */
        ObjectMapper mapper = JacksonFactory.createMapper();

        // On AuthException, logs in again with the stored auth token and retries the original request
        public <T extends AbstractResponseType> Observable<T> reloginIfNeed(Observable<T> observable) {
            // Only the error path is intercepted: normal items and completion pass straight
            // through, and the fallback Observable decides whether the caller finally sees data or
            // an error.
            return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                @Override
                public Observable<T> call(Throwable throwable) {
                    // Every other throwable, including BuxiDefinedException, ServerException and
                    // HttpException produced by errorCheck, falls through to the Observable.error
                    // at the bottom unchanged.
                    if (throwable instanceof AuthException) {
                        // Without a stored token there is nothing to log in with, so the
                        // AuthException is passed on as is.
                        if (getAuthToken() != null) {
                            LoginRequest request = new LoginRequest();
                            request.setByAuthToken(getAuthToken());
                            // login is not itself wrapped in reloginIfNeed, so a failed re-login
                            // cannot trigger a further re-login. Its errors, for example a
                            // BuxiDefinedException, reach the caller instead of the original
                            // AuthException.
                            return login(request)
                                    .flatMap(new Func1<LoginResponse, Observable<T>>() {
                                        @Override
                                        public Observable<T> call(LoginResponse loginResponse) {
                                            // A result of 0 means the token login succeeded. Any
                                            // other value is treated as a failed session.
                                            if (loginResponse.getResult().intValue() == 0) {
                                                // The new token must be stored before the retry is
                                                // subscribed, because the retried request reads its
                                                // credentials from apiInfo through the shared
                                                // interceptor and wrapper.
                                                apiInfo.setAuthToken(loginResponse.getAuthToken());
                                                // Returning the original observable resubscribes it,
                                                // which sends the same request again. This inner
                                                // observable has no onErrorResumeNext of its own, so
                                                // a second AuthException goes straight to the caller
                                                // and at most one retry happens per subscription.
                                                return observable;
                                            } else {
                                                // 로그인 실패시 어떻게 하나?
                                                EventBus.getDefault().post(new AuthFailedEvent());
                                                // After posting AuthFailedEvent for listeners on the
                                                // default EventBus, the caller still gets the
                                                // original AuthException, not a login error.
                                                return Observable.error(throwable);
                                            }
                                        }
                                    });
                        }
                    }
                    // Reached for non-auth errors and for AuthException without a stored token.
                    return Observable.error(throwable);
                }
            });
        }

        /**
         * Builds a fresh upstream subscription for each downstream subscriber. resultClass is
         * needed because the generic type T is erased at runtime and the HTTP error body must be
         * parsed into the concrete response type. The outcome is either one response whose code is
         * "0", or one exception: HttpException for 401, ServerException for 500 or 503,
         * BuxiDefinedException for a non-zero code, or the original error otherwise.
         */
        public <T extends AbstractResponseType> Observable<T> errorCheck(final Observable<T> observable, final Class<T> resultClass) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(final Subscriber<? super T> subscriber) {
                    // The request runs on the io scheduler and every result is delivered on the
                    // computation scheduler. Resubscribing, as reloginIfNeed does, repeats both
                    // hops.
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMap(new Func1<T, Observable<T>>() {
                                @Override
                                public Observable<T> call(T res) {
                                    // Codes are compared as strings. A reply with code "3", for
                                    // instance, becomes BuxiDefinedException("3"), and a null code
                                    // becomes BuxiDefinedException(null) here, unlike the
                                    // null-code case in the error-body path below.
                                    String code = res.getCode();
                                    if (code != null && code.equals("0")) {
                                        return Observable.just(res);
                                    } else {
                                        // An error raised inside this flatMap arrives in onError
                                        // below as a non-HTTP throwable, so it takes the
                                        // unknown-error branch and reaches the caller unchanged.
                                        return Observable.error(new BuxiDefinedException(code));
                                    }
                                }
                            })
                            .subscribe(new Subscriber<T>() {
                                @Override
                                public void onCompleted() {
                                    // Every forward to the outer subscriber checks isUnsubscribed
                                    // first, so events that arrive after the caller has
                                    // unsubscribed are dropped instead of delivered.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Retrofit reports a non-2xx status as HttpException, which
                                    // still carries the raw Response with status code and error
                                    // body.
                                    if (e instanceof HttpException) {
                                        Response<?> response = ((HttpException) e).response();
                                        // 401 is passed on as the original HttpException, keeping
                                        // the status available to the caller, and is not converted
                                        // to ServerException or BuxiDefinedException.
                                        if (response.code() == 401) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(e);
                                            }
                                            return;
                                        } else if (response.code() == 503 || response.code() == 500) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(new ServerException());
                                            }
                                            return;
                                        }

                                        try {
                                            // The error body is read as a string and mapped onto
                                            // the same response type as a success reply, so server
                                            // error payloads must use that response's field
                                            // layout. Reading consumes the body, so it can only be
                                            // done once per HttpException.
                                            T res = mapper.readValue(response.errorBody().string(), resultClass);
                                            String code = res.getCode();

                                            if (code != null) {
                                                // The server may send a non-2xx status with code
                                                // "0". Such a reply is then treated as success.
                                                if (code.equals("0")) {
                                                    // Success
                                                    onNext(res);
                                                    // onNext and onCompleted here are this inner
                                                    // subscriber's own methods, so the isUnsubscribed
                                                    // guards still apply to the recovered response.
                                                    onCompleted();
                                                } else {
                                                    // Buxi specific error
                                                    if (!subscriber.isUnsubscribed()) {
                                                        subscriber.onError(new BuxiDefinedException(code));
                                                    }
                                                }
                                            } else {
                                                // A parsed body without a code gives no Buxi error
                                                // to report, so the original HttpException is passed
                                                // on instead.
                                                if (!subscriber.isUnsubscribed()) {
                                                    subscriber.onError(e);
                                                }
                                            }
                                        } catch (IOException e1) {
                                            // A body that cannot be read or parsed as JSON also
                                            // results in the original HttpException, not the
                                            // parsing error.
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(e);
                                            }
                                        }
                                    } else {
                                        // Unknown error
                                        if (!subscriber.isUnsubscribed()) {
                                            // Covers network failures, timeouts and the
                                            // BuxiDefinedException thrown by the flatMap above.
                                            subscriber.onError(e);
                                        }
                                    }
                                }

                                @Override
                                public void onNext(T t) {
                                    // Forwarded without further checks. The flatMap above has
                                    // already let only code "0" replies through.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(t);
                                    }
                                }
                            });
                }
            });
        }

        /**
         * Same flow as errorCheck, except for the success test on normal replies. A reply is also
         * emitted as a normal item when its message is one of four coupon or user outcomes, so
         * subscribers must inspect getMessage to tell those apart from real success.
         */
        public <T extends AbstractResponseType> Observable<T> couponErrorCheck(final Observable<T> observable, final Class<T> resultClass) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(final Subscriber<? super T> subscriber) {
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMap(new Func1<T, Observable<T>>() {
                                @Override
                                public Observable<T> call(T res) {
                                    String code = res.getCode();
                                    // The message check ignores the code: a 2xx reply with code
                                    // "5" and message "COUPON_NOT_FOUND" is emitted through
                                    // onNext. The same reply with code "5" and any other message
                                    // becomes BuxiDefinedException("5").
                                    if ((code != null && code.equals("0")) ||
                                        "COUPON_IS_NOT_SUBJECT_TO_ISSUANCE".equals(res.getMessage()) ||
                                        "COUPON_ALREADY_REGISTERED".equals(res.getMessage()) ||
                                        "COUPON_NOT_FOUND".equals(res.getMessage()) ||
                                        "USER_NOT_FOUND".equals(res.getMessage())) {
                                            return Observable.just(res);
                                    } else {
                                        return Observable.error(new BuxiDefinedException(code));
                                    }
                                }
                            })
                            .subscribe(new Subscriber<T>() {
                                @Override
                                public void onCompleted() {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof HttpException) {
                                        Response<?> response = ((HttpException) e).response();
                                        if (response.code() == 401) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(e);
                                            }
                                            return;
                                        } else if (response.code() == 503 || response.code() == 500) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(new ServerException());
                                            }
                                            return;
                                        }

                                        try {
                                            // The message allowance above does not apply here. An
                                            // HTTP error body with a non-zero code becomes
                                            // BuxiDefinedException whatever its message says.
                                            T res = mapper.readValue(response.errorBody().string(), resultClass);
                                            String code = res.getCode();

                                            if (code != null) {
                                                // Only code "0" counts as success in the error-body
                                                // path, as in errorCheck.
                                                if (code.equals("0")) {
                                                    // Success
                                                    onNext(res);
                                                    onCompleted();
                                                } else {
                                                    // Buxi specific error
                                                    if (!subscriber.isUnsubscribed()) {
                                                        subscriber.onError(new BuxiDefinedException(code));
                                                    }
                                                }
                                            } else {
                                                if (!subscriber.isUnsubscribed()) {
                                                    subscriber.onError(e);
                                                }
                                            }
                                        } catch (IOException e1) {
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onError(e);
                                            }
                                        }
                                    } else {
                                        // Unknown error
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onError(e);
                                        }
                                    }
                                }

                                @Override
                                public void onNext(T t) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(t);
                                    }
                                }
                            });

                }
            });
        }
    }


    /**
     * Builds both Retrofit stacks once. apiInfo must already report a valid main URL and
     * maintenance URL, because Retrofit rejects a malformed base URL while the stacks are being
     * built. loggable and useCredentialIfNeed are passed only to the interceptors.
     */
    public ErrorHandledBuxiApi(IApiInfo apiInfo, boolean loggable, boolean useCredentialIfNeed) {
        // The URL is read into the field before this.apiInfo is assigned, so it comes from the
        // constructor argument.
        url = apiInfo.getUrl();
        this.apiInfo = apiInfo;

        LogUtil.d(TAG, "Buxi Url - " + url);

        // Both read and connect time out after 15 seconds. OkHttp runs application interceptors in
        // the order they are added, so the User-Agent lambda sees the request after
        // BuxiApiInterceptor has processed it.
        OkHttpClient clientWithInterceptor = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BuxiApiInterceptor(apiInfo, loggable, useCredentialIfNeed))
                .addInterceptor(chain -> {
                    // The incoming request is kept so the fallback at the end can send it
                    // unchanged.
                    Request request = chain.request();

                    // The try covers both building the new header and sending the request.
                    try {
                        App.getContext();
                        // The header is built from the Android release string and device model.
                        // For release "10" it reads "Aos 10 " followed by the model name.
                        String userAgentHeader = "Aos " + Build.VERSION.RELEASE + " " + Build.MODEL;
                        Request requestWithUserAgent = request.newBuilder()
                                .header("User-Agent", userAgentHeader)
                                .build();

                        return chain.proceed(requestWithUserAgent);
                    } catch (IOException e) {
                        // I/O failures from the network call are rethrown so OkHttp and the Rx
                        // chain report them as normal network errors.
                        throw e;
                    } catch (Exception e) {
                        // Any other exception, for example OkHttp rejecting a header value that
                        // contains invalid characters, is printed, and the request then continues
                        // without the custom User-Agent.
                        e.printStackTrace();
                    }

                    // Reached only when the try block failed with a non-I/O exception.
                    return chain.proceed(request);
                })
                .build();

        // A single mapper, used for JSON conversion in both Retrofit instances.
        ObjectMapper mapper = JacksonFactory.createMapper();
        // The trailing Z writes and parses the zone as a numeric offset without a colon, such as
        // +0900. The locale comes from TimeUtil, so month and day text does not follow the device
        // locale.
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", TimeUtil.getDefaultLocale()));

        // Retrofit adapts calls into RxJava 1 Observables, so responses, HttpException and network
        // errors arrive through the Observable rather than as Call results.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .client(clientWithInterceptor)
                .build();

        // The wrapper also receives apiInfo, so the auth state it works with is the same object
        // this class reads and updates.
        api = new IBuxiApiInterfaceImpl(retrofit.create(IBuxiApi.class), apiInfo);



        // Shorter timeouts than the main client (5 s connect, 10 s read) and only the logging
        // interceptor, so maintenance requests carry no credentials or User-Agent from the
        // interceptors above.
        OkHttpClient clientForMaintenance = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor(loggable))
                .build();

        // Reuses the main mapper and Rx adapter but sends requests to the separate maintenance
        // base URL.
        Retrofit retrofitForMaintenance = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(apiInfo.getMaintenanceUrl())
                .client(clientForMaintenance)
                .build();

        maintenanceApi = retrofitForMaintenance.create(IBuxiMaintenanceApi.class);
    }

    private void addUserAgent(Request.Builder builder) {

    }

    /**
     * Reads the current token from apiInfo on every call. reloginIfNeed uses it both to decide
     * whether to retry and as the login credential.
     */
    @Override
    public String getAuthToken() {
        return apiInfo.getAuthToken();
    }

    /**
     * Reads apiInfo live, so after an account or URL change this may differ from the base URL
     * Retrofit was built with.
     */
    @Override
    public String getBaseUrl() {
        return apiInfo.getUrl();
    }

    @Override
    public String getUserId() {
        return apiInfo.getUserId();
    }

    /**
     * Only apiInfo is updated. The Retrofit clients and their base URL built in the constructor
     * stay as they are, while later token and user id reads follow whatever apiInfo now reports.
     */
    @Override
    public void changeAccount(Account account) {
        apiInfo.changeAccount(account);
    }

    /**
     * Pattern used by most endpoints: errorCheck converts the raw call into one response or a
     * typed exception, and reloginIfNeed wraps that result. Because errorCheck is inner, a retry
     * after re-login repeats the request together with its scheduler hops and code checks.
     */
    @Override
    @POST("/svc/cmn/getLocale.do")
    public Observable<GetLocaleResponse> getLocale(GetLocaleRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getLocale(request), GetLocaleResponse.class)
        );
    }

    /**
     * An AuthException here triggers one token login and one repeat of the cost check. Results
     * arrive on the computation scheduler.
     */
    @Override
    @POST("/svc/cmn/checkCost.do")
    public Observable<CheckCostResponse> checkCost(@Body CheckCostRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.checkCost(request), CheckCostResponse.class)
        );
    }

    /**
     * The response type passed to errorCheck is also the type the HTTP error body is parsed into.
     */
    @Override
    @POST("/svc/usr/getDiscountInfo.do")
    public Observable<GetDiscountInfoResponse> getDiscountInfo(@Body GetDiscountInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getDiscountInfo(request), GetDiscountInfoResponse.class)
        );
    }

    /**
     * Errors reach the caller as BuxiDefinedException, ServerException or HttpException, as
     * described for errorCheck.
     */
    @Override
    @POST("/svc/drv/getDrivingService.do")
    public Observable<GetDrivingServiceResponse> getDrivingService(@Body GetDrivingServiceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getDrivingService(request), GetDrivingServiceResponse.class)
        );
    }

    @Override
    @POST("/svc/drv/getVehicleInfo.do")
    public Observable<GetVehicleInfoResponse> getVehicleInfo(@Body GetVehicleInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getVehicleInfo(request), GetVehicleInfoResponse.class)
        );
    }

    /**
     * Because reloginIfNeed resubscribes, a status update whose first attempt failed with
     * AuthException is sent to the server a second time after re-login.
     */
    @Override
    @POST("/svc/drv/setDrivingStatus.do")
    public Observable<SetDrivingStatusResponse> setDrivingStatus(@Body SetDrivingStatusRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setDrivingStatus(request), SetDrivingStatusResponse.class)
        );
    }

    /**
     * Passed through errorCheck only. An AuthException from sign-up goes to the caller without a
     * re-login attempt.
     */
    @Override
    @POST("/svc/cmn/signup.do")
    public Observable<SignUpResponse> signup(@Body SignUpRequest request) {
        return apiUtil.errorCheck(api.signup(request), SignUpResponse.class);
    }

    /**
     * Kept outside reloginIfNeed because reloginIfNeed itself calls login; wrapping it would let a
     * failed token login start another login. A non-zero code from the server arrives as
     * BuxiDefinedException, so reloginIfNeed's own result check only ever sees replies that passed
     * errorCheck.
     */
    @Override
    @POST("/svc/cmn/login.do")
    public Observable<LoginResponse> login(@Body LoginRequest request) {
        return apiUtil.errorCheck(api.login(request), LoginResponse.class);
    }

    /**
     * No relogin wrapper: an authentication failure here reaches the caller directly.
     */
    @Override
    @POST("/svc/cmn/getMaster.do")
    public Observable<GetMasterResponse> getMaster(@Body GetMasterRequest request) {
        return apiUtil.errorCheck(api.getMaster(request), GetMasterResponse.class);
    }

    /**
     * Same handling as getMaster: code check only, no retry.
     */
    @Override
    @POST("/svc/cmn/getPriceMaster.do")
    public Observable<GetPriceMasterResponse> getPriceMaster(@Body GetPriceMasterRequest request) {
        return apiUtil.errorCheck(api.getPriceMaster(request), GetPriceMasterResponse.class);
    }

    /**
     * Code "0" is the only success. Any other code becomes BuxiDefinedException carrying that
     * code.
     */
    @Override
    @POST("/svc/cmn/checkEmail.do")
    public Observable<CheckEmailResponse> checkEmail(@Body CheckEmailRequest request) {
        return apiUtil.errorCheck(api.checkEmail(request), CheckEmailResponse.class);
    }

    /**
     * Without reloginIfNeed, an AuthException here is not retried and no AuthFailedEvent is
     * posted.
     */
    @Override
    @POST("/svc/cmn/resetPassword.do")
    public Observable<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request) {
        return apiUtil.errorCheck(api.resetPassword(request), ResetPasswordResponse.class);
    }

    /**
     * A logout rejected with AuthException first logs in again with the stored token and then
     * repeats the logout with the refreshed token.
     */
    @Override
    @POST("/svc/cmn/logout.do")
    public Observable<LogoutResponse> logout(@Body LogoutRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.logout(request), LogoutResponse.class)
        );
    }

    /**
     * Checked for code "0" only; not retried after re-login.
     */
    @Override
    @POST("/svc/cmn/getGuestInfo.do")
    public Observable<GetGuestInfoResponse> getGuestInfo(@Body GetGuestInfoRequest request) {
        return apiUtil.errorCheck(api.getGuestInfo(request), GetGuestInfoResponse.class);
    }

    /**
     * Errors go to the caller directly, with no relogin step.
     */
    @Override
    @POST("/svc/cmn/getNotice.do")
    public Observable<GetNoticeResponse> getNotice(@Body GetNoticeRequest request) {
        return apiUtil.errorCheck(api.getNotice(request), GetNoticeResponse.class);
    }

    /**
     * Wrapped in both helpers; only AuthException leads to a retry.
     */
    @Override
    @POST("/svc/cmn/getDefaultFavoritePlace.do")
    public Observable<GetDefaultFavoritePlaceResponse> getDefaultFavoritePlace(@Body GetDefaultFavoritePlaceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getDefaultFavoritePlace(request), GetDefaultFavoritePlaceResponse.class)
        );
    }

    /**
     * A retry after re-login sends the same RegisterDeviceRequest object again.
     */
    @Override
    @POST("/svc/cmn/registerDevice.do")
    public Observable<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.registerDevice(request), RegisterDeviceResponse.class)
        );
    }

    /**
     * If the token login fails, AuthFailedEvent is posted and the original AuthException reaches
     * the caller.
     */
    @Override
    @POST("/svc/cmn/leave.do")
    public Observable<LeaveResponse> leave(@Body LeaveRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.leave(request), LeaveResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other authenticated calls.
     */
    @Override
    @POST("/svc/cmn/getVehicleModelList.do")
    public Observable<GetVehicleModelListResponse> getVehicleModelList(@Body GetVehicleModelListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getVehicleModelList(request), GetVehicleModelListResponse.class)
        );
    }


    /**
     * The three place lookups use errorCheck only, so an AuthException from them is not retried.
     */
    @Override
    public Observable<GetPlacePredictionResponse> getPlacePrediction(@Body GetPlacePredictionRequest request) {
        return apiUtil.errorCheck(api.getPlacePrediction(request), GetPlacePredictionResponse.class);

    }

    /**
     * Error bodies are parsed into GetPlaceByIdResponse to read their code.
     */
    @Override
    public Observable<GetPlaceByIdResponse> getPlaceById(@Body GetPlaceByIdRequest request) {
        return apiUtil.errorCheck(api.getPlaceById(request), GetPlaceByIdResponse.class);
    }

    /**
     * Delivered on the computation scheduler like the other errorCheck calls.
     */
    @Override
    public Observable<GetPlaceByCoordinateResponse> getPlaceByCoordinate(@Body GetPlaceByCoordinateRequest request) {
        return apiUtil.errorCheck(api.getPlaceByCoordinate(request), GetPlaceByCoordinateResponse.class);
    }

    /**
     * The user info request is repeated once after a successful token login.
     */
    @Override
    @POST("/svc/usr/getUserInfo.do")
    public Observable<GetUserInfoResponse> getUserInfo(@Body GetUserInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserInfo(request), GetUserInfoResponse.class)
        );
    }

    /**
     * A write call under reloginIfNeed: after an AuthException and a successful re-login, the same
     * request is sent again.
     */
    @Override
    @POST("/svc/usr/setUserInfo.do")
    public Observable<SetUserInfoResponse> setUserInfo(@Body SetUserInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setUserInfo(request), SetUserInfoResponse.class)
        );
    }

    /**
     * Resubscription after re-login sends the same ChangeEmailRequest a second time.
     */
    @Override
    @POST("/svc/usr/changeEmail.do")
    public Observable<ChangeEmailResponse> changeEmail(@Body ChangeEmailRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.changeEmail(request), ChangeEmailResponse.class)
        );
    }

    /**
     * Same retry and error mapping as the other user calls.
     */
    @Override
    @POST("/svc/usr/sendVerifyEmail.do")
    public Observable<SendVerifyEmailResponse> sendVerifyEmail(@Body SendVerifyEmailRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.sendVerifyEmail(request), SendVerifyEmailResponse.class)
        );
    }

    /**
     * Repeated once after a successful token login if the first attempt fails with AuthException.
     */
    @Override
    @POST("/svc/usr/changePhoneNo.do")
    public Observable<ChangePhoneNoResponse> changePhoneNo(@Body ChangePhoneNoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.changePhoneNo(request), ChangePhoneNoResponse.class)
        );
    }

    /**
     * An AuthException gives one retry after re-login; other failures pass through unchanged.
     */
    @Override
    @POST("/svc/usr/changePassword.do")
    public Observable<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.changePassword(request), ChangePasswordResponse.class)
        );
    }

    /**
     * Reads go through the same relogin and error mapping as writes.
     */
    @Override
    @POST("/svc/usr/getUserConfig.do")
    public Observable<GetUserConfigResponse> getUserConfig(@Body GetUserConfigRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserConfig(request), GetUserConfigResponse.class)
        );
    }

    /**
     * The request is sent again after a token refresh.
     */
    @Override
    @POST("/svc/usr/setUserConfig.do")
    public Observable<SetUserConfigResponse> setUserConfig(@Body SetUserConfigRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setUserConfig(request), SetUserConfigResponse.class)
        );
    }

    /**
     * Same handling as the other social-account calls.
     */
    @Override
    @POST("/svc/usr/getUserSocial.do")
    public Observable<GetUserSocialResponse> getUserSocial(@Body GetUserSocialRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserSocial(request), GetUserSocialResponse.class)
        );
    }

    /**
     * A non-zero code from the server becomes BuxiDefinedException.
     */
    @Override
    @POST("/svc/usr/addUserSocial.do")
    public Observable<AddUserSocialResponse> addUserSocial(@Body AddUserSocialRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addUserSocial(request), AddUserSocialResponse.class)
        );
    }

    /**
     * Repeated once after a successful re-login.
     */
    @Override
    @POST("/svc/usr/removeUserSocial.do")
    public Observable<RemoveUserSocialResponse> removeUserSocial(@Body RemoveUserSocialRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.removeUserSocial(request), RemoveUserSocialResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other favorite-place calls.
     */
    @Override
    @POST("/svc/usr/getUserFavoritePlace.do")
    public Observable<GetUserFavoritePlaceResponse> getUserFavoritePlace(@Body GetUserFavoritePlaceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserFavoritePlace(request), GetUserFavoritePlaceResponse.class)
        );
    }

    /**
     * An AuthException leads to a token login and then a second send of the same request.
     */
    @Override
    @POST("/svc/usr/addUserFavoritePlace.do")
    public Observable<AddUserFavoritePlaceResponse> addUserFavoritePlace(@Body AddUserFavoritePlaceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addUserFavoritePlace(request), AddUserFavoritePlaceResponse.class)
        );
    }

    /**
     * ServerException is raised only for HTTP 500 and 503; other HTTP error codes have their body
     * parsed.
     */
    @Override
    @POST("/svc/usr/removeUserFavoritePlace.do")
    public Observable<RemoveUserFavoritePlaceResponse> removeUserFavoritePlace(@Body RemoveUserFavoritePlaceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.removeUserFavoritePlace(request), RemoveUserFavoritePlaceResponse.class)
        );
    }

    /**
     * Uses the strict errorCheck, so every coupon message other than code "0" becomes an exception
     * here, unlike addUserCouponIssuance.
     */
    @Override
    @POST("/svc/usr/getUserCouponList.do")
    public Observable<GetUserCouponListResponse> getUserCouponList(@Body GetUserCouponListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserCouponList(request), GetUserCouponListResponse.class)
        );
    }

    /**
     * Strict code check as well: coupon outcomes such as an already registered coupon arrive as
     * BuxiDefinedException with the server code.
     */
    @Override
    @POST("/svc/usr/addUserCoupon.do")
    public Observable<AddUserCouponResponse> addUserCoupon(@Body AddUserCouponRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addUserCoupon(request), AddUserCouponResponse.class)
        );
    }

    /**
     * The request is sent again after a successful re-login.
     */
    @Override
    @POST("/svc/usr/giftCoupon.do")
    public Observable<GiftCouponResponse> giftCoupon(@Body GiftCouponRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.giftCoupon(request), GiftCouponResponse.class)
        );
    }

    /**
     * Results arrive on the computation scheduler.
     */
    @Override
    public Observable<GetServiceZoneResponse> getServiceZone(@Body GetServiceZoneRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getServiceZone(request), GetServiceZoneResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other authenticated calls.
     */
    @Override
    public Observable<GetMileageHistoryListResponse> getMileageHistoryList(@Body GetMileageHistoryListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getMileageHistoryList(request), GetMileageHistoryListResponse.class)
        );
    }

    /**
     * Retried once after re-login on AuthException.
     */
    @Override
    @POST("/svc/usr/getUserEmail.do")
    public Observable<GetUserEmailResponse> getUserEmail(@Body GetUserEmailRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserEmail(request), GetUserEmailResponse.class)
        );
    }

    /**
     * Uses the relogin wrapper, unlike signup.
     */
    @Override
    @POST("/svc/usr/guestJoinIn.do")
    public Observable<GuestJoinInResponse> guestJoinIn(@Body GuestJoinInRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.guestJoinIn(request), GuestJoinInResponse.class)
        );
    }

    /**
     * Payment goes through the same wrappers, so a request that first fails with AuthException is
     * sent again after re-login.
     */
    @Override
    @POST("/svc/cmn/guestJoinIn.do")
    public Observable<PayResponse> pay(PayRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.pay(request), PayResponse.class)
        );
    }

    /**
     * Same handling as pay: an AuthException gives one retry after re-login.
     */
    @Override
    public Observable<SetPayTokenResponse> setPayToken(SetPayTokenRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setPayToken(request), SetPayTokenResponse.class)
        );
    }

    /**
     * Same relogin and code handling as getServiceZone.
     */
    @Override
    public Observable<GetServiceZoneListByZoneSeqResponse> getServiceZoneListByZoneSeq(@Body GetServiceZoneListByZoneSeqRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getServiceZoneListByZoneSeq(request), GetServiceZoneListByZoneSeqResponse.class)
        );
    }

    /**
     * Errors are mapped by errorCheck before reloginIfNeed sees them.
     */
    @Override
    public Observable<GetServiceZoneSeqListResponse> getServiceZoneSeqList(@Body GetServiceZoneSeqListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getServiceZoneSeqList(request), GetServiceZoneSeqListResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other service-zone calls.
     */
    @Override
    @POST("/svc/usr/checkServiceZone.do")
    public Observable<CheckServiceZoneResponse> checkServiceZone(@Body CheckServiceZoneRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.checkServiceZone(request), CheckServiceZoneResponse.class)
        );
    }

    /**
     * Repeated once after a successful token login.
     */
    @Override
    @POST("/svc/usr/addServiceZone.do")
    public Observable<AddServiceZoneResponse> addServiceZone(@Body AddServiceZoneRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addServiceZone(request), AddServiceZoneResponse.class)
        );
    }

    /**
     * Same handling as the other location and zone calls.
     */
    @Override
    @POST("/svc/usr/checkVehicleLocation.do")
    public Observable<CheckVehicleLocationResponse> checkVehicleLocation(@Body CheckVehicleLocationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.checkVehicleLocation(request), CheckVehicleLocationResponse.class)
        );
    }

    /**
     * Results arrive on the computation scheduler after the code check.
     */
    @Override
    @POST("/svc/usr/calculateCost.do")
    public Observable<CalculateCostResponse> calculateCost(@Body CalculateCostRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.calculateCost(request), CalculateCostResponse.class)
        );
    }

    /**
     * A reservation request that first fails with AuthException is submitted again after re-login.
     */
    @Override
    @POST("/svc/usr/rentReservation.do")
    public Observable<RentReservationResponse> rentReservation(@Body RentReservationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.rentReservation(request), RentReservationResponse.class)
        );
    }

    /**
     * Same relogin and error mapping as the other reservation calls.
     */
    @Override
    @POST("/svc/usr/getReservationList.do")
    public Observable<GetReservationListResponse> getReservationList(@Body GetReservationListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getReservationList(request), GetReservationListResponse.class)
        );
    }

    /**
     * A single reservation goes through the same handling as the list call.
     */
    @Override
    @POST("/svc/usr/getReservation.do")
    public Observable<GetReservationResponse> getReservation(@Body GetReservationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getReservation(request), GetReservationResponse.class)
        );
    }

    /**
     * The change request is repeated once after a token refresh.
     */
    @Override
    @POST("/svc/usr/changeReservation.do")
    public Observable<ChangeReservationResponse> changeReservation(@Body ChangeReservationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.changeReservation(request), ChangeReservationResponse.class)
        );
    }

    /**
     * Resubscription after re-login sends the cancellation a second time.
     */
    @Override
    @POST("/svc/usr/cancelReservation.do")
    public Observable<CancelReservationResponse> cancelReservation(@Body CancelReservationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.cancelReservation(request), CancelReservationResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other reservation calls.
     */
    @Override
    @POST("/svc/usr/checkEnableReservation.do")
    public Observable<CheckEnableReservationResponse> checkEnableReservation(@Body CheckEnableReservationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.checkEnableReservation(request), CheckEnableReservationResponse.class)
        );
    }

    /**
     * The raw call goes straight to reloginIfNeed without errorCheck. This method applies no code
     * check, no HTTP status translation and no scheduler switch, so the caller gets whatever
     * thread and errors api.completeReservation produces, and any code, including non-zero ones,
     * arrives as a normal item.
     */
    @Override
    public Observable<CompleteReservationResponse> completeReservation(@Body CompleteReservationRequest request) {
        return apiUtil.reloginIfNeed(api.completeReservation(request));
    }

    /**
     * Retried once after re-login; a non-zero code becomes BuxiDefinedException.
     */
    @Override
    @POST("/svc/usr/addServiceReview.do")
    public Observable<AddServiceReviewResponse> addServiceReview(@Body AddServiceReviewRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addServiceReview(request), AddServiceReviewResponse.class)
        );
    }


    /**
     * Same handling as addServiceReview.
     */
    @Override
    @POST("/svc/usr/addBugReport.do")
    public Observable<AddBugReportResponse> addBugReport(@Body AddBugReportRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addBugReport(request), AddBugReportResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other Q&A calls.
     */
    @Override
    @POST("/svc/usr/addUserQna.do")
    public Observable<AddUserQnaResponse> addUserQna(@Body AddUserQnaRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addUserQna(request), AddUserQnaResponse.class)
        );
    }

    /**
     * Same relogin and error mapping.
     */
    @Override
    @POST("/svc/usr/getUserQnaList.do")
    public Observable<GetUserQnaListResponse> getUserQnaList(@Body GetUserQnaListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserQnaList(request), GetUserQnaListResponse.class)
        );
    }

    /**
     * A thread entry that first fails with AuthException is posted again after re-login.
     */
    @Override
    @POST("/svc/usr/addUserQnaThread.do")
    public Observable<AddUserQnaThreadResponse> addUserQnaThread(@Body AddUserQnaThreadRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.addUserQnaThread(request), AddUserQnaThreadResponse.class)
        );
    }

    /**
     * Same handling as the other Q&A list call.
     */
    @Override
    @POST("/svc/usr/getUserQnaThreadList.do")
    public Observable<GetUserQnaThreadListResponse> getUserQnaThreadList(@Body GetUserQnaThreadListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserQnaThreadList(request), GetUserQnaThreadListResponse.class)
        );
    }

    /**
     * A retry after re-login asks the server to send the SMS again.
     */
    @Override
    @POST("/svc/usr/sendSmsAuthentication.do")
    public Observable<SendSmsAuthenticationResponse> sendSmsAuthentication(@Body SendSmsAuthenticationRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.sendSmsAuthentication(request), SendSmsAuthenticationResponse.class)
        );
    }

    /**
     * Validation errors arrive as BuxiDefinedException with the server code.
     */
    @Override
    @POST("/svc/usr/validateSmsAuthentication.do")
    public Observable<ValidateSmsAuthenticationResponse> validateSmsAuthentication(@Body ValidateSmsAuthenticationRequest request) {
         return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.validateSmsAuthentication(request), ValidateSmsAuthenticationResponse.class)
        );
    }

    /**
     * Same wrapper pair as the other authenticated calls.
     */
    @Override
    public Observable<GetPayTokenResponse> getPayToken(@Body GetPayTokenRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getPayToken(request), GetPayTokenResponse.class));
    }

    /**
     * Retried once after re-login; otherwise errors reach the caller as mapped by errorCheck.
     */
    @Override
    public Observable<GetFlightStatsResponse> getFlightStats(@Body GetFlightStatsRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getFlightStats(request), GetFlightStatsResponse.class));
    }

    /**
     * Same relogin and error mapping.
     */
    @Override
    public Observable<GetGroupReservationInfoResponse> getGroupReservationInfo(@Body GetGroupReservationInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getGroupReservationInfo(request), GetGroupReservationInfoResponse.class));
    }

    /**
     * Same relogin and error mapping.
     */
    @Override
    public Observable<CheckCardBinResponse> checkCardBin(@Body CheckCardBinRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.checkCardBin(request), CheckCardBinResponse.class));
    }


    /**
     * The driver-side calls use the same wrappers as the user calls.
     */
    @Override
    @POST("/svc/drv/getDriverInfo.do")
    public Observable<GetDriverInfoResponse> getDriverInfo(@Body GetDriverInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getDriverInfo(request), GetDriverInfoResponse.class));
    }

    /**
     * Same wrapper pair as getDriverInfo.
     */
    @Override
    @POST("/svc/drv/getDrivingServiceList.do")
    public Observable<GetDrivingServiceListResponse> getDrivingServiceList(@Body GetDrivingServiceListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getDrivingServiceList(request), GetDrivingServiceListResponse.class));
    }

    /**
     * Repeated once after a successful token login.
     */
    @POST("/svc/drv/getPassengerList.do")
    @Override
    public Observable<GetPassengerListResponse> getPassengerList(@Body GetPassengerListRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getPassengerList(request), GetPassengerListResponse.class));
    }

    /**
     * A status change that hits AuthException is sent again after re-login.
     */
    @POST("/svc/drv/setPassengerStatus.do")
    @Override
    public Observable<SetPassengerStatusResponse> setPassengerStatus(@Body SetPassengerStatusRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setPassengerStatus(request), SetPassengerStatusResponse.class)
        );
    }

    /**
     * The ordering request is resent once after a token refresh.
     */
    @POST("/svc/drv/setPassengerOrderNo.do")
    @Override
    public Observable<SetPassengerOrderNoResponse> setPassengerOrderNo(@Body SetPassengerOrderNoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.setPassengerOrderNo(request), SetPassengerOrderNoResponse.class)
        );
    }

    /**
     * Uses the strict code check, unlike addUserCouponIssuance.
     */
    @Override
    public Observable<GetUserCouponResponse> getUserCouponRequest(GetUserCouponRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getUserCouponRequest(request), GetUserCouponResponse.class)
        );
    }

    /**
     * Strict code check: any non-zero code becomes BuxiDefinedException.
     */
    @Override
    public Observable<RemoveUserCouponResponse> removeUserCoupon(@Body RemoveUserCouponRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.removeUserCoupon(request), RemoveUserCouponResponse.class)
        );
    }

    /**
     * Bypasses both helpers. Only the io subscription is set, so the result arrives on an io
     * thread, and HTTP and parsing errors reach the caller unchanged without ServerException or
     * code mapping.
     */
    @Override
    public Observable<MaintenanceInfo> getMaintenanceInfo() {
        return maintenanceApi.getMaintenanceInfo().subscribeOn(Schedulers.io());
    }

    /**
     * Same wrapper pair as the other authenticated calls.
     */
    @Override
    public Observable<GetServiceInfoResponse> getServiceInfo(GetServiceInfoRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getServiceInfo(request), GetServiceInfoResponse.class));
    }

    /**
     * The token request itself is retried once after re-login if it fails with AuthException.
     */
    @POST("/svc/usr/getApiToken.do")
    @Override
    public Observable<GetApiTokenResponse> getApiToken(GetApiTokenRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getApiToken(request), GetApiTokenResponse.class));
    }

    /**
     * Same relogin and error mapping as the other user calls.
     */
    @POST("/svc/usr/searchRealtimeDriver.do")
    @Override
    public Observable<SearchRealtimeDriverResponse> searchRealtimeDriver(SearchRealtimeDriverRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.searchRealtimeDriver(request), SearchRealtimeDriverResponse.class));
    }

    /**
     * A call that first fails with AuthException is sent again after re-login.
     */
    @POST("/svc/usr/callRealtimeDriver.do")
    @Override
    public Observable<CallRealtimeDriverResponse> callRealtimeDriver(CallRealtimeDriverRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.callRealtimeDriver(request), CallRealtimeDriverResponse.class));
    }


    /**
     * Same wrapper pair as the other authenticated calls.
     */
    @POST("/svc/usr/registerChannel.do")
    @Override
    public Observable<RegisterChannelResponse> registerChannel(RegisterChannelRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.registerChannel(request), RegisterChannelResponse.class));
    }

    /**
     * Same relogin and error mapping as the other user calls.
     */
    @Override
    public Observable<GetMembershipCardPointResponse> getMembershipCardPoint(GetMembershipCardPointRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.errorCheck(api.getMembershipCardPoint(request), GetMembershipCardPointResponse.class)
        );
    }

    /**
     * The only endpoint using couponErrorCheck. Replies whose message is
     * COUPON_IS_NOT_SUBJECT_TO_ISSUANCE, COUPON_ALREADY_REGISTERED, COUPON_NOT_FOUND or
     * USER_NOT_FOUND arrive through onNext even with a non-zero code, so subscribers must check
     * the message before treating the issuance as done.
     */
    @Override
    public Observable<AddUserCouponIssuanceResponse> addUserCouponIssuance(AddUserCouponIssuanceRequest request) {
        return apiUtil.reloginIfNeed(
                apiUtil.couponErrorCheck(api.addUserCouponIssuance(request), AddUserCouponIssuanceResponse.class)
        );
    }
}
