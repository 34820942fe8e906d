/*
 * Parses the server's config answer into public maps and flags that AdxManager reads, plus private
 * values exposed through getters. instance catches JSONException, prints it, and returns whatever
 * was filled before the failure. A malformed answer can therefore yield a partly filled or empty
 * config. getMediaId is independent of any instance: it reads a JSON array stored in shared
 * preferences under its own key.
 */
package com.lannevel.adx.sdk.base;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config the server sends: {"code":1,"data":{"as":{...}}}. Keys of "as": wf_enable,
 * wf [{"sid","so":[...]}], fs_backup {sdkId:[...]}, apk_list_switch, ad_show_read_time,
 * complain_url, slot_effective_time {slotId:ms}, form_submit_patterns [...], aids [{"sdk","id"}].
 */
public class AdConfig {
    /**
     * Keyed by slot id; each list keeps the order of that entry's so array.
     */
    public final Map<Long, List<AdSetting.Data.As.Wf.So>> wf = new HashMap<>();
    /**
     * Keyed by sdk id; each value is a list of strings in server order.
     */
    public final Map<String, List<String>> fsBackup = new HashMap<>();
    public boolean wfEnable;
    public boolean apkListSwitch;
    private boolean adShowReadTime;
    private String complainUrl;
    private JSONObject slotEffectiveTime;
    private final ArrayList<String> formSubmitPatterns = new ArrayList<>();

    public static AdConfig instance(String response) {
        AdConfig config = new AdConfig();
        try {
            // data is read as a string and parsed again. A missing data gives an empty string,
            // that parse throws JSONException, and the config stays empty.
            JSONObject as = new JSONObject(new JSONObject(response).optString("data")).optJSONObject("as");
            config.wfEnable = as.optBoolean("wf_enable");
            config.apkListSwitch = as.optBoolean("apk_list_switch");
            config.adShowReadTime = as.optBoolean("ad_show_read_time");
            config.complainUrl = as.optString("complain_url");
            // Stays null when the key is absent; getSlotEffectiveTime then returns 0 for every
            // slot.
            config.slotEffectiveTime = as.optJSONObject("slot_effective_time");
            JSONArray wfs = as.optJSONArray("wf");
            // A missing wf array leaves the map empty; an entry without so maps its sid to an
            // empty list.
            for (int i = 0; wfs != null && i < wfs.length(); i++) {
                List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
                JSONArray so = wfs.getJSONObject(i).optJSONArray("so");
                for (int j = 0; so != null && j < so.length(); j++) {
                    list.add(AdSetting.Data.As.Wf.So.fromJson(so.getJSONObject(j)));
                }
                // When two entries share a sid, the later one replaces the earlier; an entry
                // without sid is stored under 0.
                config.wf.put(wfs.getJSONObject(i).optLong("sid"), list);
            }
            JSONObject backup = as.optJSONObject("fs_backup");
            // Each value must be an array of strings. Otherwise getJSONArray throws and parsing
            // stops, leaving the form_submit_patterns list empty.
            for (int i = 0; backup != null && i < backup.length(); i++) {
                String sdkId = backup.names().getString(i);
                List<String> list = new ArrayList<>();
                for (int j = 0; j < backup.getJSONArray(sdkId).length(); j++) {
                    list.add(backup.getJSONArray(sdkId).getString(j));
                }
                config.fsBackup.put(sdkId, list);
            }
            JSONArray patterns = as.optJSONArray("form_submit_patterns");
            for (int i = 0; patterns != null && i < patterns.length(); i++) {
                config.formSubmitPatterns.add(patterns.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    /** The network's media (app) id from the stored "aids" of the last config. */
    public static String getMediaId(Context context, String sdk) {
        try {
            // An absent preference parses as an empty array, so the loop finds nothing and "" is
            // returned.
            JSONArray aids = new JSONArray(SharedPreferencesHelper.getInstance(context).getString("liquid_ad_app_id_config", "[]"));
            for (int i = 0; i < aids.length(); i++) {
                // The first matching entry wins; if that entry has no id, an empty string comes
                // back.
                if (sdk.equals(aids.getJSONObject(i).optString("sdk"))) {
                    return aids.getJSONObject(i).optString("id");
                }
            }
        } catch (JSONException e) {
            // Stored text that is not a JSON array also ends in the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    public boolean isAdShowReadTime() {
        return adShowReadTime;
    }

    public String getComplainUrl() {
        return complainUrl;
    }

    public long getSlotEffectiveTime(long slotId) {
        // Keys are slot ids written as decimal strings, so slot 12 reads key "12". A missing key
        // or a value that is not a number gives 0.
        return slotEffectiveTime != null ? slotEffectiveTime.optLong(String.valueOf(slotId)) : 0;
    }

    /**
     * Returns the live list, so a caller's changes also change this config.
     */
    public ArrayList<String> getFormSubmitPatterns() {
        return formSubmitPatterns;
    }
}
