package com.bytedance.bdinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.bytedance.bdinstall.stub.RegisterServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ms.bz.bd.c.a1;
import ms.bz.bd.c.b0;
import ms.bz.bd.c.h2;
import ms.bz.bd.c.i3;
import ms.bz.bd.c.j1;
import ms.bz.bd.c.x0;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private static final String URL = "http://127.0.0.1:18322/";
    private static RegisterServer server;
    private static final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;

    // Up before the app starts, so the start's register request reaches it.
    @BeforeClass
    public static void startServer() throws Exception {
        server = new RegisterServer(18322);
        b0.register(events::add);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void settle() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(a1.Micrurgies()).idle();
    }

    private JSONObject lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void startRegistersDeviceAndKeepsIds() throws Exception {
        JSONObject request = lastRequest();
        assertEquals(h2.Micrurgies(app).getString("openudid", null), request.getString("openudid"));
        Softbrained info = Okehs.Proganosaur();
        assertTrue(info.Proganosaur().startsWith("7") && info.Micrurgies().startsWith("9"));
        assertEquals(info.Proganosaur(), new Postvarioloid(app).load().Proganosaur());
        assertTrue(events.stream().anyMatch(e -> e instanceof i3));
        // A second start with the ids kept asks nothing.
        int n = server.requests.size();
        Okehs.Micrurgies();
        shadowOf(a1.Micrurgies()).idle();
        assertEquals(n, server.requests.size());
    }

    @Test
    public void beforeInitReadsSavedInfo() throws Exception {
        String deviceId = Okehs.Proganosaur().Proganosaur();
        Field params = Okehs.class.getDeclaredField("sParams");
        params.setAccessible(true);
        params.set(null, null);
        // The platform creates the manifest's provider with the process; Robolectric on first use.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".BDInstallProvider").close();
        assertEquals(deviceId, Okehs.Proganosaur().Proganosaur());
    }

    @Test
    public void envChangeIgnoredWhenSameRequestedWhenNew() {
        String deviceId = Okehs.Proganosaur().Proganosaur();
        int n = server.requests.size();
        Okehs.Micrurgies(x0.Micrurgies);
        shadowOf(a1.Micrurgies()).idle();
        assertEquals(n, server.requests.size());
        x0 env = new x0("boe");
        Okehs.Micrurgies(env);
        shadowOf(a1.Micrurgies()).idle();
        assertEquals(n + 1, server.requests.size());
        assertEquals("boe", lastRequest().optString("env"));
        assertEquals(deviceId, Okehs.Proganosaur().Proganosaur());
        assertTrue(env.Micrurgies(app).contains("device_token"));
    }

    @Test
    public void retriesUntilSettingsReadyAndServerAnswers() {
        h2.Micrurgies(app).edit().clear().commit();
        j1.a_2 config = new j1.a_2();
        Okehs.Micrurgies(new Fetials(app, config, null));
        Okehs.Micrurgies();
        int n = server.requests.size();
        // Settings not ready (no server URL): checked again after a second.
        config.setRegisterUrl(URL + "missing/");
        shadowOf(a1.Micrurgies()).idleFor(Duration.ofMillis(1000));
        assertEquals(n, server.requests.size());
        assertNull(Okehs.Proganosaur().Proganosaur());
        // The request failed: tried again later.
        config.setRegisterUrl(URL);
        shadowOf(a1.Micrurgies()).idleFor(Duration.ofMillis(Transatlanticism.RETRY_MS));
        assertEquals(n + 1, server.requests.size());
        assertTrue(Okehs.Proganosaur().Proganosaur().startsWith("7"));
    }

    @Test
    public void otherProcessReadsWhatMainSavedAndRegistersNothing() {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        assertFalse(Sunn.Micrurgies(app));
        String deviceId = Okehs.Proganosaur().Proganosaur();
        int n = server.requests.size();
        Psorophthalmic installer = new Psorophthalmic();
        installer.Micrurgies(new Fetials(app, new j1.a_2().setRegisterUrl(URL), null), x0.Micrurgies);
        installer.Micrurgies();
        shadowOf(a1.Micrurgies()).idle();
        assertEquals(n, server.requests.size());
        assertEquals(deviceId, installer.Proganosaur().Proganosaur());
    }
}
