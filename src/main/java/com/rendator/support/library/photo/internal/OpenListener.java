/*
 * Callback base for the pick-only flow. It binds to an activity's support FragmentManager or a
 * fragment's child FragmentManager, where the picker fragment is attached.
 */
package com.rendator.support.library.photo.internal;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public abstract class OpenListener extends PhotoListener<List<Uri>> {

    public OpenListener(FragmentActivity activity) {
        super(activity);
    }

    public OpenListener(Fragment fragment) {
        super(fragment);
    }
}
