/*
 * Checks the install SDK under Robolectric against a local register server. The cases cover a
 * start that registers the device and keeps its ids, a read of the saved ids before init, env
 * changes, retries while settings or server are not ready, and a non-main process that only reads.
 * One server and one event listener serve every test and are set up before the app boots. Each
 * test first drains the worker thread's looper, so install work queued by the app's start has
 * finished.
 */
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

import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallConfig;
import ms.bz.bd.c.InstallEvents;
import ms.bz.bd.c.InstallPrefs;
import ms.bz.bd.c.OaidStartEvent;
import ms.bz.bd.c.WorkerThread;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * Same port the server is bound to in startServer; tests that point a config at the server
     * build their URLs from this.
     */
    private static final String URL = "http://127.0.0.1:18322/";
    private static RegisterServer server;
    /**
     * Collects every event posted through InstallEvents for the whole class; a copy-on-write list
     * lets events be added while a test streams it.
     */
    private static final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;

    // Up before the app starts, so the start's register request reaches it.
    @BeforeClass
    public static void startServer() throws Exception {
        server = new RegisterServer(18322);
        // The listener is added once and never removed, so events from all tests accumulate here.
        InstallEvents.register(events::add);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void settle() {
        app = RuntimeEnvironment.getApplication();
        // Idling the worker looper runs every task queued so far, including the start's register
        // request, so each test begins from a settled state.
        shadowOf(WorkerThread.getLooper()).idle();
    }

    /**
     * The newest body the server recorded; this throws if no request has arrived yet.
     */
    private JSONObject lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void startRegistersDeviceAndKeepsIds() throws Exception {
        // Relies on the app's own start having sent a register request; the openudid sent must
        // match the one kept in the install prefs.
        JSONObject request = lastRequest();
        assertEquals(InstallPrefs.get(app).getString("openudid", null), request.getString("openudid"));
        InstallInfo info = BDInstall.getInstallInfo();
        // Ids issued by the register server are told apart by prefix: 7 for the device id and 9
        // for the install id.
        assertTrue(info.getDeviceId().startsWith("7") && info.getInstallId().startsWith("9"));
        assertEquals(info.getDeviceId(), new InstallInfoStore(app).load().getDeviceId());
        // An OaidStartEvent must have been posted during the start.
        assertTrue(events.stream().anyMatch(e -> e instanceof OaidStartEvent));
        // A second start with the ids kept asks nothing.
        int n = server.requests.size();
        BDInstall.start();
        shadowOf(WorkerThread.getLooper()).idle();
        assertEquals(n, server.requests.size());
    }

    @Test
    public void beforeInitReadsSavedInfo() throws Exception {
        String deviceId = BDInstall.getInstallInfo().getDeviceId();
        // Clears BDInstall's private sParams by reflection, so that getInstallInfo runs as if init
        // had never happened.
        Field params = BDInstall.class.getDeclaredField("sParams");
        params.setAccessible(true);
        params.set(null, null);
        // The platform creates the manifest's provider with the process; Robolectric on first use.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".BDInstallProvider").close();
        // After the reset, the same device id must still come back.
        assertEquals(deviceId, BDInstall.getInstallInfo().getDeviceId());
    }

    @Test
    public void envChangeIgnoredWhenSameRequestedWhenNew() {
        String deviceId = BDInstall.getInstallInfo().getDeviceId();
        int n = server.requests.size();
        // Switching to the env already in use sends nothing, so the count stays at n.
        BDInstall.changeEnv(Env.DEFAULT);
        shadowOf(WorkerThread.getLooper()).idle();
        assertEquals(n, server.requests.size());
        // A new env name causes exactly one register request carrying env boe. It keeps the same
        // device id and stores a device token in that env's own preferences.
        Env env = new Env("boe");
        BDInstall.changeEnv(env);
        shadowOf(WorkerThread.getLooper()).idle();
        assertEquals(n + 1, server.requests.size());
        assertEquals("boe", lastRequest().optString("env"));
        assertEquals(deviceId, BDInstall.getInstallInfo().getDeviceId());
        assertTrue(env.getPreferences(app).contains("device_token"));
    }

    @Test
    public void retriesUntilSettingsReadyAndServerAnswers() {
        // Wipes the install prefs and starts again with an empty config, so no register URL is set
        // when start runs.
        InstallPrefs.get(app).edit().clear().commit();
        InstallConfig.Basic config = new InstallConfig.Basic();
        BDInstall.init(new InstallParams(app, config, null));
        BDInstall.start();
        int n = server.requests.size();
        // Settings not ready (no server URL): checked again after a second.
        config.setRegisterUrl(URL + "missing/");
        shadowOf(WorkerThread.getLooper()).idleFor(Duration.ofMillis(1000));
        // The request to the unknown path fails without being recorded, so the count stays n and
        // no device id is set.
        assertEquals(n, server.requests.size());
        assertNull(BDInstall.getInstallInfo().getDeviceId());
        // The request failed: tried again later.
        config.setRegisterUrl(URL);
        // Advancing by RequestRunner.RETRY_MS fires the retry, now against the served URL, which
        // registers exactly once.
        shadowOf(WorkerThread.getLooper()).idleFor(Duration.ofMillis(RequestRunner.RETRY_MS));
        assertEquals(n + 1, server.requests.size());
        assertTrue(BDInstall.getInstallInfo().getDeviceId().startsWith("7"));
    }

    @Test
    public void otherProcessReadsWhatMainSavedAndRegistersNothing() {
        // Robolectric's activity manager is made to list the current pid under a ":push" name, so
        // the process check reports a non-main process.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        assertFalse(Processes.isMainProcess(app));
        String deviceId = BDInstall.getInstallInfo().getDeviceId();
        int n = server.requests.size();
        // Even with a valid register URL, this installer sends no request and returns the device
        // id the main process saved.
        OtherProcessInstaller installer = new OtherProcessInstaller();
        installer.init(new InstallParams(app, new InstallConfig.Basic().setRegisterUrl(URL), null), Env.DEFAULT);
        installer.start();
        shadowOf(WorkerThread.getLooper()).idle();
        assertEquals(n, server.requests.size());
        assertEquals(deviceId, installer.getInstallInfo().getDeviceId());
    }
}
