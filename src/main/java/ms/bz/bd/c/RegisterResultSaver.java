package ms.bz.bd.c;

import com.bytedance.bdinstall.Micrurgies_2;
import com.bytedance.bdinstall.Softbrained;

/**
 * Keeps new install info: in the settings, the saved store and the current ids; keeps the device
 * token and posts the info.
 */
public final class RegisterResultSaver implements RegisterListener {
    private final InstallInfoSaver store;
    private final Micrurgies_2 tokenStore;
    private final InstallSettings settings;

    public RegisterResultSaver(InstallInfoSaver store, Micrurgies_2 tokenStore, InstallSettings settings) {
        this.store = store;
        this.tokenStore = tokenStore;
        this.settings = settings;
    }

    @Override
    public void onRegistered(Softbrained info, String deviceToken, Env env) {
        settings.update(info);
        store.save(info);
        tokenStore.Micrurgies(deviceToken, env);
        CurrentIds.get().set(info.Proganosaur(), info.Micrurgies(), info.Bushwalking());
        InstallEvents.post(new InstallInfoEvent(info));
    }
}
