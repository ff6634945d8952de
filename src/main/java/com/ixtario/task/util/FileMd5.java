/*
 * Computes a file's MD5 as uppercase hex and uses it to decide whether a local file is missing or
 * out of date against an expected checksum. needsUpdate first calls fileExists, which requires a
 * non-empty file, and then compares md5OfFile's result case-insensitively. Any hashing failure
 * returns an empty string, which does not match a non-empty checksum.
 */
package com.ixtario.task.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

class FileMd5 {
    public static String md5OfFile(String filename) {
        if (filename == null || filename.length() <= 0) {
            return "";
        }
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            // Hashes the file in 1 KB chunks, so large files are never loaded whole.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            System.out.println("error");
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String toHex(byte[] buf) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder strBuf = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // Each byte gives two hex digits, high nibble first. Masking with 0xf0 before the
            // unsigned shift avoids sign extension; for example, byte -1 (0xFF) yields "FF".
            strBuf.append(hexChars[(buf[i] & 0xf0) >>> 4]);
            strBuf.append(hexChars[buf[i] & 0x0f]);
        }
        return strBuf.toString();
    }

    public static boolean needsUpdate(String filename, String checksum) {
        if (!fileExists(filename)) {
            return true;
        }
        if (md5OfFile(filename).compareToIgnoreCase(checksum) != 0) {
            return true;
        }
        return false;
    }

    public static boolean fileExists(String filename) {
        boolean result = false;
        try {
            File f = new File(filename);
            long len = f.length();
            // A zero-length file counts as missing, so needsUpdate reports that it needs an
            // update.
            if (f.exists() && len > 0) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

}
