package com.volcengine.mobsecBiz.matrix;

/**
 * Base of metasec.Proganosaur.Micrurgies_2; holds nothing.
 */
public class pgla {

    public pgla() {
    }
}
