/*
 * Drives the adx utility classes through their public calls under Robolectric and checks the
 * results either directly or through the events that the local AdServer on port 18321 records.
 * setUp starts the server from the inventory file and initialises AdTool. tearDown stops the
 * server and clears the shared AdxManager config, so a switch set by listSwitch does not carry
 * into the next test. Helpers install fake packages, insert rows into a test image provider and
 * poll the server for events.
 */
package com.lannevel.adx.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdxManager;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.stub.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The adx utils jobs through their public calls; reports go to the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Base URL of the server's media path. Its port must match the one passed to AdServer in
     * setUp, so the two change together.
     */
    private static final String MEDIA = "http://127.0.0.1:18321/media/";
    private AdServer server;
    /**
     * Robolectric's application, used by every helper that installs packages, writes settings or
     * inserts images.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server answers from the inventory file and keeps the requests and events sent to it,
        // which the tests read back through requests and events. The port is fixed rather than
        // picked at run time.
        server = new AdServer(18321, new File("src/test/resources/adx/ad-inventory.json"));
        // AdTool is initialised before each test with the meta-data bundle of the test app's
        // manifest. The GET_META_DATA flag is needed, because without it the metaData field of the
        // returned ApplicationInfo is null.
        AdTool.init(app, app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the singleton config undoes listSwitch, whose value would otherwise still be
        // set for later tests in the same run.
        AdxManager.getInstance().config = null;
    }

    /**
     * Polls the server every 10 ms for up to 500 rounds, about 5 seconds, and returns the first
     * event with this name that carries key. Requiring the key skips earlier events of the same
     * name that lack it. The test fails if no such event arrives.
     */
    private Map<String, String> event(String name, String key) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Map<String, String> event : server.events(name)) {
                if (event.containsKey(key)) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " event");
    }

    private static void listSwitch(boolean on) {
        // Replaces the shared config with minimal JSON that sets only as.apk_list_switch. For
        // example, on=true gives {"data":{"as":{"apk_list_switch":true}}}.
        AdxManager.getInstance().config = AdConfig.instance("{\"data\":{\"as\":{\"apk_list_switch\":" + on + "}}}");
    }

    /**
     * Registers a fake package with the shadow package manager, with label Game, one three-byte
     * signature and firstInstallTime 5, so the collector test can check each field it reports.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = "Game";
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        info.firstInstallTime = 5;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void securityReportCarriesRootEmulatorAndServices() throws Exception {
        // With the test-keys tag and ranchu hardware set, the report below is expected to show
        // both isRoot and isEmulator as true.
        ShadowBuild.setTags("test-keys");
        ShadowBuild.setHardware("ranchu");
        // Two colon-separated accessibility services, so serviceInfo should be the raw string and
        // serviceCounts should be 2.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a.b/.Click:c.d/.Tap");
        // The checks run first and the status is then reported. The event is read back by waiting
        // for a cheating_user_status event that carries isRoot.
        SecurityChecker.startChecks(app);
        SecurityChecker.reportStatus(app);
        Map<String, String> report = event("cheating_user_status", "isRoot");
        assertEquals("true", report.get("isRoot"));
        assertEquals("true", report.get("isEmulator"));
        assertEquals("false", report.get("isRunningInVirtualApk"));
        assertEquals("a.b/.Click:c.d/.Tap", report.get("serviceInfo"));
        assertEquals("2", report.get("serviceCounts"));
        // buildJson carries the same flags under short keys, with "1" for true, as ir and ie show.
        JSONObject json = new JSONObject(SecurityChecker.buildJson(app));
        assertEquals("1", json.getString("ir"));
        assertEquals("1", json.getString("ie"));
        // Once apk_list_switch is on, isEmulator returns false even though the emulator hardware
        // is still set, so this switch also governs that check.
        listSwitch(true);
        assertFalse(SecurityChecker.isEmulator(app));
    }

    @Test
    public void packageListFollowsTheReportSwitch() throws Exception {
        install("com.example.game");
        PackageCollector collector = new PackageCollector();
        // With the switch on the collector returns no names; with it off the installed package
        // appears.
        listSwitch(true);
        assertTrue(collector.getPackageNames(app).isEmpty());
        listSwitch(false);
        assertTrue(collector.getPackageNames(app).contains("com.example.game"));
        // toJson lists the collected apps. The loop finds the installed one and checks its label,
        // its appSign hex string, its install time of 5 and type 1. If that app is absent, the
        // test fails with the whole array.
        JSONArray apps = new JSONArray(collector.toJson(app));
        for (int i = 0; i < apps.length(); i++) {
            JSONObject game = apps.getJSONObject(i);
            if (game.getString("packageName").equals("com.example.game")) {
                assertEquals("Game", game.getString("appName"));
                assertEquals("5289df737df57326fcdd22597afb1fac", game.getString("appSign"));
                assertEquals(5, game.getLong("firstInstallTime"));
                assertEquals(1, game.getInt("type"));
                return;
            }
        }
        throw new AssertionError(apps.toString());
    }

    /**
     * The image store: keeps the last inserted row and tells its observers. As on Android 11 and
     * later, a LIMIT in the sort order is refused.
     */
    public static class Images extends ContentProvider {
        /**
         * Only the most recent insert is kept, and every query answers with that single row.
         */
        private ContentValues last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            last = values;
            // notifyChange lets observers of the URI, such as the ScreenshotWatcher in the test
            // below, react to each insert.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A sort order that contains limit in any letter case is rejected, so code that
            // queries this provider has to restrict rows in some other way.
            if (order != null && order.toLowerCase().contains("limit")) {
                throw new IllegalArgumentException("Invalid token LIMIT");
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row takes the first three projected columns by name from the last inserted
            // values, so the projection needs at least three columns.
            cursor.addRow(new Object[] {last.get(projection[0]), last.get(projection[1]), last.get(projection[2])});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts an image row with the given path and taken time and a fixed DATE_ADDED. The resolver
     * routes it to the Images provider once that provider is set up under MediaStore's authority.
     */
    private void addImage(String path, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, 1700000000L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void screenshotReachesTheListenerAfter500msOnTheMainThread() throws Exception {
        // Registering Images under MediaStore's authority sends inserts and queries on the
        // external images URI to it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        List<String> shots = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        ScreenshotWatcher.ScreenshotListener listener = path -> {
            shots.add(path);
            threads.add(Thread.currentThread());
        };
        ScreenshotWatcher.getInstance(app).setListener(listener);
        // A camera photo is added first, and a full second of looper time passes with nothing
        // reported, so not every new image counts as a screenshot.
        addImage("/sdcard/DCIM/Camera/IMG_1.jpg", 1700000000123L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shots.isEmpty());
        // The screenshot path reaches the listener only once 500 ms of looper time have passed: at
        // 499 ms the list is still empty, and one more millisecond delivers it.
        addImage("/sdcard/Pictures/Screenshots/Screenshot_1.png", 1700000000123L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(shots.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("/sdcard/Pictures/Screenshots/Screenshot_1.png"), shots);
        // an image with no taken date, stored from another thread, reports null on the main thread
        Thread camera = new Thread(() -> addImage("/sdcard/DCIM/Camera/IMG_2.jpg", 0));
        // The insert runs on a worker thread and is joined before the main looper is idled, so the
        // callback can only be delivered by that idle.
        camera.start();
        camera.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/Screenshot_1.png", null), shots);
        // Both callbacks ran on the test thread, which under Robolectric's paused looper is the
        // main thread.
        assertEquals(Collections.nCopies(2, Thread.currentThread()), threads);
        // Removing the listener leaves the instance returned by getInstance without a reference to
        // this test's lists.
        ScreenshotWatcher.getInstance(app).removeListener(listener);
    }

    @Test
    public void recordingFilesAreReported() throws Exception {
        File dir = Files.createTempDirectory("rec").toFile();
        // Creating a real file in the watched directory produces a u_start_record event whose path
        // is the bare file name.
        RecordObserver observer = new RecordObserver(dir.getPath());
        observer.startWatching();
        new File(dir, "rec1.mp4").createNewFile();
        assertEquals("rec1.mp4", event("u_start_record", "path").get("path"));
        // MOVED_TO is fed to onEvent directly, and it is expected to report u_finish_record with
        // rec2.mp4 as the path.
        observer.onEvent(FileObserver.MOVED_TO, "rec2.mp4");
        assertEquals("rec2.mp4", event("u_finish_record", "path").get("path"));
        observer.stopWatching();
    }

    @Test
    public void defaultNetworkReportsIpv6() throws Exception {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Registering adds callbacks to the shadow connectivity manager, and each one is then
        // driven by hand with a network whose id is 1.
        NetworkUtils.registerIpv6Callback(app);
        for (ConnectivityManager.NetworkCallback callback : cm.getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The get_ipv6 event should carry core "1" and the addresses returned by getIpv6Addresses,
        // joined by commas in that order.
        Map<String, String> event = event("get_ipv6", "ipv6");
        assertEquals("1", event.get("core"));
        assertEquals(String.join(",", NetworkUtils.getIpv6Addresses()), event.get("ipv6"));
        // Unregistering has to remove every callback that the registration added.
        NetworkUtils.unregisterIpv6Callback(app);
        assertTrue(cm.getNetworkCallbacks().isEmpty());
    }

    /**
     * Builds a connected NetworkInfo of the given type and subtype. The type name is set by
     * reflection because newInstance takes no name.
     */
    private static NetworkInfo network(int type, int subtype, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void networkTypeCodes() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // An active Wi-Fi network maps to code 1.
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI"));
        assertEquals(1, NetworkUtils.getNetworkType(app));
        // Mobile subtypes map EDGE to 3, UMTS to 2, LTE to 4 and NR to 5. Each one is set both as
        // the active network and as the TYPE_MOBILE entry.
        int[][] cases = {{TelephonyManager.NETWORK_TYPE_EDGE, 3}, {TelephonyManager.NETWORK_TYPE_UMTS, 2},
                {TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 5}};
        for (int[] c : cases) {
            NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, c[0], "MOBILE");
            cm.setActiveNetworkInfo(mobile);
            cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            assertEquals(c[1], NetworkUtils.getNetworkType(app));
        }
        // With no active network the result is 5, the same code as NR.
        cm.setActiveNetworkInfo(null);
        assertEquals(5, NetworkUtils.getNetworkType(app));
    }

    @Test
    public void browserIsAListedOneElseTheSystemsChoice() {
        String url = MEDIA + "complain.html";
        // With no listed browser installed, open starts ACTION_VIEW for the URL with no package,
        // which leaves the choice to the system. After that package is installed, the intent names
        // it.
        BrowserUtils.open(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertNull(intent.getPackage());
        install("com.UCMobile");
        BrowserUtils.open(app, url);
        assertEquals("com.UCMobile", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void videoPreloadFetchesTheProxyUrlOnce() throws Exception {
        String url = MEDIA + "clip.mp4?from=utils";
        // The clip is fetched through the video cache proxy. The second preload of the same proxy
        // URL, made after the first fetch has been seen, must not cause another server request.
        String proxyUrl = VideoCacheHolder.getProxy().getProxyUrl(url);
        VideoPreloader.getInstance().preload(proxyUrl);
        // Waits up to about 5 s for the first fetch, then 300 ms more before the second preload so
        // the first one can finish.
        for (int i = 0; i < 500 && fetches() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        VideoPreloader.getInstance().preload(proxyUrl);
        Thread.sleep(300);
        assertEquals(1, fetches());
    }

    private long fetches() {
        // Counts server requests whose from parameter is utils, which matches only the clip URL
        // above.
        return server.requests.stream().filter(r -> "utils".equals(r.get("from"))).count();
    }

    @Test
    public void decryptReadsTheServersCipherText() throws Exception {
        // Reads the whole body of the slot config response; the \A delimiter makes the Scanner
        // return it all as one token.
        String body = new Scanner(new URL("http://127.0.0.1:18321/slot/config").openStream()).useDelimiter("\\A").next();
        // The data field decrypts to JSON whose first unit has slot_id 1003. Input that is not
        // cipher text comes back unchanged.
        JSONObject plain = new JSONObject(AesParser.decrypt(new JSONObject(body).getString("data")));
        assertEquals(1003, plain.getJSONArray("units").getJSONObject(0).getLong("slot_id"));
        assertEquals("not cipher text", AesParser.decrypt("not cipher text"));
    }
}
