/*
 * Declares a MatrixBase subclass whose constructor and methods all have empty bodies, so calling
 * them does nothing.
 */
package com.volcengine.mobsecBiz.metasec;

import com.volcengine.mobsecBiz.matrix.MatrixBase;

public class MetasecBase extends MatrixBase {

    protected MetasecBase() {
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
