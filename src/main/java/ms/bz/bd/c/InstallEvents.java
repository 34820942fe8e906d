/*
 * Delivers each posted event to every registered listener, synchronously on the posting thread and
 * in registration order.
 */
package ms.bz.bd.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events (InstallInfoEvent, InstallEnvEvent, OaidStartEvent) to whoever listens.
 */
public final class InstallEvents {
    public interface Listener {
        void onEvent(Object event);
    }

    /**
     * Copy-on-write, so a listener added during a post misses that post.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void post(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
