/*
 * Keeps one instance per cache name in a static map, so every caller for a name shares one folder
 * under getCacheDir() and one lock. Each key maps to a file named "cdu_" plus the MD5 hex of the
 * key; the file holds an 8-byte expiry time in milliseconds followed by the raw value. Strings as
 * UTF-8 and bitmaps as PNG turn into bytes and go through the same byte put and getBytes, where
 * the expiry is checked and an expired file is deleted. Size, count, remove and clear work
 * directly on the folder's files.
 */
package com.rendator.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk cache by name, in a folder of the app's cache dir. Each key is one file holding its
 * expiry time and its bytes; an entry past its time reads as absent and is removed. A save time
 * is in seconds, -1 meaning forever.
 */
public final class CacheDiskUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Read and written only inside the synchronized getInstance.
     */
    private static final Map<String, CacheDiskUtils> CACHE_MAP = new HashMap<>();

    private final File mDir;

    private CacheDiskUtils(File dir) {
        this.mDir = dir;
    }

    public static synchronized CacheDiskUtils getInstance(String cacheName) {
        CacheDiskUtils cache = CACHE_MAP.get(cacheName);
        if (cache == null) {
            // The folder is not created here; the first put creates it.
            cache = new CacheDiskUtils(new File(Utils.getApp().getCacheDir(), cacheName));
            CACHE_MAP.put(cacheName, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        // The MD5 hex gives a 32-character file name whatever characters the key has.
        return new File(mDir, "cdu_" + EncryptUtils.encryptMD5ToString(key));
    }

    public void put(String key, byte[] value) {
        put(key, value, -1);
    }

    public synchronized void put(String key, byte[] value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        // When the folder cannot be made, the value is dropped without notice.
        if (!mDir.exists() && !mDir.mkdirs()) {
            return;
        }
        // With saveTime 60 at now = 1,000,000 ms the expiry is 1,060,000; a negative time gives
        // Long.MAX_VALUE, which never passes. 1000L keeps the product in long arithmetic.
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        DataOutputStream out = null;
        try {
            // FileOutputStream truncates, so a new put replaces the earlier value of the same key;
            // write errors are swallowed.
            out = new DataOutputStream(new FileOutputStream(fileOf(key)));
            out.writeLong(expiry);
            out.write(value);
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized byte[] getBytes(String key, byte[] defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return defaultValue;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expiry = in.readLong();
            // On expiry the stream is closed and set to null first, so the delete can succeed and
            // finally does not close it again.
            if (expiry < System.currentTimeMillis()) {
                in.close();
                in = null;
                file.delete();
                return defaultValue;
            }
            // The value is the file length minus the 8-byte header: a 108-byte file yields 100
            // bytes.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return defaultValue;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        if (value != null) {
            put(key, value.getBytes(UTF_8), saveTime);
        }
    }

    public String getString(String key, String defaultValue) {
        // Passing null as the default tells a missing entry apart from a stored one.
        byte[] bytes = getBytes(key, null);
        return bytes == null ? defaultValue : new String(bytes, UTF_8);
    }

    public void put(String key, Bitmap value, int saveTime) {
        if (value == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, out);
        put(key, out.toByteArray(), saveTime);
    }

    public Bitmap getBitmap(String key, Bitmap defaultValue) {
        byte[] bytes = getBytes(key, null);
        if (bytes == null) {
            return defaultValue;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that do not decode as an image also yield the default.
        return bitmap == null ? defaultValue : bitmap;
    }

    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The total includes each file's 8-byte header and every file in the folder.
                size += file.length();
            }
        }
        return size;
    }

    public synchronized int getCacheCount() {
        File[] files = mDir.listFiles();
        return files == null ? 0 : files.length;
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        // A key with no file counts as removed.
        return !file.exists() || file.delete();
    }

    public synchronized boolean clear() {
        boolean cleared = true;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // &= keeps deleting after a failure; the result is false if any delete failed.
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
