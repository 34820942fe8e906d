package ms.bz.bd.c;

import android.text.TextUtils;

import com.bytedance.bdinstall.Okehs;
import com.bytedance.bdinstall.Softbrained;

/**
 * The install settings: the env, the current install info and what the install needs.
 */
public final class InstallSettings {
    private volatile Env env;
    private volatile Softbrained info;

    public InstallSettings(Softbrained stored, Env env) {
        this.info = stored != null ? stored : new Softbrained(null, null, null);
        this.env = env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public Env getEnv() {
        return env;
    }

    public Softbrained getInstallInfo() {
        return info;
    }

    void update(Softbrained info) {
        this.info = info;
    }

    /** Ready once the config names the register server. */
    public boolean isReady() {
        return !TextUtils.isEmpty(Okehs.Bushwalking().getRegisterUrl());
    }

    /** No device id yet. */
    public boolean needsDeviceId() {
        return TextUtils.isEmpty(info.Proganosaur());
    }

    /** No install id yet. */
    public boolean needsInstallId() {
        return TextUtils.isEmpty(info.Micrurgies());
    }

    /** No ssid yet. */
    public boolean needsSsid() {
        return TextUtils.isEmpty(info.Bushwalking());
    }
}
