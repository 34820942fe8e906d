/*
 * Immutable holder of the three ids, converted to and from a JSON object with the keys device_id,
 * install_id and ssid.
 */
package com.bytedance.bdinstall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The install info: device id, install id and ssid.
 */
public final class InstallInfo {
    private final String deviceId;
    private final String installId;
    private final String ssid;

    public InstallInfo(String deviceId, String installId, String ssid) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.ssid = ssid;
    }

    /**
     * A null string gives null rather than an empty info, and malformed JSON throws JSONException;
     * a missing key falls back to null, so a body with only device_id gives null install id and
     * ssid.
     */
    public static InstallInfo fromJson(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject o = new JSONObject(json);
        return new InstallInfo(o.optString("device_id", null), o.optString("install_id", null),
                o.optString("ssid", null));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public String getSsid() {
        return ssid;
    }

    public JSONObject toJson() {
        try {
            // Put with a null value removes the key, so a null id is left out of the JSON; string
            // values cannot raise the checked exception, which is rethrown unchecked.
            return new JSONObject().put("device_id", deviceId).put("install_id", installId).put("ssid", ssid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
