package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

/**
 * Options for the core, kept by name; q0 hands them to the core.
 */
public class pblv {

    final Map<String, String> options = new HashMap<>();

    protected pblv() {
    }

    /**
     * Builder: the options are set on the builder itself, which is what q0 receives.
     */
    public static class pgla<T extends pgla<T>> extends pblv {

        public pgla(String appId, String license, String channel, int type) {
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

        public T Proganosaur(int mode) {
            return put("mode", String.valueOf(mode));
        }

        public T Bushwalking(String deviceId) {
            return put("device_id", deviceId);
        }

        public T Proganosaur(String key, String value) {
            return put(key, value);
        }

        public T Gadolinite(String installId) {
            return put("install_id", installId);
        }

        public pgla<T> Proganosaur() {
            return this;
        }
    }
}
