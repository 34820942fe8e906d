package ms.bz.bd.c;

/**
 * A log sink: warn, error, verbose, debug, info.
 */
public interface Logger {
    void w(String message, SecurityException e);

    void e(String message, Throwable t);

    void v(String message);

    void d(String message);

    void i(String message);
}
