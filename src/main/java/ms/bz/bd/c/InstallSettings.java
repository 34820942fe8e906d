package ms.bz.bd.c;

import android.text.TextUtils;

import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.InstallInfo;

/**
 * The install settings: the env, the current install info and what the install needs.
 */
public final class InstallSettings {
    private volatile Env env;
    private volatile InstallInfo info;

    public InstallSettings(InstallInfo stored, Env env) {
        this.info = stored != null ? stored : new InstallInfo(null, null, null);
        this.env = env;
    }

    public void setEnv(Env env) {
        this.env = env;
    }

    public Env getEnv() {
        return env;
    }

    public InstallInfo getInstallInfo() {
        return info;
    }

    void update(InstallInfo info) {
        this.info = info;
    }

    /** Ready once the config names the register server. */
    public boolean isReady() {
        return !TextUtils.isEmpty(BDInstall.getConfig().getRegisterUrl());
    }

    /** No device id yet. */
    public boolean needsDeviceId() {
        return TextUtils.isEmpty(info.getDeviceId());
    }

    /** No install id yet. */
    public boolean needsInstallId() {
        return TextUtils.isEmpty(info.getInstallId());
    }

    /** No ssid yet. */
    public boolean needsSsid() {
        return TextUtils.isEmpty(info.getSsid());
    }
}
