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

import ms.bz.bd.c.h2;
import ms.bz.bd.c.k0;
import ms.bz.bd.c.l;
import ms.bz.bd.c.n0;
import ms.bz.bd.c.x0;

/**
 * Registers the device with the register server for one env.
 */
final class Sensifacient implements Thymus {
    private final x0 env;
    private final Fetials params;
    private final l callback;
    private final n0 settings;
    private volatile boolean forced;
    private volatile boolean done;

    Sensifacient(x0 env, Fetials params, l callback, n0 settings) {
        this.env = env;
        this.params = params;
        this.callback = callback;
        this.settings = settings;
    }

    @Override
    public Thymus Coresonant() {
        forced = true;
        return this;
    }

    @Override
    public boolean Micrurgies() {
        return done || !forced;
    }

    @Override
    public boolean send() {
        Context context = params.Bushwalking();
        try {
            // The device's own key, made once: the server gives the same key the same ids.
            SharedPreferences sp = h2.Micrurgies(context);
            String udid = sp.getString("openudid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                sp.edit().putString("openudid", udid).commit();
            }
            JSONObject body = new JSONObject().put("openudid", udid).put("package", context.getPackageName())
                    .put("env", env.toString()).put("device_id", k0.Micrurgies().deviceId)
                    .put("install_id", k0.Micrurgies().installId);
            HttpURLConnection c = (HttpURLConnection) new URL(Okehs.Bushwalking().getRegisterUrl()
                    + "device/register").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("register answered " + c.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String answer = buf.toString("UTF-8");
            callback.Micrurgies(Softbrained.Micrurgies(answer), new JSONObject(answer).optString("device_token"), env);
            Siluroid.Proganosaur("device registered in env " + env);
            done = true;
        } catch (Exception e) {
            Siluroid.Micrurgies("device register failed in env " + env, e);
        }
        return done;
    }
}
