package com.volcengine.mobsecBiz.metasec.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Options for the core, kept by name and readable back; TaskRegistry hands them to the core.
 */
public class TaskOptions {

    final Map<String, String> options = new HashMap<>();

    protected TaskOptions() {
    }

    public String get(String key) {
        return options.get(key);
    }

    /**
     * Builder: the options are set on the builder itself, which is what TaskRegistry receives.
     */
    public static class OptionsBuilder<T extends OptionsBuilder<T>> extends TaskOptions {

        public OptionsBuilder(String appId, String license, int type) {
            options.put("app_id", appId);
            options.put("license", license);
            options.put("type", String.valueOf(type));
        }

        public T putDeviceId(String deviceId) {
            return putOption("device_id", deviceId);
        }

        @SuppressWarnings("unchecked")
        public T putOption(String key, String value) {
            options.put(key, value);
            return (T) this;
        }

        public OptionsBuilder<T> asOptions() {
            return this;
        }
    }
}
