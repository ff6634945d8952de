package com.bridalix.drisk;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

/**
 * /proc/[pid]/statm of one process: memory use in pages, size first, then resident set size.
 */
public final class Statm extends ProcFile {
	public static final Parcelable.Creator CREATOR = new StatmCreator();

	private final String[] fields;

	private Statm(String path) throws IOException {
		super(path);
		fields = content.trim().split("\\s+");
	}

	Statm(Parcel in, Object unused) {
		super(in);
		fields = content.trim().split("\\s+");
	}

	public static Statm get(int pid) throws IOException {
		return new Statm("/proc/" + pid + "/statm");
	}

	/**
	 * Total program size in bytes.
	 */
	public long getSize() {
		return Long.parseLong(fields[0]) * pageSize();
	}

	/**
	 * Resident set size in bytes.
	 */
	public long getResidentSetSize() {
		return Long.parseLong(fields[1]) * pageSize();
	}

	/**
	 * The system page size; 4096 where it can't be read (below API 21, or a sysconf answer <= 0).
	 */
	private static long pageSize() {
		if (Build.VERSION.SDK_INT >= 21) {
			long size = Os.sysconf(OsConstants._SC_PAGESIZE);
			if (size > 0) {
				return size;
			}
		}
		return 4096;
	}
}
