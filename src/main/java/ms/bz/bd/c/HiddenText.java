package ms.bz.bd.c;

/**
 * Hands back the string it is given: the encoded text stays as written.
 */
public final class HiddenText {
    public static String of(String text) {
        return text;
    }
}
