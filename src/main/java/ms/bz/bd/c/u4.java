package ms.bz.bd.c;

/**
 * Hands back the string it is given: the encoded text stays as written.
 */
public final class u4 {
    public static String Micrurgies(String text) {
        return text;
    }
}
