package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * /proc/[pid]/cgroup of one process, one ControlGroup a line.
 */
public final class Cgroup extends ProcFile {
	public static final Parcelable.Creator CREATOR = new CgroupCreator();

	public final List<ControlGroup> groups = new ArrayList<>();

	private Cgroup(String path) throws IOException {
		super(path);
		parse();
	}

	Cgroup(Parcel in, Object unused) {
		super(in);
		parse();
	}

	private void parse() {
		for (String line : content.split("\n")) {
			try {
				groups.add(new ControlGroup(line));
			} catch (Exception ignored) {
			}
		}
	}

	public static Cgroup get(int pid) throws IOException {
		return new Cgroup("/proc/" + pid + "/cgroup");
	}

	/**
	 * The group of the first line whose subsystems name the given one, or null.
	 */
	public ControlGroup getGroup(String subsystem) {
		for (ControlGroup group : groups) {
			for (String name : group.subsystems.split(",")) {
				if (name.equals(subsystem)) {
					return group;
				}
			}
		}
		return null;
	}
}
