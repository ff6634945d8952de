/*
 * An abstract support Fragment that forwards its lifecycle, permission and activity-result
 * callbacks to one TaskFragmentHelper, which also builds its view. Subclasses supply the image
 * loader, item limit and the refresh, error and login-expiry callbacks. Several callbacks also
 * report to the Sensors Data auto-track helper after forwarding. getHelper creates the delegate
 * lazily under the fragment's lock, so every callback and refresh share the same helper.
 */
package com.ixtario.task.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.task.plugin.PluginHost;
import com.ixtario.task.util.TaskFragmentHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class TaskFragment extends Fragment {

    private TaskFragmentHelper delegate;
    private PluginHost pluginHost = new PluginHost();

    public abstract ImageLoader getImageLoader();

    /**
     * set the limit of items you need
     */
    public abstract int getItemsLimit();

    public abstract void onRefreshed(int code);

    /**
     * By default reports false; subclasses override it to act on a finished task.
     */
    public boolean onTaskFinished(long taskid, String taskName, String des) {
        return false;
    }

    public abstract void onError(int code, int subCode, String msg);

    public abstract void onLoginExpired();

    /**
     * Creation is synchronized so that concurrent first calls cannot build two helpers. The helper
     * is given this fragment.
     */
    public TaskFragmentHelper getHelper() {
        synchronized (this) {
            if (delegate == null) {
                delegate = new TaskFragmentHelper(this);
            }
        }
        return delegate;
    }

    public void refresh() {
        getHelper().refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Fragment is attached by super first, so the helper runs with the fragment already
        // attached.
        getHelper().onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes entirely from the helper; the Fragment default is not used.
        return getHelper().onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getHelper().onViewCreated(view, savedInstanceState);
        // Analytics records view creation only after the helper has set up the view.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getHelper().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getHelper().onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        getHelper().onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getHelper().onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getHelper().onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getHelper().setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes go only to analytics, not to the helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // A null answer from the helper means it has no opinion, so the Fragment default is used;
        // otherwise the helper's Boolean is unboxed.
        Boolean result = getHelper().shouldShowRequestPermissionRationale(permission);
        if (result == null) {
            return super.shouldShowRequestPermissionRationale(permission);
        } else {
            return result;
        }
    }
}
