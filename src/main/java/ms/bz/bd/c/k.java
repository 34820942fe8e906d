package ms.bz.bd.c;

import com.bytedance.bdinstall.Micrurgies_2;
import com.bytedance.bdinstall.Softbrained;

/**
 * Keeps new install info: in the settings, the saved store and the current ids; keeps the device
 * token and posts the info.
 */
public final class k implements l {
    private final s1 store;
    private final Micrurgies_2 tokenStore;
    private final n0 settings;

    public k(s1 store, Micrurgies_2 tokenStore, n0 settings) {
        this.store = store;
        this.tokenStore = tokenStore;
        this.settings = settings;
    }

    @Override
    public void Micrurgies(Softbrained info, String deviceToken, x0 env) {
        settings.update(info);
        store.Micrurgies(info);
        tokenStore.Micrurgies(deviceToken, env);
        k0.Micrurgies().Micrurgies(info.Proganosaur(), info.Micrurgies(), info.Bushwalking());
        b0.Micrurgies(new b2(info));
    }
}
