package ms.bz.bd.c;

import android.text.TextUtils;

import com.bytedance.bdinstall.Okehs;
import com.bytedance.bdinstall.Softbrained;

/**
 * The install settings: the env, the current install info and what the install needs.
 */
public final class n0 {
    private volatile x0 env;
    private volatile Softbrained info;

    public n0(Softbrained stored, x0 env) {
        this.info = stored != null ? stored : new Softbrained(null, null, null);
        this.env = env;
    }

    public void Micrurgies(x0 env) {
        this.env = env;
    }

    public x0 Bushwalking() {
        return env;
    }

    public Softbrained Thymus() {
        return info;
    }

    void update(Softbrained info) {
        this.info = info;
    }

    /** Ready once the config names the register server. */
    public boolean Gadolinite() {
        return !TextUtils.isEmpty(Okehs.Bushwalking().getRegisterUrl());
    }

    /** No device id yet. */
    public boolean Undertenancy() {
        return TextUtils.isEmpty(info.Proganosaur());
    }

    /** No install id yet. */
    public boolean Coresonant() {
        return TextUtils.isEmpty(info.Micrurgies());
    }

    /** No ssid yet. */
    public boolean Milk() {
        return TextUtils.isEmpty(info.Bushwalking());
    }
}
