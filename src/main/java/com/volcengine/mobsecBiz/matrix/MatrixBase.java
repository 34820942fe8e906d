package com.volcengine.mobsecBiz.matrix;

/**
 * Base of metasec.MetasecBase; holds nothing.
 */
public class MatrixBase {

    public MatrixBase() {
    }
}
