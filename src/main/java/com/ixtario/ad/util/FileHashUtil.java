/*
 * Computes an uppercase hex MD5 of a file and uses it to decide whether a file on disk differs
 * from an expected hash.
 */
package com.ixtario.ad.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

class FileHashUtil {
    public static String fileMd5(String path) {
        // A null or empty path gives an empty string rather than an exception, and so does any
        // read or digest failure.
        if (path == null || path.length() <= 0) {
            return "";
        }

        int readLength = 0;
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            digest = MessageDigest.getInstance("MD5");

            while ((readLength = in.read(buffer)) > 0) {
                digest.update(buffer, 0, readLength);
            }
            in.close();
            return toHex(digest.digest());
        } catch (Exception e) {
            System.out.println("error");
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String toHex(byte[] data) {
        char hexArray[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        char hexChars[] = new char[data.length * 2];

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255 so the shift and the mask index
            // the table. For example, the byte 0x3C gives '3' then 'C'.
            int v = data[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0xF];
        }

        return new String(hexChars);
    }

    public static boolean isChanged(String fileName, String codeMd5) {
        // A missing or empty file counts as changed without being hashed. Otherwise the hash is
        // compared case-insensitively, so a lowercase expected value still matches.
        return !isValidFile(fileName) || fileMd5(fileName).compareToIgnoreCase(codeMd5) != 0;
    }

    public static boolean isValidFile(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            long length = file.length();
            // File.length returns 0 for a missing file, so this check rejects a missing file and
            // an empty one alike.
            if (file.exists() && length > 0) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

}
