/*
 * Sends tracking events to the ad server without waiting for a result. onEvent and onCoreEvent
 * differ only in the core flag, "0" or "1", that send adds to the query. send copies the caller's
 * parameters, adds the event name and the flag, and enqueues a track request.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to the ad server's tracking endpoint (fire and forget).
 */
public class ReportHandler {
    public static void onEvent(String event, Map<String, String> params) {
        send(event, "0", params);
    }

    public static void onCoreEvent(String event, Map<String, String> params) {
        send(event, "1", params);
    }

    private static void send(String event, String core, Map<String, String> params) {
        // Until AdTool has been started, every event is dropped silently.
        if (AdTool.getAdTool() == null) {
            return;
        }
        // A new map, so the caller's map is never changed. The event and core keys are put last
        // and so replace any caller parameters with those names.
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.put(param.getKey(), String.valueOf(param.getValue()));
        }
        query.put("event", event);
        query.put("core", core);
        ((AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig")).track(query).enqueue(new HttpCallback() {
            // Both answers are ignored: a failed report is neither retried nor logged.
            @Override
            public void OnSucceed(String response) {
            }

            @Override
            public void OnFailed(int errCode, String msg) {
            }
        });
    }
}
