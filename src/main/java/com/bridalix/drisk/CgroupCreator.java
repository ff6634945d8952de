package com.bridalix.drisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * creator class to generate <code>Cgroup</code> object from 
 * a <code>Parcel</code>
 */

final class CgroupCreator implements Parcelable.Creator
{
	/*
	 * function to create a group instance from a parcel containing a group
	 * @param in the parcel to read group instance from
	 * @return the created group instance from parcel
	 */
	@Override
	public Object createFromParcel(final Parcel in) {
		// Produces Cgroup instances. The second constructor argument is always null here.
		return new Cgroup(in, null);
	}

	/*
	 * create an array of groups
	 * @param size the number of groups to create
	 * @return the array of group instances created
	 */
	@Override
	public Object[] newArray( int size) {
		// The element type matches what createFromParcel returns, and all slots start as null.
		return new Cgroup[size];
	}
}
