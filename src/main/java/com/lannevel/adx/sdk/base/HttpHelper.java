/*
 * Builds Retrofit services whose base URL comes from the tool's settings, all sharing one
 * OkHttpClient. It also formats the JSON body for promotion requests. Each getHttpInterface call
 * builds a new Retrofit, so a changed setting takes effect on the next call.
 */
package com.lannevel.adx.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Makes the retrofit services by key: "adConfig" (AdInterface) at the setting adx_config_url,
 * "adCtest" (CtestInterface) at adx_ctest_url. Answers come back on the main thread.
 */
public class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public Object getHttpInterface(String key) {
        // Any key other than "adConfig", including a misspelled one, yields the CtestInterface
        // service.
        boolean config = "adConfig".equals(key);
        // Posting through a main-looper handler delivers every callback on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in a slash, so the stored setting
        // must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AdTool.getAdTool().getSetting(config ? "adx_config_url" : "adx_ctest_url"))
                .client(client)
                .callbackExecutor(handler::post)
                .build();
        // Callers cast the returned Object to the interface that matches the key they passed.
        return config ? retrofit.create(AdInterface.class) : retrofit.create(CtestInterface.class);
    }

    /**
     * If a put fails, the exception is printed and the fields added so far are still sent.
     */
    public static String generateRequestBody(long slotId, int isWf, int scene, boolean isVideo, int isPlugin, String dsp) {
        JSONObject body = new JSONObject();
        try {
            body.put("slot_id", slotId);
            body.put("is_wf", isWf);
            body.put("scene", scene);
            // is_video goes out as a JSON boolean, while is_wf and is_plugin are integers.
            body.put("is_video", isVideo);
            body.put("is_plugin", isPlugin);
            // A null dsp removes the key, so the body then has no dsp field at all.
            body.put("dsp", dsp);
            body.put("package_name", GlobalConfig.getPackName(AdTool.getAdTool().getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
