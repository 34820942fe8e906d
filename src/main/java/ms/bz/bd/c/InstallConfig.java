package ms.bz.bd.c;

/**
 * The install config.
 */
public interface InstallConfig {
    /** The register server's base URL (a setting), null when not set. */
    String getRegisterUrl();

    class Basic implements InstallConfig {
        private String registerUrl;

        public Basic() {
        }

        public Basic setRegisterUrl(String url) {
            registerUrl = url;
            return this;
        }

        @Override
        public String getRegisterUrl() {
            return registerUrl;
        }
    }
}
