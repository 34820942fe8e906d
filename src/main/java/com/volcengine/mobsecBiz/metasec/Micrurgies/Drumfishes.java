package com.volcengine.mobsecBiz.metasec.Micrurgies;

import com.volcengine.mobsecBiz.matrix.a_2;

import ms.bz.bd.c.p2;

/**
 * A task: the core's handle for one app id.
 */
public class Drumfishes implements Uplifters.Micrurgies_2 {

    private final long handle;

    Drumfishes(long handle) {
        this.handle = handle;
    }

    @Override
    public void Bushwalking(String data) {
        a_2.a(p2.REPORT, 1, handle, data, null);
    }

    @Override
    public void Micrurgies(String data) {
        a_2.a(p2.REPORT, 0, handle, data, null);
    }

    @Override
    public void Proganosaur(String hosts) {
        a_2.a(p2.HOSTS, 0, handle, hosts, null);
    }
}
