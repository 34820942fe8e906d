package ms.bz.bd.c;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.Map;

/**
 * The Java side's bridge to the security core (matrix.a_2) and its command codes.
 */
public class SecurityCore {

    public static final int INIT = 0x1000001;
    public static final int HEADERS = 0x1000002;
    public static final int REPORT = 0x1000003;
    public static final int HOSTS = 0x1000004;

    /** Not a constant, so reading it initialises the class. */
    public static int state;

    /**
     * Hands the options (app id under "app_id") to the core; returns the app's handle, 0 if refused.
     */
    public static long init(Map<String, String> options) {
        return (Long) a_2.a(INIT, 0, 0L, options.get("app_id"), options);
    }
}
