package com.rendator.support.thirdparty.disk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for keys of the local disk cache.
 */
public final class LocalCacheUtils {

    private LocalCacheUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A key the disk cache accepts for any text: the MD5 of it as 32 lower-case hex digits.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
