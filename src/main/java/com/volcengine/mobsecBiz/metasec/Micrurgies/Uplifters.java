package com.volcengine.mobsecBiz.metasec.Micrurgies;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.HashMap;
import java.util.Map;

import ms.bz.bd.c.p2;

/**
 * Sets up tasks, one per app id.
 */
public class Uplifters {

    public interface Micrurgies_2 {

        void Bushwalking(String data);

        void Micrurgies(String data);

        void Proganosaur(String hosts);
    }

    /** Not a constant, so reading it initialises the class. */
    public static int Micrurgies;

    private static final Map<String, Drumfishes> tasks = new HashMap<>();

    /**
     * false if the core refuses the options; else the app id's task is (re)made.
     */
    public static synchronized boolean Micrurgies(Context context, Okehs options) {
        long handle = p2.Micrurgies(options.options);
        if (handle == 0L) {
            return false;
        }
        tasks.put(options.options.get("app_id"), new Drumfishes(handle));
        return true;
    }

    /**
     * The task of an app id, null if none was set up.
     */
    public static synchronized Drumfishes Proganosaur(String task) {
        return tasks.get(task);
    }

    /**
     * Asks the core for a report on the named scene.
     */
    public static void Micrurgies(String task) {
        a_2.a(p2.REPORT, 0, 0L, task, null);
    }
}
