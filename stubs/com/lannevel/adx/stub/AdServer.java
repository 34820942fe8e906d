// Stand-in for the adx ad server (a server that can't be had here): see the class comment below.
package com.lannevel.adx.stub;

import com.lannevel.adx.sdk.base.AesParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the adx ad server (config, slot config, app control, ad requests, tracking, media).
 * It answers from an inventory JSON file: "config" and "app_control" are sent as given, their "data"
 * encrypted when "ecp" is 1 ("app_control.data.isActive" is true for the packages in "active", and
 * there is no "data" without "active"); "slot_config.data" is always encrypted; "ads" holds the answer
 * per slot id (header sd_slot_id), an answer given as text sent as it is;
 * /media/NAME serves a file beside the inventory. What is missing answers 404. Encryption is the
 * scheme base.AesParser reads, keyed by AesParser's own key. Every request is recorded (path, query, headers).
 */
public class AdServer {
    private final HttpServer server;
    private final JSONObject inventory;
    private final File dir;
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    public AdServer(int port, File inventoryFile) throws Exception {
        inventory = new JSONObject(new String(Files.readAllBytes(inventoryFile.toPath()), StandardCharsets.UTF_8));
        dir = inventoryFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The recorded tracking events of one name. */
    public List<Map<String, String>> events(String event) {
        List<Map<String, String>> list = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : requests) {
            if (event.equals(request.get("event"))) {
                list.add(request);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> request = new HashMap<>();
        request.put("path", path);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        requests.add(request);
        byte[] body = null;
        try {
            if (path.startsWith("/media/")) {
                File file = new File(dir, path.substring(7));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } else {
                Object answer = answer(path, request);
                body = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Object answer(String path, Map<String, String> request) throws Exception {
        JSONObject answer = null;
        if (path.equals("/ad/config")) {
            answer = copy(inventory.optJSONObject("config"));
        } else if (path.equals("/slot/config")) {
            answer = copy(inventory.optJSONObject("slot_config"));
            if (answer != null && answer.has("data")) {
                answer.put("data", encrypt(answer.get("data").toString()));
            }
            return answer;
        } else if (path.equals("/ad/control")) {
            answer = copy(inventory.optJSONObject("app_control"));
            if (answer != null) {
                JSONArray active = answer.optJSONArray("active");
                boolean isActive = false;
                for (int i = 0; active != null && i < active.length(); i++) {
                    isActive |= active.getString(i).equals(request.get("active_pkg_name"));
                }
                answer.putOpt("data", active != null ? new JSONObject().put("isActive", isActive) : null);
                answer.remove("active");
            }
        } else if (path.equals("/ad/track")) {
            return new JSONObject().put("code", 0);
        } else if (path.endsWith("/promotion") || path.endsWith("/promotion/test") || path.endsWith("/promotion/dev")) {
            JSONObject ads = inventory.optJSONObject("ads");
            return ads != null ? ads.opt(String.valueOf(request.get("sd_slot_id"))) : null;
        }
        if (answer != null && answer.optInt("ecp") == 1) {
            answer.put("data", encrypt(answer.get("data").toString()));
        }
        return answer;
    }

    private static JSONObject copy(JSONObject json) throws Exception {
        return json != null ? new JSONObject(json.toString()) : null;
    }

    private static String encrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(AesParser.buildKey().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(key, 0, 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Runs the server: AdServer PORT INVENTORY_FILE. */
    public static void main(String[] args) throws Exception {
        new AdServer(Integer.parseInt(args[0]), new File(args[1]));
    }
}
