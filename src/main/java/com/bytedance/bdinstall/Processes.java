/*
 * Decides whether the calling process is the app's main one by comparing its running-process name
 * with the package name.
 */
package com.bytedance.bdinstall;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Tells the app's main process (where the install runs) from its other processes.
 */
final class Processes {
    static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached when the process list is unavailable or lacks this pid, so an unknown process
        // counts as the main one.
        return true;
    }
}
