/*
 * Retrofit interface for the payment endpoints: lookups by payment or order id, one-off and repeat
 * charges, and saving, reading or deleting a card under a customer_uid. Every method sends the
 * access token as the _token query parameter, and IamportApi wraps each Call it returns.
 */
package com.cydavia.buxi.net.iamport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IIamportApi {

    /**
     * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
     * segment in the base URL.
     */
    @GET("/payments/{imp_uid}")
    Call<IamportPaymentInfo> findByUID(@Path("imp_uid") String imp_uid, @Query("_token") String _token);

    @GET("/payments/find/{merchant_uid}")
    Call<IamportPaymentInfo> findByMID(@Path("merchant_uid") String merchant_uid, @Query("_token") String _token);

    @POST("/subscribe/payments/onetime")
    Call<IamportPaymentInfo> onetime(@Query("_token") String _token, @Body EasyPayArgument easyPayArgument);

    // card manage
    @DELETE("/subscribe/customers/{customer_uid}")
    Call<IamportCardInfoRes> deleteCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token);

    @GET("/subscribe/customers/{customer_uid}")
    Call<IamportGetCardRes> getCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token);

    @POST("/subscribe/customers/{customer_uid}")
    Call<IamportCardInfoRes> setCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token, @Body IamportCardInfoReq req);

    @POST("/subscribe/payments/again")
    Call<IamportPaymentInfo> again(@Query("_token") String _token, @Body EasyPayAgainReq req);
}
