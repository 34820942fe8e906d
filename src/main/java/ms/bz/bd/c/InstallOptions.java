package ms.bz.bd.c;

/**
 * Install options: a log sink to use instead of the default one (null keeps it).
 */
public final class InstallOptions {
    public final Logger logger;

    public InstallOptions(Logger logger) {
        this.logger = logger;
    }
}
