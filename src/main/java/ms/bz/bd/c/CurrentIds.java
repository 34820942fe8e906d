package ms.bz.bd.c;

/**
 * The current ids of this device (sent along with each register request).
 */
public final class CurrentIds {
    private static final CurrentIds INSTANCE = new CurrentIds();

    public volatile String deviceId;
    public volatile String installId;

    public static CurrentIds get() {
        return INSTANCE;
    }

    public void set(String deviceId, String installId, String ssid) {
        this.deviceId = deviceId;
        this.installId = installId;
    }
}
