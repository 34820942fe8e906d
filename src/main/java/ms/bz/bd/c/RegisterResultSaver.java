package ms.bz.bd.c;

import com.bytedance.bdinstall.DeviceTokenStore;
import com.bytedance.bdinstall.InstallInfo;

/**
 * Keeps new install info: in the settings, the saved store and the current ids; keeps the device
 * token and posts the info.
 */
public final class RegisterResultSaver implements RegisterListener {
    private final InstallInfoSaver store;
    private final DeviceTokenStore tokenStore;
    private final InstallSettings settings;

    public RegisterResultSaver(InstallInfoSaver store, DeviceTokenStore tokenStore, InstallSettings settings) {
        this.store = store;
        this.tokenStore = tokenStore;
        this.settings = settings;
    }

    @Override
    public void onRegistered(InstallInfo info, String deviceToken, Env env) {
        settings.update(info);
        store.save(info);
        tokenStore.save(deviceToken, env);
        CurrentIds.get().set(info.getDeviceId(), info.getInstallId(), info.getSsid());
        InstallEvents.post(new InstallInfoEvent(info));
    }
}
