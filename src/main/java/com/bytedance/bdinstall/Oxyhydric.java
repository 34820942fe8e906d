package com.bytedance.bdinstall;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ms.bz.bd.c.CurrentIds;
import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallEnvEvent;
import ms.bz.bd.c.InstallEvents;
import ms.bz.bd.c.InstallInfoEvent;
import ms.bz.bd.c.InstallSettings;
import ms.bz.bd.c.RegisterListener;
import ms.bz.bd.c.RegisterResultSaver;
import ms.bz.bd.c.WorkerThread;

/**
 * Message 1234 reruns doInstall with a Boolean force flag in obj. Message 1235 carries an InstallRequest
 * that handleMessage checks.
 */
final class Oxyhydric implements Handler.Callback {
    private final RegisterListener callback;
    private Env currentEnv;

    final Handler handler;
    final InstallParams params;
    private final InstallSettings settings;

    final void install(boolean force) {
        doInstall(currentEnv, force);
    }

    Oxyhydric(Env env, InstallParams installParams, RegisterResultSaver resultSaver, InstallSettings installSettings) {
        params = installParams;
        settings = installSettings;
        callback = resultSaver;
        handler = new Handler(WorkerThread.getLooper(), this);
        currentEnv = env;
    }

    final boolean updateEnv(Env updatedEnv) {
        // A true value here means the env is unchanged, so nothing is stored and false is
        // returned.
        boolean sameEnv = currentEnv.equals(updatedEnv);
        if (sameEnv) {
            return false;
        }
        currentEnv = updatedEnv;
        settings.setEnv(currentEnv);
        return true;
    }

    final void onEnvChanged(Env env) {
        if (!updateEnv(env)) {
            InstallLog.e("the env is the same with before,ignore." + env);
            return;
        }
        // Drops queued 1235 results that were built for the previous env.
        handler.removeMessages(1235);
        // A queued delayed retry becomes an immediate forced one. Otherwise a RegisterRequest is
        // built for the new env.
        if (handler.hasMessages(1234)) {
            handler.removeMessages(1234);
            handler.sendMessage(handler.obtainMessage(1234, true));
        } else {
            InstallRequest request = new RegisterRequest(env, params, callback, settings);
            if (handler != null) {
                handler.removeMessages(1235, request);
                // The message object is whatever request.force() returns, and handleMessage casts
                // it to InstallRequest.
                handler.sendMessage(handler.obtainMessage(1235, request.force()));
            }
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1234:
                // obj must be a Boolean, and both senders of 1234 put one there.
                doInstall(currentEnv, ((Boolean) msg.obj).booleanValue());
                return false;
            case 1235:
                InstallRequest request = (InstallRequest) msg.obj;
                // RequestRunner is scheduled through WorkerThread only when isDone() returns false.
                if (!request.isDone()) {
                    WorkerThread.post(new RequestRunner(this, request));
                }
                return false;
            default:
                return false;
        }
    }

    private void doInstall(Env env, boolean force) {
        InstallInfo info = settings.getInstallInfo();
        CurrentIds.get().set(info.getDeviceId(), info.getInstallId(), info.getSsid());
        // InstallInfoEvent is posted only when both getDeviceId() and getInstallId() of the stored info are
        // non-empty.
        if (!TextUtils.isEmpty(info.getDeviceId()) && !TextUtils.isEmpty(info.getInstallId())) {
            InstallEvents.post(new InstallInfoEvent(info));
        }
        if (settings.isReady()) {
            InstallRequest request = new RegisterRequest(env, params, callback, settings);
            InstallEvents.post(new InstallEnvEvent(settings.getEnv()));
            // force() runs when forced or when any one of the three settings flags is set.
            if (force || settings.needsDeviceId() || settings.needsInstallId() || settings.needsSsid()) {
                request.force();
            }
            WorkerThread.post(new RequestRunner(this, request));
        } else {
            // While settings are not ready, retry after 1000 ms with the same force flag, keeping
            // at most one pending retry.
            handler.removeMessages(1234);
            handler.sendMessageDelayed(handler.obtainMessage(1234, force), 1000L);
        }
    }
}
