package ms.bz.bd.c;

/**
 * A log sink: warn, error, verbose, debug, info.
 */
public interface v1 {
    void Micrurgies(String message, SecurityException e);

    void Micrurgies(String message, Throwable t);

    void Micrurgies(String message);

    void Proganosaur(String message);

    void Bushwalking(String message);
}
