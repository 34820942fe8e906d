package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.task.TaskOptions;

public final class TaskConfig extends TaskOptions {

    /**
     * Fluent builder. Each setter returns this, and build() ends the chain.
     */
    public static class Builder
            extends TaskOptions.OptionsBuilder<Builder> {

        public Builder(String appId, String license, int type) {
            super(appId, license, type);
        }

        public Builder setDeviceId(String deviceId) {
            putDeviceId(deviceId);
            return this;
        }

        public Builder setOption(String key, String value) {
            putOption(key, value);
            return this;
        }

        public TaskConfig build() {
            return new TaskConfig(asOptions());
        }
    }

    private final TaskOptions delegate;

    /**
     * Private, so instances come only from Builder.build().
     */
    private TaskConfig(TaskOptions.OptionsBuilder builder) {
        delegate = builder;
    }

    final TaskOptions options() {
        return delegate;
    }

    /**
     * TaskManager reads the "controllable" option through this lookup.
     */
    public String getOption(String key) {
        return delegate.get(key);
    }
}
