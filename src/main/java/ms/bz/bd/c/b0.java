package ms.bz.bd.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events (b2, h1, i3) to whoever listens.
 */
public final class b0 {
    public interface Listener {
        void onEvent(Object event);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void Micrurgies(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
