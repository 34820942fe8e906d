/*
 * Keeps one background looper thread for the install work and posts tasks to a handler bound to
 * it; getLooper recreates both when the thread is absent or has died.
 */
package ms.bz.bd.c;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The install SDK's worker thread.
 */
public final class WorkerThread {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized Looper getLooper() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("bdinstall");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return thread.getLooper();
    }

    public static synchronized void post(Runnable task) {
        // Called first so that the handler exists and belongs to a live thread before the task is
        // posted.
        getLooper();
        handler.post(task);
    }
}
