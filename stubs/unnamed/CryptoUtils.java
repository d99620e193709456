// Stand-in for the maker's server cipher (unnamed.CryptoUtils, also called CryptoUtil): the cipher can't be had, so text passes unchanged.
package unnamed;

public class CryptoUtils {
    public static String encrypt(String text, String charset) {
        return text;
    }

    public static String decrypt(String text, String charset) {
        return text;
    }
}
