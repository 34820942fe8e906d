package ms.bz.bd.c.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Options for the core, kept by name; SessionRegistry hands them to the core.
 */
public class SessionOptions {

    final Map<String, String> options = new HashMap<>();

    protected SessionOptions() {
    }

    /**
     * Builder: the options are set on the builder itself, which is what SessionRegistry receives.
     */
    public static class OptionsBuilder<T extends OptionsBuilder<T>> extends SessionOptions {

        public OptionsBuilder(String appId, String license, String channel, int type) {
            options.put("app_id", appId);
            options.put("license", license);
            options.put("channel", channel);
            options.put("type", String.valueOf(type));
        }

        @SuppressWarnings("unchecked")
        private T put(String key, String value) {
            options.put(key, value);
            return (T) this;
        }

        public T putMode(int mode) {
            return put("mode", String.valueOf(mode));
        }

        public T putDeviceId(String deviceId) {
            return put("device_id", deviceId);
        }

        public T putOption(String key, String value) {
            return put(key, value);
        }

        public T putInstallId(String installId) {
            return put("install_id", installId);
        }

        public OptionsBuilder<T> asOptions() {
            return this;
        }
    }
}
