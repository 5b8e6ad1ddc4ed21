/*
 * Retrofit endpoint that fetches maintenance.json relative to its base URL as an Rx Observable.
 */
package com.cydavia.buxi.net.buxi;

import retrofit2.http.GET;

import rx.Observable;

public interface IBuxiMaintenanceApi {
    @GET("maintenance.json")
    Observable<MaintenanceInfo> getMaintenanceInfo();
}
