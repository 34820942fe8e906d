package com.volcengine.mobsecBiz.metasec.ml;

import ms.bz.bd.c.session.SessionOptions;

public final class SessionConfig extends SessionOptions {

    /**
     * Fluent builder. Every setter returns this so calls can be chained before build() builds
     * the result.
     */
    public static class Builder
            extends SessionOptions.OptionsBuilder<Builder> {

        public Builder(String appId, String license, String channel, int type) {
            super(appId, license, channel, type);
        }

        public Builder setMode(int mode) {
            putMode(mode);
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            putDeviceId(deviceId);
            return this;
        }

        public Builder setOption(String key, String value) {
            putOption(key, value);
            return this;
        }

        public Builder setInstallId(String installId) {
            putInstallId(installId);
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(asOptions());
        }
    }

    private final SessionOptions delegate;

    private SessionConfig(SessionOptions.OptionsBuilder builder) {
        delegate = builder;
    }

    /**
     * Package-private, so SessionManager can pass the wrapped instance to SessionRegistry.
     */
    final SessionOptions options() {
        return delegate;
    }
}
