/*
 * Looks for signs of a modified or instrumented runtime: root, emulator, virtual container,
 * hooking frameworks, USB debugging, developer options, HTTP proxy and VPN. Each public is-check
 * catches its own exception, sends a "cheating_user_status" event with an isError entry, and
 * returns false. reportStatus runs all the checks, stores the results in the public static fields,
 * and sends one event with them plus accessibility-service data. buildJson runs the same checks
 * again and returns "1"/"0" flags without touching those fields. startChecks registers the
 * container callback, which is the only code that sets containerDetected.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lahm.library.AntiCheatChecker;
import com.lahm.library.EmulatorCallback;
import com.lahm.library.VirtualContainerCallback;
import com.lahm.library.XposedChecker;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityChecker {

    /**
     * Set before the container check and the accessibility init run. As a result, they run at most
     * once per process, and a failure in either is not retried.
     */
    private static boolean started = false;
    /**
     * This field and the ones below hold the results of the last reportStatus run; they stay false
     * or 0 until it is called.
     */
    public static boolean usbDebug = false;
    public static boolean wifiProxy = false;
    public static boolean vpn = false;
    public static boolean developmentSettings = false;
    public static boolean xposed = false;
    public static boolean hooked = false;
    public static boolean emulator = false;
    public static boolean rooted = false;
    public static boolean virtualApk = false;
    public static int serviceCount = 0;

    private static boolean enabled = true;

    private static boolean containerDetected = false;

    public static boolean hookCheckEnabled = true;

    /**
     * Package names that hasVirtualAppMapping searches for in this process's memory map; any
     * mapped line containing one of them counts as a hit.
     */
    static List<String> virtualAppPackages = new ArrayList<String>() {
        {
            add("com.droi.adocker.pro");
            add("com.bly.dkplat");
        }
    };

    private static List<String> appStorePackages = new ArrayList<String>() {
        {
            add("com.tencent.android.qqdownloader");//应用宝
            add("com.xiaomi.market");//小米
            add("com.oppo.market");//oppo
            add("com.bbk.appstore");//VIVO
            add("com.huawei.appmarket");//华为
        }
    };

    /**
     * Run time cheating status check
     */
    public static void startChecks(final Context context) {
        try {
            if (started){
                return;
            }
            started = true;
            AntiCheatChecker.isInVirtualContainer(context.getPackageName(), new VirtualContainerCallback() {
                @Override
                public void onDetected() {
                    // The callback only sets containerDetected, which isRunningInVirtualApk reads
                    // later. It has no effect until it fires.
                    containerDetected = true;
                }
            });
            AccessibilityServices.getInstance().init(context);
        } catch (Exception e) {
        }
    }

    /**
     * Reads /proc/self/maps line by line and returns true at the first line that contains any
     * listed package name. The finally block closes the reader on every path, including the early
     * return. A read error gives false.
     */
    public static boolean hasVirtualAppMapping() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/self/maps"));
            String line = "";
            while((line = br.readLine()) != null) {
                for(String vPkg:SecurityChecker.virtualAppPackages){
                    if(line.contains(vPkg)){
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    public static boolean hasVirtualAppPackage(Context context) {
        return false;
    }

    /**
     * The setting is read with a default of 0, so a device without it counts as debugging off.
     */
    public static boolean isUsbDebugEnabled(Context context) {
        boolean isEnable = false;
        try {
            isEnable = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isOpenedUSBDebug_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
        return isEnable;
    }

    /**
     * Any non-zero value of the setting counts as enabled, and a missing setting reads as 0.
     */
    public static boolean isDevelopmentSettingsEnabled(Context context) {
        boolean isDevelopmentSettingsEnabled = false;
        try {
            int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            return (enabled != 0);
        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isOpenDevelopmentSetting_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
        return isDevelopmentSettingsEnabled;
    }

    /**
     * Paths whose mere existence hasSuBinary treats as a root indicator.
     */
    private static final String[] suPaths = {
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb"};

    /**
     * Returns true if any listed path exists, or else if Build.TAGS contains "test-keys". A null
     * TAGS value is treated as no match.
     */
    private static boolean hasSuBinary() {
        boolean hasSu = false;
        for (String path : suPaths) {
            if (new File(path).exists()) {
                hasSu = true;
                break;
            }
        }

        if (hasSu) {
            return true;
        }

        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        return false;
    }

    /**
     * The library check runs first; because of the || operator, the local su scan runs only when
     * the library returns false.
     */
    public static boolean isRooted() {
        boolean isRooted = false;
        try {
            isRooted = AntiCheatChecker.isRooted() || hasSuBinary();
        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isRoot_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }

        return isRooted;
    }

    /**
     * Returns false without checking when the ad tool or its manager is missing, or when the
     * manager's report switch is on. The empty callback discards the library's result string, so
     * only the returned boolean is used.
     */
    public static Boolean isEmulator(Context context) {
        if(AdTool.getAdTool() == null || AdTool.getAdTool().getAdxManager() == null
                || AdTool.getAdTool().getAdxManager().isApkInstallListReportSwitch()){
            return false;
        }
        boolean isEmulator = false;
        try {
            isEmulator = AntiCheatChecker.isEmulator(context, new EmulatorCallback() {
                @Override
                public void onResult(String result) {
                }
            });
        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isEmulator_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }


        return isEmulator;
    }

    /**
     * The sources are tried in order, and the remaining ones are skipped once one returns true.
     */
    public static boolean isRunningInVirtualApk(Context context) {
        boolean isRunning = false;
        try {
            // containerDetected is set by the callback registered in startChecks. That source can only
            // be true after startChecks has run and the callback has fired.
            isRunning = containerDetected || hasVirtualAppMapping() || hasVirtualAppPackage(context);
        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isRunningInVirtualApk_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
        return isRunning;
    }

    /**
     * Runs each check in a fixed order, stores the result in its static field, then sends every
     * result as a string in one event. If something throws outside the checks' own handlers, only
     * an event holding the exception message is sent. Fields assigned before the throw keep their
     * new values.
     */
    public static void reportStatus(Context context) {
        try {
            // Checks
            rooted = isRooted();
            emulator = isEmulator(context);
            virtualApk = isRunningInVirtualApk(context);
            xposed = isXposedInstalled();
            hooked = isHooked(context);
            usbDebug = isUsbDebugEnabled(context);
            wifiProxy = isWifiProxy(context);
            vpn = isVpnActive();
            developmentSettings = isDevelopmentSettingsEnabled(context);
            // Report suspection
            Map<String, String> params = new HashMap();
            params.put("isRoot", "" + rooted);
            params.put("isEmulator", "" + emulator);
            params.put("isRunningInVirtualApk", "" + virtualApk);
            params.put("isXposedExistAndDisableIt", "" + xposed);
            params.put("isHook", "" + hooked);
            // The enabled-service list and count come from AccessibilityServices, whose init is
            // called in startChecks.
            params.put("serviceInfo", AccessibilityServices.getInstance().getEnabledServices());
            serviceCount = AccessibilityServices.getInstance().getEnabledServiceCount();
            params.put("serviceCounts", "" + serviceCount);
            params.put("isUserUsbDebug", "" + usbDebug);
            params.put("isWifiProxy", "" + wifiProxy);
            params.put("isVPN", "" + vpn);
            params.put("isOpenDevelopmentSetting", "" + developmentSettings);

            ReportHandler.onEvent("cheating_user_status", params);


        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
    }

    public static boolean isXposedInstalled() {// Checks for xposed
        boolean isXposedInstalled = false;
        try {
            isXposedInstalled = XposedChecker.getInstance().isXposedPresent();

        } catch (Exception e) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isXposedExistAndDisableIt_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }

        return isXposedInstalled;
    }

    /**
     * Returns true on the first of three signs found, tried in this order: the installed-package
     * list, the libraries mapped into this process, and the current stack trace.
     */
    public static boolean isHooked(Context context) {
        boolean isHooked = false;
        try {
            isHooked = hasHookFramework(context)
                    || hasHookLibraryMapped() || hasHookStackTrace();
        } catch (Exception ex) {
            Map<String, String> params = new HashMap();
            params.put("isError", "isHook_" + ex.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
        return isHooked;
    }

    /**
     * Relies on the shared PackageCollector list, so the first call may trigger the full package
     * scan. Setting hookCheckEnabled to false turns this source off.
     */
    private static boolean hasHookFramework(Context context) {
        if (!hookCheckEnabled) {
            return false;
        }
        List<String> packages = PackageCollector.getInstance().getPackageNames(context);
        for (String s : packages) {
            if (s.equals("de.robv.android.xposed.installer")) {
                return true;
            }
            if (s.equals("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasHookLibraryMapped() {
        try {
            Set<String> libraries = new HashSet();
            String mapName = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapName));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Keeps only mapped .so or .jar files and takes the text after the last space as
                // the path. For example, a line ending " /system/lib/libc.so" yields
                // "/system/lib/libc.so". The set collapses the several mappings of one file into a
                // single entry.
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ") + 1;
                    line = line.substring(n);
                    libraries.add(line);
                }
            }
            reader.close();

            for (String library : libraries) {
                if (library.contains("com.saurik.substrate")) {
                    return true;
                }
                if (library.contains("XposedBridge.jar")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Throws and catches an exception only to capture the current call stack, then scans its
     * frames. A second ZygoteInit frame counts as a hit, as does any of the three named
     * hook-framework methods.
     */
    private static boolean hasHookStackTrace() {
        try {
            throw new Exception("findhook");
        } catch (Exception e) {
            StackTraceElement[] stacks = e.getStackTrace();
            int n = 0;
            for (StackTraceElement ste : stacks) {
                if (ste.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    if ((++n) == 2) {
                        return true;
                    }
                }
                if (ste.getClassName().equals("com.saurik.substrate.MS$2")
                        && ste.getMethodName().equals("invoked")) {
                    return true;
                }
                if (ste.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && ste.getMethodName().equals("main")) {
                    return true;
                }
                if (ste.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && ste.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On API 14 and later it reads the JVM http.proxyHost and http.proxyPort properties; before
     * that it reads the android.net.Proxy values. A proxy counts only if the host is non-empty and
     * the port is not -1, so a host with no port property parses "-1" and gives false. A
     * non-numeric port throws, is reported, and counts as no proxy.
     */
    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        String defaultProxy = "";
        try {
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = android.net.Proxy.getHost(context);
                proxyPort = android.net.Proxy.getPort(context);
            }
        } catch (Exception e) {
            proxyAddress = defaultProxy;
            proxyPort = -1;
            Map<String, String> params = new HashMap();
            params.put("isError", "isWifiProxy_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }

        return (!TextUtils.isEmpty(proxyAddress) && (proxyPort != -1));
    }

    /**
     * True as soon as any network interface is named tun0 or ppp0; any other interface names give
     * false.
     */
    public static boolean isVpnActive() {// Notes vpn status
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equals("tun0") || networkInterface.getName().equals("ppp0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap();
            params.put("isError", "isDeviceInVPN_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", params);
        }
        return false;
    }

    /**
     * Runs every check again instead of reading the stored fields, and puts "1" or "0" under short
     * keys in the same order as reportStatus. The static result fields are left unchanged.
     */
    public static String buildJson(Context context){
        JSONObject ret = new JSONObject();
        try {
            ret.put("ir",isRooted() ? "1" : "0");
            ret.put("ie",isEmulator(context) ? "1" : "0");
            ret.put("irv",isRunningInVirtualApk(context) ? "1" : "0");
            ret.put("ix",isXposedInstalled() ? "1" : "0");
            ret.put("ih",isHooked(context) ? "1" : "0");
            ret.put("io",isUsbDebugEnabled(context) ? "1" : "0");
            ret.put("iw",isWifiProxy(context) ? "1" : "0");
            ret.put("id",isVpnActive() ? "1" : "0");
            ret.put("ids",isDevelopmentSettingsEnabled(context) ? "1" : "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();

    }
}
