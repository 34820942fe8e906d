// Stand-in for the anti-cheat library's entry (com.lahm.library, not served): a small replacement
// doing the root, emulator and virtual-container checks itself.
package com.lahm.library;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AntiCheatChecker {
    private static final String[] ROOT_FILES = {
            "/sbin/.magisk", "/data/adb/magisk", "/system/app/Superuser.apk", "/system/app/SuperSU"};
    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/socket/qemud", "/system/bin/qemu-props", "/system/lib/libc_malloc_debug_qemu.so"};
    private static final Pattern DATA_DIR = Pattern.compile("/data/(?:data|user/\\d+)/([^/\\s]+)/");

    /** Rooted: a build whose adbd runs as root (ro.secure=0) or a root manager's files. */
    public static boolean isRooted() {
        boolean rooted = "0".equals(SystemProperties.get("ro.secure"));
        for (String file : ROOT_FILES) {
            rooted |= new File(file).exists();
        }
        return rooted;
    }

    /** Emulator: the build names an emulator board or an emulator pipe exists. */
    public static boolean isEmulator(Context context, EmulatorCallback callback) {
        String info = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
        String lower = info.toLowerCase();
        boolean emulator = lower.startsWith("generic") || lower.contains("goldfish") || lower.contains("ranchu")
                || lower.contains("vbox") || lower.contains("genymotion") || lower.contains("sdk_gphone")
                || lower.contains("android sdk built for");
        for (String file : EMULATOR_FILES) {
            emulator |= new File(file).exists();
        }
        if (callback != null) {
            callback.onResult(info);
        }
        return emulator;
    }

    /**
     * Virtual container: this process maps files from another app's private data directory, as
     * happens when a host app runs this one inside itself.
     */
    public static boolean isInVirtualContainer(String packageName, VirtualContainerCallback callback) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = DATA_DIR.matcher(line);
                if (matcher.find() && !matcher.group(1).equals(packageName)) {
                    if (callback != null) {
                        callback.onDetected();
                    }
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
