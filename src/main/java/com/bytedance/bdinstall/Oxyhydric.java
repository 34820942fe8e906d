package com.bytedance.bdinstall;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ms.bz.bd.c.a1;
import ms.bz.bd.c.b0;
import ms.bz.bd.c.b2;
import ms.bz.bd.c.h1;
import ms.bz.bd.c.k;
import ms.bz.bd.c.k0;
import ms.bz.bd.c.l;
import ms.bz.bd.c.n0;
import ms.bz.bd.c.x0;

/**
 * Message 1234 reruns doInstall with a Boolean force flag in obj. Message 1235 carries a Thymus
 * that handleMessage checks.
 */
final class Oxyhydric implements Handler.Callback {
    private final l callback;
    private x0 currentEnv;

    final Handler handler;
    final Fetials fetials;
    private final n0 settings;

    final void Micrurgies(boolean force) {
        doInstall(currentEnv, force);
    }

    Oxyhydric(x0 env, Fetials fetialsParam, k kVar, n0 n0Var) {
        fetials = fetialsParam;
        settings = n0Var;
        callback = kVar;
        handler = new Handler(a1.Micrurgies(), this);
        currentEnv = env;
    }

    final boolean updateEnv(x0 updatedEnv) {
        // A true value here means the env is unchanged, so nothing is stored and false is
        // returned.
        boolean envDiff = currentEnv.equals(updatedEnv);
        if (envDiff) {
            return false;
        }
        currentEnv = updatedEnv;
        settings.Micrurgies(currentEnv);
        return true;
    }

    final void onEnvChanged(x0 env) {
        if (!updateEnv(env)) {
            Siluroid.Gadolinite("the env is the same with before,ignore." + env);
            return;
        }
        // Drops queued 1235 results that were built for the previous env.
        handler.removeMessages(1235);
        // A queued delayed retry becomes an immediate forced one. Otherwise a Sensifacient is
        // built for the new env.
        if (handler.hasMessages(1234)) {
            handler.removeMessages(1234);
            handler.sendMessage(handler.obtainMessage(1234, true));
        } else {
            Thymus re = new Sensifacient(env, fetials, callback, settings);
            if (handler != null) {
                handler.removeMessages(1235, re);
                // The message object is whatever re.Coresonant() returns, and handleMessage casts
                // it to Thymus.
                handler.sendMessage(handler.obtainMessage(1235, re.Coresonant()));
            }
        }
    }

    @Override
    public final boolean handleMessage(Message h) {
        switch (h.what) {
            case 1234:
                // obj must be a Boolean, and both senders of 1234 put one there.
                doInstall(currentEnv, ((Boolean) h.obj).booleanValue());
                return false;
            case 1235:
                Thymus re = (Thymus) h.obj;
                // Transatlanticism is scheduled through a1 only when Micrurgies() returns false.
                if (!re.Micrurgies()) {
                    a1.Micrurgies(new Transatlanticism(this, re));
                    return false;
                }
                return false;
            default:
                return false;
        }
    }

    private void doInstall(x0 env, boolean force) {
        Softbrained softbrained = settings.Thymus();
        k0.Micrurgies().Micrurgies(softbrained.Proganosaur(), softbrained.Micrurgies(), softbrained.Bushwalking());
        // b2 is posted only when both Proganosaur() and Micrurgies() of the stored info are
        // non-empty.
        if (!TextUtils.isEmpty(softbrained.Proganosaur()) && !TextUtils.isEmpty(softbrained.Micrurgies())) {
            b0.Micrurgies(new b2(softbrained));
        }
        if (settings.Gadolinite()) {
            Thymus re = new Sensifacient(env, fetials, callback, settings);
            b0.Micrurgies(new h1(settings.Bushwalking()));
            // Coresonant() runs when forced or when any one of the four settings flags is set.
            if (force || settings.Undertenancy() || settings.Coresonant() || settings.Milk()) {
                re.Coresonant();
            }
            a1.Micrurgies(new Transatlanticism(this, re));
        } else {
            // While settings are not ready, retry after 1000 ms with the same force flag, keeping
            // at most one pending retry.
            handler.removeMessages(1234);
            handler.sendMessageDelayed(handler.obtainMessage(1234, force), 1000L);
        }
    }
}
