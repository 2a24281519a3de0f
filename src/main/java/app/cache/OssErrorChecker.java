/*
 * Classifies OSS error strings by substring. Each check needs a non-empty string that contains
 * both the HTTP status and the error code, such as "403SecurityTokenExpired" built from a
 * ServiceException.
 */
package app.cache;

import android.text.TextUtils;

public class OssErrorChecker {
    public static boolean isSecurityTokenExpired(String error) {
        return !TextUtils.isEmpty(error)
                && error.contains("403")
                && error.contains("SecurityTokenExpired");
    }

    public static boolean isAccessKeyInvalid(String error) {
        return !TextUtils.isEmpty(error)
                && error.contains("403")
                && error.contains("InvalidAccessKeyId");
    }

    public static boolean isObjectNotFound(String error) {
        return !TextUtils.isEmpty(error)
                && error.contains("404")
                && error.contains("NoSuchKey");
    }
}
