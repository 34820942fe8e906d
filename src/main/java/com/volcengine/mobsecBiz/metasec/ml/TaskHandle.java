package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.task.CoreTask;
import com.volcengine.mobsecBiz.metasec.task.TaskRegistry;

/**
 * Adapter that forwards every call unchanged to the wrapped CoreTask.
 */
public final class TaskHandle implements TaskRegistry.Task {

    private final TaskRegistry.Task delegate;

    /**
     * TaskManager calls this only with a non-null task, so every forwarding call has a target.
     */
    TaskHandle(CoreTask task) {
        this.delegate = task;
    }

    @Override
    public void reportOther(String data) {
        delegate.reportOther(data);
    }

    @Override
    public void report(String data) {
        delegate.report(data);
    }

    @Override
    public void setHosts(String hosts) {
        delegate.setHosts(hosts);
    }
}
