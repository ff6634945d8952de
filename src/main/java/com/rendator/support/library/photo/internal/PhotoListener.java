/*
 * Base callback for both flows. At construction it captures the FragmentManager that the picker
 * fragment will be attached to: the activity's support manager or the fragment's child manager.
 * onStart, onCompleted and onFailure default to no-ops, which leaves onSuccess from TaskListener
 * for subclasses to supply.
 */
package com.rendator.support.library.photo.internal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.TaskListener;

public abstract class PhotoListener<T> implements TaskListener<T> {

    private FragmentManager mFragmentManager;

    public PhotoListener(FragmentActivity activity) {
        this.mFragmentManager = activity.getSupportFragmentManager();
    }

    public PhotoListener(Fragment fragment) {
        this.mFragmentManager = fragment.getChildFragmentManager();
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onFailure(ResponseError responseError) {

    }
}
