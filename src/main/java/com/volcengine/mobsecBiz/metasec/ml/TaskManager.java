package com.volcengine.mobsecBiz.metasec.ml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.volcengine.mobsecBiz.matrix.a_2;
import com.volcengine.mobsecBiz.metasec.task.CoreTask;
import com.volcengine.mobsecBiz.metasec.task.TaskRegistry;

import ms.bz.bd.c.SecurityCore;

public final class TaskManager {

    /**
     * Forwards onResume and onPause of every activity in the process to the static hooks below.
     * All other lifecycle events are ignored.
     */
    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {
            TaskManager.onResume();
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            TaskManager.onPause();
        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Called when an activity is paused.
     */
    public static void onPause() {
        // reading the fields makes sure both classes are initialized first
        int registryState = TaskRegistry.state;
        int coreState = SecurityCore.state;
        // Pause and resume make the same a_2.a call and differ only in its first argument.
        a_2.a(67108868, 0, 0L, null, null);
    }

    /**
     * Called when an activity is resumed.
     */
    public static void onResume() {
        // reading the fields makes sure both classes are initialized first
        int registryState = TaskRegistry.state;
        int coreState = SecurityCore.state;
        a_2.a(67108869, 0, 0L, null, null);
    }

    //-----------------------------------------------------------------

    /**
     * Returns null if nothing was found for the task.
     */
    public synchronized static TaskHandle getTask(String appId) {
        final CoreTask task = TaskRegistry.getTask(appId);
        if (task != null) {
            // Each call makes a new wrapper, so two lookups of the same task return different
            // objects.
            return new TaskHandle(task);
        }
        return null;
    }

    /**
     * Registers the lifecycle callbacks when the "controllable" option is "ON".
     */
    public synchronized static boolean init(Context appContext, TaskConfig config) {
        // config must be non-null. If this step fails, nothing is registered and the
        // "controllable" option is never read.
        final boolean success =
                TaskRegistry.init(appContext, config.options());
        if (!success) {
            return false;
        }

        String controllable = config.getOption("controllable");
        // The match is case-sensitive: "on" or a missing option registers nothing. Each successful
        // call with "ON" adds another callbacks instance, so the hooks run once per registration.
        if (controllable != null && controllable.equals("ON")) {
            ((Application) appContext.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
        // The application context must be an Application, or the cast above throws.
        return true;
    }

    /**
     * All three static methods lock on TaskManager, so they run one at a time with each other
     * but not with SessionManager.
     */
    public synchronized static void report(String scene) {
        TaskRegistry.report(scene);
    }
}
