/*
 * Posts one JSON registration for a single env to the configured register URL and hands the answer
 * to the listener. Every exception in send is logged and swallowed, so a failed try just returns
 * false and retrying is left to the caller.
 */
package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import ms.bz.bd.c.CurrentIds;
import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallPrefs;
import ms.bz.bd.c.InstallSettings;
import ms.bz.bd.c.RegisterListener;

/**
 * Registers the device with the register server for one env.
 */
final class RegisterRequest implements InstallRequest {
    private final Env env;
    private final InstallParams params;
    private final RegisterListener callback;
    private final InstallSettings settings;
    private volatile boolean forced;
    private volatile boolean done;

    RegisterRequest(Env env, InstallParams params, RegisterListener callback, InstallSettings settings) {
        this.env = env;
        this.params = params;
        this.callback = callback;
        this.settings = settings;
    }

    @Override
    public InstallRequest force() {
        forced = true;
        return this;
    }

    @Override
    public boolean isDone() {
        // A fresh request has done and forced both false, so it reads as done and RequestRunner
        // never sends it; after force() it reads false until a send succeeds.
        return done || !forced;
    }

    @Override
    public boolean send() {
        Context context = params.getContext();
        try {
            // The device's own key, made once: the server gives the same key the same ids.
            SharedPreferences sp = InstallPrefs.get(context);
            String udid = sp.getString("openudid", null);
            // The key is committed before any network call, so a retry reuses it instead of making
            // a new one.
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                sp.edit().putString("openudid", udid).commit();
            }
            JSONObject body = new JSONObject().put("openudid", udid).put("package", context.getPackageName())
                    .put("env", env.toString()).put("device_id", CurrentIds.get().deviceId)
                    .put("install_id", CurrentIds.get().installId);
            // No separator is added between the configured URL and device/register, so the URL
            // must end in a slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(BDInstall.getConfig().getRegisterUrl()
                    + "device/register").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 throws into the catch below, so send returns false.
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("register answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String answer = buf.toString("UTF-8");
            // The body is parsed twice, once for the ids and once for device_token, and a non-JSON
            // body counts as a failure; done is set only after the listener returns, so a listener
            // exception also fails the try.
            callback.onRegistered(InstallInfo.fromJson(answer), new JSONObject(answer).optString("device_token"), env);
            InstallLog.i("device registered in env " + env);
            done = true;
        } catch (Exception e) {
            InstallLog.e("device register failed in env " + env, e);
        }
        return done;
    }
}
