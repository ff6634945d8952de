/*
 * Abstract activity base that runs a fixed setup order on creation: ARouter injection first, then
 * the optional layout, then the subclass's initView, initData and initListener hooks. Exceptions
 * from that order, from onNewIntent and from the start, stop and destroy callbacks all follow one
 * policy: debug builds rethrow them, and other builds wrap them in a ResponseError and pass them
 * to the global API error listener. Each resume reports the page code read from the intent to
 * PageCodeHelper. A DialogPlusHolder supplies the GIF loading dialog behind showLoading and
 * hideLoading, and it is destroyed with the activity.
 */
package com.rendator.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.common.helper.PageCodeHelper;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.listener.LoadingListener;
import com.rendator.common.utils.BarUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.common.view.dialog.DialogPlus;
import com.rendator.common.view.dialog.DialogPlusHolder;

public abstract class BaseActivity extends AppCompatActivity implements LoadingListener {

    public static final String AUTO_PATH = "path";
    public static final String AUTO_PATH_CODE = "xws_path_code";

    /**
     * Holder for the loading dialog, built with this activity; its dialog always comes from
     * DialogManager's GIF loading factory.
     */
    private DialogPlusHolder mDialogPlusHolder = new DialogPlusHolder(this) {
        @Override
        protected DialogPlus createDialog(Activity activity) {
            return DialogManager.createGifLoadingDialog(activity);
        }
    };

    String mPath;

    String mPathCode ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super and before any hook, so ARouter-injected fields are already
        // filled when initView and initData read them.
        this.onCreateOfStart(savedInstanceState);

        try {
            int layoutId = getLayoutId();

            // A layout id of zero or less skips setContentView. A subclass returning 0 must then
            // build or set its content itself in initView.
            if (layoutId > 0) {
                setContentView(layoutId);
            }
            // The views are set up before initData fills them, and listeners are attached last,
            // once views and data exist.
            initView(savedInstanceState);
            initData(savedInstanceState);
            initListener();
        } catch (Exception e) {
            // In debug the same exception is rethrown and creation fails visibly. Otherwise it is
            // wrapped and handed to the error listener together with this activity, and onCreate
            // returns normally with the rest of the init steps skipped.
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so PageCodeHelper is
        // switched back to this activity's code each time.
        PageCodeHelper.switchPage(getPageCode());
    }

    /**
     * Subclasses may override this to give a fixed code. The default reads the code from the
     * current intent, which onNewIntent replaces, and logs the value.
     */
    protected String getPageCode() {
        String pageCode = PageCodeHelper.getPageCodeFromIntent(getIntent());
        Log.i("AnalyticsMessages", "AppViewScreen getPageCode  = " + pageCode);
        return pageCode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
       try {
           super.onNewIntent(intent);
           // setIntent comes before inject so ARouter reads the new intent's extras, not the ones
           // the activity was started with. initData then runs again with a null bundle, so
           // subclasses must accept null there.
           setIntent(intent);
           ARouter.getInstance().inject(this);
           initData(null);
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // When useFragment returns true, super is skipped, so the framework writes nothing into
        // outState for this activity.
        if (!useFragment()) {
            super.onSaveInstanceState(outState);
        }
    }


    protected void killMyself() {
    }

    /**
     * Hook run first in onCreate. The default only prints an injection failure, so creation goes
     * on even without injected fields. An override that does not call super gets no injection.
     */
    protected void onCreateOfStart(Bundle savedInstanceState) {
        try {
            ARouter.getInstance().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses return true to turn off the framework's state saving in onSaveInstanceState.
     */
    protected boolean useFragment() {
        return false;
    }



    @Override
    protected void onStart() {
        // Errors thrown by the framework's start step follow the same rethrow-in-debug,
        // report-otherwise policy as onCreate.
        try {
            super.onStart();
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
        }

    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Destroying the holder comes after super, inside the same guard, so a failure here is
            // also reported rather than silently lost in release builds.
            mDialogPlusHolder.destroy();
        } catch (Exception e) {
            if (GlobalConfig.get().isDebug()) {
                throw e;
            }
            GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState 保存信息
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化Data
     *
     * @param savedInstanceState 保存信息
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化Listener
     */
    protected abstract void initListener();

    /**
     * 获取当前布局id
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

    /**
     * Always shows a short toast, whatever the message length.
     */
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }


    /**
     * Passes a null target to BarUtils; the overload below passes a chosen view instead.
     */
    public void immersive() {
        BarUtils.immersive(this , null);
    }

    public void immersive(View target) {
        BarUtils.immersive(this, target);
    }




    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getPathCode() {
        return mPathCode;
    }

    public void setPathCode(String pathCode) {
        this.mPathCode = pathCode;
    }


}
