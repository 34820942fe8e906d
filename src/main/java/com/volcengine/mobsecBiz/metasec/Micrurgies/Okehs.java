package com.volcengine.mobsecBiz.metasec.Micrurgies;

import java.util.HashMap;
import java.util.Map;

/**
 * Options for the core, kept by name and readable back; Uplifters hands them to the core.
 */
public class Okehs {

    final Map<String, String> options = new HashMap<>();

    protected Okehs() {
    }

    public String Micrurgies(String key) {
        return options.get(key);
    }

    /**
     * Builder: the options are set on the builder itself, which is what Uplifters receives.
     */
    public static class Micrurgies_2<T extends Micrurgies_2<T>> extends Okehs {

        public Micrurgies_2(String appId, String license, int type) {
            options.put("app_id", appId);
            options.put("license", license);
            options.put("type", String.valueOf(type));
        }

        public T Proganosaur(String deviceId) {
            return Micrurgies("device_id", deviceId);
        }

        @SuppressWarnings("unchecked")
        public T Micrurgies(String key, String value) {
            options.put(key, value);
            return (T) this;
        }

        public Micrurgies_2<T> Micrurgies() {
            return this;
        }
    }
}
