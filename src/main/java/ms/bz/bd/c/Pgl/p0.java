package ms.bz.bd.c.Pgl;

import com.volcengine.mobsecBiz.matrix.a_2;

import java.util.Map;

import ms.bz.bd.c.p2;

/**
 * A session: the core's handle for one app id.
 */
public class p0 implements q0.pgla {

    private final long handle;

    p0(long handle) {
        this.handle = handle;
    }

    @Override
    public void Micrurgies(String data) {
        a_2.a(p2.REPORT, 0, handle, data, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> Micrurgies(String url, byte[] body) {
        return (Map<String, String>) a_2.a(p2.HEADERS, 0, handle, url, body);
    }

    @Override
    public void Proganosaur(String hosts) {
        a_2.a(p2.HOSTS, 0, handle, hosts, null);
    }
}
