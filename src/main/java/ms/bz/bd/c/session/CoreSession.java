/*
 * Wraps a handle returned by the core's init and forwards report, header and host calls to the
 * core, each tagged with its command code and that handle.
 */
package ms.bz.bd.c.session;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.Map;

import ms.bz.bd.c.SecurityCore;

/**
 * A session: the core's handle for one app id.
 */
public class CoreSession implements SessionRegistry.Session {

    private final long handle;

    CoreSession(long handle) {
        this.handle = handle;
    }

    @Override
    public void report(String data) {
        a_2.a(SecurityCore.REPORT, 0, handle, data, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> getHeaders(String url, byte[] body) {
        // The core returns a plain Object, which is cast without a check to the header map.
        return (Map<String, String>) a_2.a(SecurityCore.HEADERS, 0, handle, url, body);
    }

    @Override
    public void setHosts(String hosts) {
        a_2.a(SecurityCore.HOSTS, 0, handle, hosts, null);
    }
}
