/*
 * A Retrofit service for three GET endpoints. Each takes its parameters as a query map and returns
 * the raw body. HttpHelper builds it for the adConfig key.
 */
package com.lannevel.adx.sdk.base;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdInterface {
    @GET("ad/config")
    Call<ResponseBody> getHxjsAdConfig(@QueryMap Map<String, String> params);

    @GET("ad/control")
    Call<ResponseBody> getAdOpenControl(@QueryMap Map<String, String> params);

    @GET("ad/track")
    Call<ResponseBody> track(@QueryMap Map<String, String> params);
}
