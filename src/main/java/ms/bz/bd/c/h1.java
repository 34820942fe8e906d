package ms.bz.bd.c;

/**
 * Event: the install runs for this env.
 */
public final class h1 {
    public final x0 env;

    public h1(x0 env) {
        this.env = env;
    }
}
