package ms.bz.bd.c;

/**
 * Makes its value on the first call and keeps it; later arguments are ignored.
 */
public abstract class LazyHolder<T> {
    private volatile T value;

    protected abstract T create(Object[] args);

    public final T get(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create(args);
                }
            }
        }
        return value;
    }
}
