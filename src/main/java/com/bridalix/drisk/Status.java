package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * /proc/[pid]/status of one process: "Name:\tvalue" lines.
 */
public final class Status extends ProcFile {
	public static final Parcelable.Creator CREATOR = new StatusCreator();

	private Status(String path) throws IOException {
		super(path);
	}

	Status(Parcel in, Object unused) {
		super(in);
	}

	public static Status get(int pid) throws IOException {
		return new Status("/proc/" + pid + "/status");
	}

	/**
	 * The value of the line named key, or null when there is none.
	 */
	public String getValue(String key) {
		for (String line : content.split("\n")) {
			if (line.startsWith(key + ":")) {
				return line.substring(key.length() + 1).trim();
			}
		}
		return null;
	}

	/**
	 * The real user id of the process, -1 when the file names none.
	 */
	public int getUid() {
		String uid = getValue("Uid");
		if (uid == null) {
			return -1;
		}
		try {
			return Integer.parseInt(uid.split("\\s+")[0]);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
