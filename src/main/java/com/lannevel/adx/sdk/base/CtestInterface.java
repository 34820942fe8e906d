/*
 * A Retrofit service at the adCtest base URL. It has one GET that takes a query map and four
 * POSTs, each sending a body with caller-supplied headers to a different path. Every call returns
 * the raw body.
 */
package com.lannevel.adx.sdk.base;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CtestInterface {
    /**
     * Returns the raw body; an HttpCallback turns it into text or an error code.
     */
    @GET("slot/config")
    Call<ResponseBody> getAdSlotConfig(@QueryMap Map<String, String> params);

    @POST("ad/promotion")
    Call<ResponseBody> getAdPromotion(@Body RequestBody body, @HeaderMap Map<String, String> headers);

    @POST("ad/promotion/test")
    Call<ResponseBody> getAdPromotionTest(@Body RequestBody body, @HeaderMap Map<String, String> headers);

    @POST("ctest/promotion")
    Call<ResponseBody> getCtestPromotion(@Body RequestBody body, @HeaderMap Map<String, String> headers);

    @POST("ctest/promotion/dev")
    Call<ResponseBody> getCtestPromotionDev(@Body RequestBody body, @HeaderMap Map<String, String> headers);
}
