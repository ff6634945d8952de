/*
 * Holds a process's stat text without parsing it; AndroidProcess takes the name between its first
 * '(' and last ')'.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * /proc/[pid]/stat of one process.
 */
public final class Stat extends ProcFile {
	public static final Parcelable.Creator CREATOR = new StatCreator();

	private Stat(String path) throws IOException {
		super(path);
	}

	Stat(Parcel in, Object unused) {
		super(in);
	}

	public static Stat get(int pid) throws IOException {
		return new Stat("/proc/" + pid + "/stat");
	}
}
