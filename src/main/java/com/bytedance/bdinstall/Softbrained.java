package com.bytedance.bdinstall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The install info: device id, install id and ssid.
 */
public final class Softbrained {
    private final String deviceId;
    private final String installId;
    private final String ssid;

    public Softbrained(String deviceId, String installId, String ssid) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.ssid = ssid;
    }

    public static Softbrained Micrurgies(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject o = new JSONObject(json);
        return new Softbrained(o.optString("device_id", null), o.optString("install_id", null),
                o.optString("ssid", null));
    }

    public String Proganosaur() {
        return deviceId;
    }

    public String Micrurgies() {
        return installId;
    }

    public String Bushwalking() {
        return ssid;
    }

    public JSONObject Gadolinite() {
        try {
            return new JSONObject().put("device_id", deviceId).put("install_id", installId).put("ssid", ssid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
