// Stand-in for the security SDK's native core (a native library that can't be had here): its one entry
// takes a numbered command. Plain: init accepts a non-empty app id and gives that app's handle, request
// headers are a digest of the app id, url and body, reports, hosts and lifecycle events are recorded.
package com.volcengine.mobsecBiz.matrix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a_2 {

    /** What the core was told, one line per report, hosts or lifecycle event. */
    public static final List<String> recorded = new ArrayList<>();

    private static final List<String> apps = new ArrayList<>();

    public static synchronized Object a(int command, int kind, long handle, String text, Object data) {
        String app = handle > 0 && handle <= apps.size() ? apps.get((int) handle - 1) : "";
        switch (command) {
            case 0x1000001: // init: text is the app id, data its options; gives the app's handle, 0 = refused
                if (text == null || text.isEmpty()) {
                    return 0L;
                }
                if (!apps.contains(text)) {
                    apps.add(text);
                }
                return (long) apps.indexOf(text) + 1;
            case 0x1000002: // request headers for url text and body data
                return headers(app, text, (byte[]) data);
            case 0x1000003:
                recorded.add("report " + app + " " + kind + " " + text);
                return null;
            case 0x1000004:
                recorded.add("hosts " + app + " " + text);
                return null;
            case 0x4000004:
                recorded.add("pause");
                return null;
            case 0x4000005:
                recorded.add("resume");
                return null;
            default:
                return null;
        }
    }

    private static Map<String, String> headers(String app, String url, byte[] body) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((app + "\n" + url + "\n").getBytes(StandardCharsets.UTF_8));
            if (body != null) {
                digest.update(body);
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : digest.digest()) {
                sign.append(String.format("%02x", b));
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("X-App-Id", app);
            headers.put("X-Sign", sign.toString());
            return headers;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
