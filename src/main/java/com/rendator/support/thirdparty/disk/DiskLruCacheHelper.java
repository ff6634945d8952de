/*
 * Stores and reads single Java-serialized objects under string keys in a size-bounded DiskLruCache
 * kept in the diskCache folder of the app's cache directory. The constructor opens the cache. put
 * serializes a value into the entry's only file and commits it, and getAsSerializable reads it
 * back. Both methods log I/O errors and then carry on without throwing.
 */
package com.rendator.support.thirdparty.disk;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Keeps serializable responses in a DiskLruCache under the app's cache folder. Keys must be disk
 * safe (see LocalCacheUtils.hashKeyForDisk).
 */
public class DiskLruCacheHelper {

    private static final String DIR_NAME = "diskCache";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; once entries pass this total, DiskLruCache evicts the
     * least recently used ones.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    /**
     * DiskLruCache clears the whole cache when this version differs from the one in its journal,
     * so raising it wipes every stored entry.
     */
    private static final int APP_VERSION = 1;

    private final DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The value count is 1, so each entry holds a single file at index 0, which both put and
        // getAsSerializable use.
        mDiskLruCache = DiskLruCache.open(dir, APP_VERSION, 1, MAX_SIZE);
    }

    /**
     * Writes the value; a failed write leaves no entry behind.
     */
    public void put(String key, Serializable value) {
        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskLruCache.edit(key);
            // edit returns null while another editor has this key open, and in that case the write
            // is skipped.
            if (editor == null) {
                return;
            }
            try (OutputStream out = editor.newOutputStream(0);
                 ObjectOutputStream oos = new ObjectOutputStream(out)) {
                oos.writeObject(value);
            }
            // The commit comes after both streams are closed, so the entry holds the complete
            // serialized bytes; flush then writes the journal.
            editor.commit();
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    // Aborting drops the half-written file, so any earlier value for the key stays
                    // readable.
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The stored value, or null when there is none or it cannot be read.
     */
    public Serializable getAsSerializable(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            ObjectInputStream ois = new ObjectInputStream(in);
            return (Serializable) ois.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (snapshot != null) {
                // Closing the snapshot releases its streams whether the read succeeded or failed.
                snapshot.close();
            }
        }
    }
}
