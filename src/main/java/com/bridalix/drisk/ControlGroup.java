/*
 * Parses one "id:subsystems:group" line from a process's cgroup file into three fields, and writes
 * them to a Parcel and reads them back in that same order.
 */
package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/[pid]/cgroup: "id:subsystems:group".
 */
public final class ControlGroup implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ControlGroupCreator();

	public final int id;
	public final String subsystems;
	public final String group;

	ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
		// The limit of 3 keeps any later colons inside the group path. A line with fewer than
		// three fields throws here, and Cgroup.parse catches that and skips the line.
		String[] fields = line.split(":", 3);
		id = Integer.parseInt(fields[0]);
		subsystems = fields[1];
		group = fields[2];
	}

	ControlGroup(Parcel in) {
		id = in.readInt();
		subsystems = in.readString();
		group = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(subsystems);
		dest.writeString(group);
	}

	@Override
	public String toString() {
		return id + ":" + subsystems + ":" + group;
	}
}
