package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.Micrurgies.Okehs;

public final class Micrurgies_2 extends Okehs {

    /**
     * Fluent builder. Each setter returns this, and Proganosaur() ends the chain.
     */
    public static class Micrurgies_3
            extends Okehs.Micrurgies_2<Micrurgies_3> {

        public Micrurgies_3(String first, String second, int number) {
            super(first, second, number);
        }

        public Micrurgies_3 Bushwalking(String value) {
            Proganosaur(value);
            return this;
        }

        public Micrurgies_3 Proganosaur(String key, String value) {
            Micrurgies(key, value);
            return this;
        }

        // the simple name would resolve to the inherited Okehs.Micrurgies_2 here
        public com.volcengine.mobsecBiz.metasec.ml.Micrurgies_2 Proganosaur() {
            return new com.volcengine.mobsecBiz.metasec.ml.Micrurgies_2(Micrurgies());
        }
    }

    private final Okehs delegate;

    /**
     * Private, so instances come only from Micrurgies_3.Proganosaur().
     */
    private Micrurgies_2(Okehs.Micrurgies_2 builder) {
        super();
        delegate = builder;
    }

    final Okehs Micrurgies() {
        return delegate;
    }

    /**
     * Bushwalking_2 reads the "controllable" option through this lookup.
     */
    public String Proganosaur(String key) {
        return delegate.Micrurgies(key);
    }
}
