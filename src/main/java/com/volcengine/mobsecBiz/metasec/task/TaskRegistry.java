package com.volcengine.mobsecBiz.metasec.task;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.HashMap;
import java.util.Map;

import ms.bz.bd.c.SecurityCore;

/**
 * Sets up tasks, one per app id.
 */
public class TaskRegistry {

    public interface Task {

        void reportOther(String data);

        void report(String data);

        void setHosts(String hosts);
    }

    /** Not a constant, so reading it initialises the class. */
    public static int state;

    private static final Map<String, CoreTask> tasks = new HashMap<>();

    /**
     * false if the core refuses the options; else the app id's task is (re)made.
     */
    public static synchronized boolean init(Context context, TaskOptions options) {
        long handle = SecurityCore.init(options.options);
        if (handle == 0L) {
            return false;
        }
        tasks.put(options.options.get("app_id"), new CoreTask(handle));
        return true;
    }

    /**
     * The task of an app id, null if none was set up.
     */
    public static synchronized CoreTask getTask(String appId) {
        return tasks.get(appId);
    }

    /**
     * Asks the core for a report on the named scene.
     */
    public static void report(String scene) {
        a_2.a(SecurityCore.REPORT, 0, 0L, scene, null);
    }
}
