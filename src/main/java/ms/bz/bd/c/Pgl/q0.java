package ms.bz.bd.c.Pgl;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.HashMap;
import java.util.Map;

import ms.bz.bd.c.p2;

/**
 * Sets up sessions, one per app id.
 */
public class q0 {

    public interface pgla {

        void Micrurgies(String data);

        Map<String, String> Micrurgies(String url, byte[] body);

        void Proganosaur(String hosts);
    }

    private static final Map<String, p0> sessions = new HashMap<>();

    /**
     * false if the core refuses the options; else the app id's session is (re)made.
     */
    public static synchronized boolean Micrurgies(Context context, pblv options) {
        long handle = p2.Micrurgies(options.options);
        if (handle == 0L) {
            return false;
        }
        sessions.put(options.options.get("app_id"), new p0(handle));
        return true;
    }

    /**
     * The session of an app id, null if none was set up.
     */
    public static synchronized p0 Proganosaur(String session) {
        return sessions.get(session);
    }

    /**
     * Asks the core for a report on the named scene.
     */
    public static void Micrurgies(String name) {
        a_2.a(p2.REPORT, 0, 0L, name, null);
    }
}
