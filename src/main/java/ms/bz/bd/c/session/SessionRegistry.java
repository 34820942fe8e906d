package ms.bz.bd.c.session;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.HashMap;
import java.util.Map;

import ms.bz.bd.c.SecurityCore;

/**
 * Sets up sessions, one per app id.
 */
public class SessionRegistry {

    public interface Session {

        void report(String data);

        Map<String, String> getHeaders(String url, byte[] body);

        void setHosts(String hosts);
    }

    private static final Map<String, CoreSession> sessions = new HashMap<>();

    /**
     * false if the core refuses the options; else the app id's session is (re)made.
     */
    public static synchronized boolean init(Context context, SessionOptions options) {
        long handle = SecurityCore.init(options.options);
        if (handle == 0L) {
            return false;
        }
        sessions.put(options.options.get("app_id"), new CoreSession(handle));
        return true;
    }

    /**
     * The session of an app id, null if none was set up.
     */
    public static synchronized CoreSession getSession(String appId) {
        return sessions.get(appId);
    }

    /**
     * Asks the core for a report on the named scene.
     */
    public static void report(String scene) {
        a_2.a(SecurityCore.REPORT, 0, 0L, scene, null);
    }
}
