/*
 * Runs one OAID fetch for its OaidManager, but only after the install-started flag is set in
 * install prefs; an OaidStartEvent is posted just before the fetch.
 */
package com.bytedance.bdinstall.oaid;

import ms.bz.bd.c.InstallEvents;
import ms.bz.bd.c.InstallPrefs;
import ms.bz.bd.c.OaidStartEvent;

final class OaidTask implements Runnable {
    final OaidManager manager;

    OaidTask(OaidManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (InstallPrefs.get(manager.context).getBoolean("_install_started_v2", false)) {
            InstallEvents.post(new OaidStartEvent());
            OaidManager.fetch(this.manager);
        }
    }
}
