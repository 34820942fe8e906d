package com.volcengine.mobsecBiz.metasec.Proganosaur;

import com.volcengine.mobsecBiz.matrix.pgla;

/**
 * Holds no state and does nothing of its own. The protected constructor means only subclasses or
 * code in this package can create one.
 */
public class Micrurgies_2 extends pgla {

    protected Micrurgies_2() {
        super();
    }

    private static final void reset() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }

    public strictfp void Francies() {
    }
}
