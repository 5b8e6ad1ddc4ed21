/*
 * Retrofit interface for place search, route and reverse-geocoding requests under /tmap, each
 * returning the matching Res type.
 */
package com.cydavia.buxi.net.tmap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ITmapApi {

    @GET("/tmap/pois")
    Call<ResPoi> poi(@Query("searchKeyword") String searchKeyword);

    /**
     * Coordinates are boxed Doubles, and Retrofit skips a null query value, so passing null leaves
     * that parameter out. route and routeEx take the same arguments and differ only in their path.
     */
    @GET("/tmap/routes")
    Call<ResRoute> route(@Query("startY") Double startY,
                         @Query("startX") Double startX,
                         @Query("endY") Double endY,
                         @Query("endX") Double endX,
                         @Query("passList") String passList);

    @GET("/tmap/multiViaPointRoute")
    Call<ResRoute> routeEx(@Query("startY") Double startY,
                         @Query("startX") Double startX,
                         @Query("endY") Double endY,
                         @Query("endX") Double endX,
                         @Query("passList") String passList);

    @GET("/tmap/geo/reversegeocoding")
    Call<ResReverseGeocoding> reverseGeocoding(
            @Query("lat") Double lat,
            @Query("lon") Double lon);

}
