package com.bytedance.bdinstall.oaid;

import ms.bz.bd.c.b0;
import ms.bz.bd.c.h2;
import ms.bz.bd.c.i3;

final class Nonexculpation implements Runnable {
    final Dihexahedron dihexahedron;

    Nonexculpation(Dihexahedron dihexahedron) {
        this.dihexahedron = dihexahedron;
    }

    @Override
    public final void run() {
        // Runs only after the install-started flag is saved; a missing key reads as false, so
        // nothing runs.
        if (h2.Micrurgies(dihexahedron.Okehs).getBoolean("_install_started_v2", false)) {
            b0.Micrurgies(new i3());
            Dihexahedron.access$7700(this.dihexahedron);
        }
    }
}
