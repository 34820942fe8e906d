package ms.bz.bd.c;

/**
 * The install config.
 */
public interface j1 {
    /** The register server's base URL (a setting), null when not set. */
    String getRegisterUrl();

    class a_2 implements j1 {
        private String registerUrl;

        public a_2() {
        }

        public a_2 setRegisterUrl(String url) {
            registerUrl = url;
            return this;
        }

        @Override
        public String getRegisterUrl() {
            return registerUrl;
        }
    }
}
