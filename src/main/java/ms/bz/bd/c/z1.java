package ms.bz.bd.c;

/**
 * Install options: a log sink to use instead of the default one (null keeps it).
 */
public final class z1 {
    public final v1 logger;

    public z1(v1 logger) {
        this.logger = logger;
    }
}
