/*
 * Reads one /proc file in full when the object is built and keeps the text in content. It parcels
 * the file's absolute path followed by that text, and subclasses such as Stat and Cgroup parse
 * content.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * One file under /proc, read once into content.
 */
public class ProcFile extends File implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ProcFileCreator();

	public final String content;

	protected ProcFile(String path) throws IOException {
		super(path);
		// The file is read at once, so a process that has gone makes the constructor throw
		// IOException instead of failing later.
		content = readFile(path);
	}

	protected ProcFile(Parcel in) {
		super(in.readString());
		content = in.readString();
	}

	/**
	 * Reads the whole file, lines joined by '\n' without a trailing one.
	 */
	protected static String readFile(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// A newline goes only between lines, so a one-line file such as stat gets none,
				// and an empty file gives "".
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
			return text.toString();
		} finally {
			reader.close();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getAbsolutePath());
		dest.writeString(content);
	}
}
