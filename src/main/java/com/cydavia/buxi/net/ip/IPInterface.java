/*
 * Asks the service at the base URL for the caller's IP as JSON.
 */
package com.cydavia.buxi.net.ip;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IPInterface {
    @GET("?format=json")
    Call<InfoIP> whereIsMyIp();
}
