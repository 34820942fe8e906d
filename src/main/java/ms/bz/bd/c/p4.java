package ms.bz.bd.c;

/**
 * Makes its value on the first call and keeps it; later arguments are ignored.
 */
public abstract class p4<T> {
    private volatile T value;

    protected abstract T Micrurgies(Object[] args);

    public final T Bushwalking(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = Micrurgies(args);
                }
            }
        }
        return value;
    }
}
