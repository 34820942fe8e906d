/*
 * Turns ad-load happenings into named events. Each public method builds a fresh string map and
 * hands it to ReportHandler.onEvent, so every event here is sent as non-core. The three
 * config-style events share status(), and the bid-based events share bidParams().
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad loads' events: status 0 start, 1 success, 2 bad answer, 3 no data, -1 HTTP failure.
 */
public class LiquidAdTracker {
    /**
     * A null slot throws before anything is sent.
     */
    public static void realSlot(LiquidAdSlot slot, String dsp) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slot.getSlotId()));
        params.put("dsp", dsp);
        ReportHandler.onEvent("real_slot", params);
    }

    public static void fill(AdItem.Bid bid) {
        ReportHandler.onEvent("fill", bidParams(bid));
    }

    /**
     * A null msg is still put in the map and reaches the server as the text "null".
     */
    public static void error(long slotId, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        ReportHandler.onEvent("error", params);
    }

    /**
     * config, adSlotConfig and appControl differ only in the event name they pass to status().
     */
    public static void config(int status, String body) {
        status("config", status, body);
    }

    public static void adSlotConfig(int status, String body) {
        status("ad_slot_config", status, body);
    }

    public static void appControl(int status, String body) {
        status("app_control", status, body);
    }

    public static void getOaid(int launchCount) {
        Map<String, String> params = new HashMap<>();
        params.put("lc", String.valueOf(launchCount));
        ReportHandler.onEvent("get_oaid", params);
    }

    /**
     * Starts from bidParams' fresh map, so adding keys here cannot change what other events send.
     */
    public static void installed(AdItem.Bid bid, boolean installed, String type) {
        Map<String, String> params = bidParams(bid);
        params.put("installed", String.valueOf(installed));
        params.put("type", type);
        ReportHandler.onEvent("installed", params);
    }

    private static void status(String event, int status, String body) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("body", body);
        ReportHandler.onEvent(event, params);
    }

    /**
     * slot_id and rep_time are turned into text here. A null id or dsp stays in the map and is
     * sent as "null".
     */
    private static Map<String, String> bidParams(AdItem.Bid bid) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(bid.getSlotId()));
        params.put("id", bid.getId());
        params.put("dsp", bid.getDsp());
        params.put("rep_time", String.valueOf(bid.getRep_time()));
        return params;
    }
}
