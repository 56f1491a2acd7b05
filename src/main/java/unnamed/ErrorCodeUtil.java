/*
 * True only for the codes "3010" and "3100"; null or any other string gives false.
 */
package unnamed;

public class ErrorCodeUtil {

    public static boolean isKnownErrorCode(String code) {
        return "3010".equals(code) || "3100".equals(code);
    }

}
