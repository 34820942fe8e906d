package com.volcengine.mobsecBiz.metasec.ml;

import ms.bz.bd.c.Pgl.pblv;

public final class Gadolinite extends pblv {

    /**
     * Fluent builder. Every setter returns this so calls can be chained before Micrurgies() builds
     * the result.
     */
    public static class Micrurgies_2
            extends pblv.pgla<Micrurgies_2> {

        public Micrurgies_2(String first, String second, String third, int number) {
            super(first, second, third, number);
        }

        public Micrurgies_2 Micrurgies(int value) {
            Proganosaur(value);
            return this;
        }

        public Micrurgies_2 Micrurgies(String value) {
            Bushwalking(value);
            return this;
        }

        public Micrurgies_2 Micrurgies(String key, String value) {
            Proganosaur(key, value);
            return this;
        }

        public Micrurgies_2 Proganosaur(String value) {
            Gadolinite(value);
            return this;
        }

        public Gadolinite Micrurgies() {
            // Builds from the inherited Proganosaur() result. The constructor stores it as a pblv,
            // so pblv.pgla must be assignable to pblv.
            return new Gadolinite(Proganosaur());
        }
    }

    private final pblv delegate;

    private Gadolinite(pblv.pgla builder) {
        super();
        delegate = builder;
    }

    /**
     * Package-private, so Thymus can pass the wrapped instance to q0.
     */
    final pblv Micrurgies() {
        return delegate;
    }
}
