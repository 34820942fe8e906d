/*
 * Forwards each task call to a_2.a together with the handle of this app id's task; report and
 * reportOther differ only in passing 0 or 1.
 */
package com.volcengine.mobsecBiz.metasec.task;

import com.volcengine.mobsecBiz.matrix.a_2;

import ms.bz.bd.c.SecurityCore;

/**
 * A task: the core's handle for one app id.
 */
public class CoreTask implements TaskRegistry.Task {

    /**
     * TaskRegistry.init creates a CoreTask only after SecurityCore.init returns a nonzero handle.
     */
    private final long handle;

    CoreTask(long handle) {
        this.handle = handle;
    }

    @Override
    public void reportOther(String data) {
        a_2.a(SecurityCore.REPORT, 1, handle, data, null);
    }

    @Override
    public void report(String data) {
        a_2.a(SecurityCore.REPORT, 0, handle, data, null);
    }

    @Override
    public void setHosts(String hosts) {
        a_2.a(SecurityCore.HOSTS, 0, handle, hosts, null);
    }
}
