// Stand-in for the device register server. POST /device/register with a JSON body whose
// "openudid" names the device answers the device's ids (device_id, install_id, ssid,
// device_token): handed out on the device's first request, the same ones on every later request.
// A body without "openudid" answers 400. Every request body is recorded.
package com.bytedance.bdinstall.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class RegisterServer {
    private final HttpServer server;
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private final AtomicLong count = new AtomicLong();
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    public RegisterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device/register", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(body);
            String device = body.getString("openudid");
            answer = devices.computeIfAbsent(device, d -> newIds()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject newIds() {
        long n = count.incrementAndGet();
        try {
            return new JSONObject().put("device_id", String.valueOf(7000000000L + n))
                    .put("install_id", String.valueOf(9000000000L + n))
                    .put("ssid", UUID.randomUUID().toString())
                    .put("device_token", UUID.randomUUID().toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
