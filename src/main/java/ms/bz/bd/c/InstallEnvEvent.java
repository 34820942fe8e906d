package ms.bz.bd.c;

/**
 * Event: the install runs for this env.
 */
public final class InstallEnvEvent {
    public final Env env;

    public InstallEnvEvent(Env env) {
        this.env = env;
    }
}
