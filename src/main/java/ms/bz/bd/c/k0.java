package ms.bz.bd.c;

/**
 * The current ids of this device (sent along with each register request).
 */
public final class k0 {
    private static final k0 INSTANCE = new k0();

    public volatile String deviceId;
    public volatile String installId;

    public static k0 Micrurgies() {
        return INSTANCE;
    }

    public void Micrurgies(String deviceId, String installId, String ssid) {
        this.deviceId = deviceId;
        this.installId = installId;
    }
}
