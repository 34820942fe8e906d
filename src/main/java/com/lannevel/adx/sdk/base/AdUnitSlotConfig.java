package com.lannevel.adx.sdk.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The slot config: {"code":0,"data":{"units":[{"slot_id","sdk","kind","unit_id"}]}}, the networks'
 * unit ids per adx slot (kind "fs" for full-screen, else none).
 */
public class AdUnitSlotConfig {
    /** Unit ids by "slotId_sdk_kind". */
    public final Map<String, String> units = new HashMap<>();

    public static AdUnitSlotConfig instance(String response) {
        AdUnitSlotConfig config = new AdUnitSlotConfig();
        try {
            JSONArray units = new JSONObject(response).getJSONObject("data").optJSONArray("units");
            for (int i = 0; units != null && i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                config.units.put(unit.optLong("slot_id") + "_" + unit.optString("sdk") + "_" + unit.optString("kind"), unit.optString("unit_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
