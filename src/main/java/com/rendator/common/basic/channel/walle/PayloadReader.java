/*
 * Reads ID-keyed payloads from an APK's signing block. getAll opens the file read-only and lets
 * ApkUtil locate the signing block and split its entries into a map keyed by integer ID. get then
 * picks one entry and copies its bytes, and getString decodes those bytes as UTF-8. I/O errors, a
 * missing signing block and an absent ID all end in null.
 */
package com.rendator.common.basic.channel.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {

    private PayloadReader() {
    }

    public static String getString(File apkPath, int type) {
        byte[] bytes = get(apkPath, type);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] get(File apk, int type) {
        Map<Integer, ByteBuffer> map = getAll(apk);
        if (map == null) {
            return null;
        }
        // The int type is autoboxed to an Integer key for the lookup.
        ByteBuffer byteBuffer = map.get(type);
        if (byteBuffer == null) {
            return null;
        }
        return getBytes(byteBuffer);
    }

    private static byte[] getBytes(ByteBuffer buffer) {
        // Copies only the window from position to limit, shifted by arrayOffset, so a slice of a
        // larger array gives the right bytes; e.g. arrayOffset 100, position 0, limit 8 copies
        // array[100..108). The buffer must be array-backed.
        byte[] array = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        return Arrays.copyOfRange(array, arrayOffset + buffer.position(), arrayOffset + buffer.limit());
    }

    private static Map<Integer, ByteBuffer> getAll(File apk) {
        RandomAccessFile apkFile = null;
        FileChannel apkChannel = null;
        try {
            try {
                apkFile = new RandomAccessFile(apk, "r");
                apkChannel = apkFile.getChannel();
                // Only the first element of the pair from findApkSigningBlock is passed on to be
                // parsed.
                return ApkUtil.findIdValues(ApkUtil.findApkSigningBlock(apkChannel).getFirst());
            } catch (IOException e) {
                return null;
            } finally {
                // Channel and file are closed in this order on every path, and close errors are
                // swallowed so they cannot replace the result.
                if (apkChannel != null) {
                    try {
                        apkChannel.close();
                    } catch (IOException ignored) {
                    }
                }
                if (apkFile != null) {
                    try {
                        apkFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (SignatureNotFoundException ignored) {
            // A SignatureNotFoundException also yields null, after the finally block has closed
            // the file.
            return null;
        }
    }
}
