/*
 * Sends union ad events to ReportHandler.onEvent as string maps. Most events build their map from
 * an AdInfo through params, which adds slot id, sdk source, ad id, title, cpm and waterfall
 * position. The video-error and play-time events build or extend the map themselves. Every map
 * goes through send, which drops null values first, so a missing field is left out rather than
 * sent as null.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ad.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The union ads' reports, sent to tracking with what the ad info holds.
 */
public class UnionAdReporter {

    /** click */
    public static void reportClick(AdInfo info) {
        report("union_ad_click", info);
    }

    /** show */
    public static void reportShow(AdInfo info) {
        report("union_ad_show", info);
    }

    /** show, as the waterfall position that filled it */
    public static void reportWfShow(AdInfo info) {
        report("union_wf_show", info);
    }

    /** video error */
    public static void reportVideoError(long slotId, String sdk, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("sdk", sdk);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        send("union_video_error", params);
    }

    /** time played up to a pause */
    public static void reportPlayTime(AdInfo info, long playedMillis) {
        // params returns a new HashMap, so play_time can be added to it. With a null info the
        // event carries only play_time.
        Map<String, String> params = params(info);
        params.put("play_time", String.valueOf(playedMillis));
        send("union_video_play", params);
    }

    /** video complete */
    public static void reportVideoComplete(AdInfo info) {
        report("union_video_complete", info);
    }

    /** download started */
    public static void reportDownloadStart(AdInfo info) {
        report("union_download_start", info);
    }

    /** download finished */
    public static void reportDownloadFinish(AdInfo info) {
        report("union_download_finish", info);
    }

    private static void report(String event, AdInfo info) {
        send(event, params(info));
    }

    private static void send(String event, Map<String, String> params) {
        // Removing through values() deletes the matching entries from the map itself. For example,
        // a null msg in reportVideoError leaves no "msg" key.
        params.values().removeAll(Collections.singleton(null));
        ReportHandler.onEvent(event, params);
    }

    private static Map<String, String> params(AdInfo info) {
        Map<String, String> params = new HashMap<>();
        // A null info gives an empty map, and the event is still sent.
        if (info != null) {
            params.put("slot_id", String.valueOf(info.slotId));
            params.put("sdk", info.source);
            params.put("ad_id", info.adId);
            params.put("title", info.title);
            params.put("cpm", info.cpm);
            params.put("wf_sort", info.wfSort);
        }
        return params;
    }
}
