/*
 * Adapts Retrofit's callback into two abstract methods: OnSucceed receives the body text, and
 * OnFailed receives an HTTP code or -1 with a message. Exactly one of them runs for each completed
 * call.
 */
package com.lannevel.adx.sdk.base;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback that hands on the body text, or the HTTP code (-1 when no answer came).
 */
public abstract class HttpCallback implements Callback<ResponseBody> {
    public abstract void OnSucceed(String response);

    public abstract void OnFailed(int errCode, String msg);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx status or a missing body passes the HTTP status and its message, for example
        // 404 and "Not Found".
        if (!response.isSuccessful() || response.body() == null) {
            OnFailed(response.code(), response.message());
            return;
        }
        try {
            // Reading the body can fail partway; that read error is reported as -1 instead of
            // success.
            OnSucceed(response.body().string());
        } catch (IOException e) {
            OnFailed(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network or conversion failures have no HTTP status, so -1 stands in for the code.
        OnFailed(-1, t.getMessage());
    }
}
