/*
 * Abstract support fragment that mirrors BaseActivity. On attach it remembers the host when that
 * host is a BaseActivity, builds a loading-dialog holder bound to it and runs ARouter injection.
 * It inflates the layout from getLayoutId, and once the activity is created it runs initView,
 * initData and initListener under the same debug-rethrow or global-error-listener policy.
 * Visibility, resume and view-created events are passed on to the Sensors Data auto-track helper.
 * Argument readers return empty or zero defaults when no arguments bundle is set.
 */
package com.rendator.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.LoadingListener;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.common.view.dialog.DialogPlus;
import com.rendator.common.view.dialog.DialogPlusHolder;

public abstract class BaseFragment extends Fragment implements LoadingListener {


    private DialogPlusHolder mDialogPlusHolder;
    protected BaseActivity mAttachActivity;


    /**
     * Called from onAttach after mAttachActivity is set, because the holder is built from
     * getAttachActivity(). A host that is not a BaseActivity therefore gives it null.
     */
    private DialogPlusHolder createDialogPlusHolder() {

        return new DialogPlusHolder(getAttachActivity()) {
            @Override
            protected DialogPlus createDialog(Activity activity) {
                return DialogManager.createGifLoadingDialog(activity);
            }
        };
    }

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        try {
            super.onAttach(context);
            // Hosts of other activity types leave mAttachActivity null, so getAttachActivity and
            // the error listener calls below receive null.
            if (context instanceof BaseActivity) {
                this.mAttachActivity = (BaseActivity) context;
            }

            // A new holder is made on every attach, so a fragment attached again is bound to its
            // current host.
            mDialogPlusHolder = createDialogPlusHolder();
            ARouter.getInstance().inject(this);
        } catch (Exception e) {
            // Failures here are only printed, even in debug builds, unlike the other guarded
            // callbacks.
            e.printStackTrace();
        }

    }

    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            View contentView = null;
            int layoutId = getLayoutId();

            // A positive id is inflated with attachToRoot false, since the fragment manager adds
            // the view to the container itself. An id of zero or less falls back to Fragment's
            // default, which returns null unless a subclass overrides it.
            if (layoutId > 0) {
                contentView = inflater.inflate(layoutId, container, false);
            } else {
                contentView = super.onCreateView(inflater, container, savedInstanceState);
            }


            return contentView;
        } catch (Exception e) {
            // In release builds the error is only printed and the method returns null, so the
            // fragment has no view.
            if (GlobalConfig.get().isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Runs after onCreateView and onViewCreated, so the fragment's view exists when
            // initView looks up its children.
            initView(savedInstanceState);
            initData(savedInstanceState);
            initListener();
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(getAttachActivity(), ResponseError.create(e));
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The holder is destroyed after super, inside the guard, with errors reported against
            // the attached activity.
            mDialogPlusHolder.destroy();
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(getAttachActivity(), ResponseError.create(e));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host once detached. getAttachActivity
        // returns null from here until the next attach.
        this.mAttachActivity = null;
    }

    /**
     * This and the next three overrides call super first and then pass the same event to the
     * Sensors Data auto-track helper; each carries the SDK's instrumented annotation.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 初始化View
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化Data
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化Listener
     */
    protected abstract void initListener();

    /**
     * 获取当前布局id,如果返回值小于等于0表示不使用该方式加载布局
     *
     * @return 当前布局的id
     */
    protected abstract int getLayoutId();

    @Override
    public void showLoading() {
        mDialogPlusHolder.showLoading();
    }

    @Override
    public void hideLoading() {
        mDialogPlusHolder.hideLoading();
    }

    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    public BaseActivity getAttachActivity() {

        return mAttachActivity;
    }

    public void setData(Object data) {

    }

    /**
     * Returns the string stored under name, or an empty string both when no arguments are set and
     * when the key is missing or null. For example, getArgument("id") on a fragment without
     * arguments returns "".
     */
    public String getArgument(String name) {
        if (getArguments() != null) {
            return getArguments().getString(name, "");
        }
        return "";
    }

    /**
     * Returns 0 when there are no arguments or no such key, so a stored 0 cannot be told apart
     * from a missing value.
     */
    public int getIntArgument(String name) {
        if (getArguments() != null) {
            return getArguments().getInt(name, 0);
        }
        return 0;
    }
}
