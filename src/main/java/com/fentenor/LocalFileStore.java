/*
 * Keeps text in files under the app's private files directory, through one shared instance whose
 * instance methods are all synchronized, so calls within the process run one at a time. Writers
 * either append text or replace the whole file, holding an exclusive FileLock on the output
 * channel while they write. Readers return the content either as lines or parsed as one JSON
 * object, and both delete the file after a successful read, so each stored batch is handed out
 * once. Some methods take a Context argument while others use AdhocTracker.sAdhocContext, so those
 * need that field set first.
 */
package com.fentenor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.elrito.AdhocTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.ixtario.ad.util.Logger2;

public class LocalFileStore {

    /**
     * The holder class is initialized on the first call, and the JVM's class initialization
     * guarantees the instance is created once even with concurrent callers.
     */
    public static LocalFileStore getInstance() {
        return LocalFileStore.SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static LocalFileStore instance = new LocalFileStore();
    }

    private LocalFileStore() {
    }

    /**
     * Returns the file, creating an empty one if absent, or null when creation throws; readLines
     * checks for null, while the writers pass it on and their catch of Throwable turns the
     * resulting exception into a false return.
     */
    private synchronized File getOrCreateFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                Logger2.logInfo("create file " + fileName);
            } catch (IOException ex) {
                Logger2.printException(ex);
                return null;
            }
        }
        return file;
    }

    /**
     * Returns the file's lines without terminators, in file order; a missing file is created and
     * yields an empty list. After a successful read the file is deleted, so a second call returns
     * an empty list until more is appended. deleteFile locks the same monitor, and Java monitors
     * are reentrant, so calling it here does not block.
     */
    public synchronized ArrayList<String> readLines(Context context, String fileName) {
        ArrayList<String> lines = new ArrayList<>();
        File file = getOrCreateFile(context, fileName);
        if (file == null) {
            return lines;
        }

        FileInputStream fis = null;
        InputStreamReader is = null;
        BufferedReader br = null;
        FileLock lock = null;

        try {
            fis = new FileInputStream(file);
            try {
                lock = fis.getChannel().lock();
            } catch (NonWritableChannelException ignore) {
                // a read-only channel cannot take an exclusive lock; read without it
            }
            is = new InputStreamReader((fis), "utf-8");
            br = new BufferedReader(is);
            String line;
            // readLine splits on \n, \r or \r\n, and trailing text without a terminator still
            // comes back as the last line, so "a\nb" gives [a, b].
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            // the file is consumed once it has been read
            deleteFile(fileName);
        } catch (FileNotFoundException ex) {
            Logger2.printException(ex);
        } catch (IOException ex) {
            Logger2.logWarning(String.format("Fails to read file: %s", fileName));
            // On a read error the file is removed through the given context, and the lines read
            // before the error are still returned.
            context.deleteFile(fileName);
        } catch (Throwable ex) {
            Logger2.logThrowable(ex);
        } finally {
            // The lock is released first; closing br also closes is and fis, and the later close
            // calls on already closed streams do nothing.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
        }
        return lines;
    }



    public synchronized void deleteFile(String fileName) {
        // Uses the static context rather than a caller's one, so AdhocTracker.sAdhocContext must
        // be set; the log line is written whether or not delete succeeds.
        File file = new File(AdhocTracker.sAdhocContext.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
            Logger2.logInfo("delete file " + fileName);
        }
    }


    /**
     * Appends data exactly as given and adds no line separator, so text meant to come back from
     * readLines as separate lines must carry its own terminators: appending "x\n" to a file
     * holding "a\n" leaves "a\nx\n", read as [a, x]. Returns true once the text is flushed, false
     * after any exception.
     */
    public synchronized boolean appendLines(Context context, String fileName, String data) {
        File file = getOrCreateFile(context, fileName);
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        FileLock lock = null;

        try {
            // The true argument opens the stream in append mode, keeping existing content and
            // writing at the end.
            fos = new FileOutputStream(file.getAbsolutePath(), true);
            lock = fos.getChannel().lock();
            // No charset is given, so the platform default is used; on Android that default is
            // UTF-8, matching the readers.
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(data);
            bw.flush();
            // file.length() here includes the data, which has been flushed while the lock is held.
            Logger2.logLongError("FileHandler", "writeCacheLines -------- fileName = " + fileName + "length = " + file.length());
            Logger2.logInfo("write file data :" + data);
            // The finally block still runs after this return, releasing the lock and closing the
            // streams.
            return true;
        } catch (FileNotFoundException ex) {
            Logger2.printException(ex);
        } catch (IOException ex) {
            Logger2.printException(ex);
        } catch (Throwable ex) {
            Logger2.logThrowable(ex);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (Throwable ignore) {
                    Logger2.logThrowable(ignore);
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
        }
        return false;
    }


    /**
     * Replaces the whole content: opening FileOutputStream without the append flag truncates the
     * file before the write. Returns true once the bytes are written, false after any exception.
     */
    public synchronized boolean writeFile(String fileName, String data) {
        File file = getOrCreateFile(AdhocTracker.sAdhocContext, fileName);
        FileOutputStream fos = null;
        FileLock lock = null;
        try {
            fos = new FileOutputStream(file);
            lock = fos.getChannel().lock();
            // getBytes uses the default charset, the same one appendLines writes with.
            fos.write(data.getBytes());
            return true;
        } catch (FileNotFoundException ex) {
            Logger2.printException(ex);
        } catch (IOException ex) {
            Logger2.printException(ex);
        } catch (Throwable ex) {
            Logger2.logThrowable(ex);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
        }
        return false;
    }


    /**
     * Returns the content parsed as one JSON object, or null when the static context is unset, the
     * file is absent or empty, or parsing fails. Unlike readLines, it does not create a missing
     * file.
     */
    public synchronized JSONObject readJson(String fileName) {
        if (AdhocTracker.sAdhocContext == null) {
            return null;
        }
        File file = new File(AdhocTracker.sAdhocContext.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        FileInputStream fis = null;
        FileLock lock = null;
        InputStreamReader is = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(file);
            try {
                lock = fis.getChannel().lock();
            } catch (NonWritableChannelException ignore) {
                // a read-only channel cannot take an exclusive lock; read without it
            }
            is = new InputStreamReader((fis), "utf-8");
            br = new BufferedReader(is);
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
                // Each line gets \n back, so a multi-line JSON document keeps its line breaks,
                // which the parser treats as whitespace.
                builder.append('\n');
            }
            // the file is consumed once it has been read
            deleteFile(fileName);
        } catch (IOException ex) {
            Logger2.printException(ex);
        } catch (Throwable ex) {
            Logger2.logThrowable(ex);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Logger2.printException(ex);
                }
            }
        }

        // A file that exists but is empty leaves the builder empty and returns null here, after
        // the file has already been deleted.
        if (TextUtils.isEmpty(builder.toString())) {
            return null;
        }

        // Parsing runs after the delete, so content that is not valid JSON is gone from disk and
        // only the logged exception remains.
        try {
            return new JSONObject(builder.toString());
        } catch (JSONException ex) {
            Logger2.printException(ex);
        }

        return null;
    }
}
