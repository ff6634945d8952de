/*
 * Builds the app's lifecycle wiring from configuration modules that ManifestParser reads. In the
 * constructor each module adds app-level lifecycle handlers and activity callbacks to two lists.
 * The Application's callbacks are then replayed onto those lists: attachBaseContext goes to the
 * handlers, and onCreate initialises GlobalConfig with the modules, registers the activity
 * callbacks and notifies the handlers. onTerminate unregisters and notifies in turn, then drops
 * its references. Memory callbacks go to Glide's cache instead.
 */
package com.rendator.common.base.delegate;

import android.app.Application;
import android.content.ComponentCallbacks2;

import com.rendator.common.base.lifecycle.AppLifecycles;
import com.rendator.common.intergation.config.ConfigModule;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.network.glide.GlideApp;
import com.rendator.common.utils.ManifestParser;
import com.rendator.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

final public class AppDelegate implements AppLifecycles {

    private List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private Application mApplication;
    private List<ConfigModule> mModules;


    /**
     * Needs the application's base context already attached, since ManifestParser and every module
     * receive getBaseContext(). Modules only add handlers to the lists here; none of them runs
     * until the matching callback.
     */
    public AppDelegate(Application application) {
        this.mApplication = application;
        Utils.init(mApplication);
        this.mModules = new ManifestParser(mApplication.getBaseContext()).parse();
        for (ConfigModule module : mModules) {
            module.injectAppLifecycle(mApplication.getBaseContext(), mAppLifecycles);
            module.injectActivityLifecycle(mApplication.getBaseContext(), mActivityLifecycles);
        }

    }

    @Override
    public void attachBaseContext(Application base) {
        if (mAppLifecycles.size() > 0) {
            for (AppLifecycles lifecycles : mAppLifecycles) {
                lifecycles.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onCreate(Application application) {
        // GlobalConfig is set up from the modules before any activity callback is registered or
        // handler onCreate runs, so those handlers see an initialised config.
        GlobalConfig.init(mModules);
        GlobalConfig.initApp(application);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            mApplication.registerActivityLifecycleCallbacks(lifecycle);
        }
        //应用程序生命周期
        if (mAppLifecycles.size() > 0) {
            for (AppLifecycles lifecycles : mAppLifecycles) {
                lifecycles.onCreate(application);
            }
        }

    }

    @Override
    public void onTerminate(Application application) {


        // Activity callbacks are unregistered before the handlers hear onTerminate. The module
        // list and application are then set to null, so the delegate is not meant to be used after
        // this.
        if (mActivityLifecycles != null && mActivityLifecycles.size() > 0) {
            for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
                mApplication.unregisterActivityLifecycleCallbacks(lifecycle);
            }
        }

        if (mAppLifecycles != null && mAppLifecycles.size() > 0) {
            for (AppLifecycles appLifecycles : mAppLifecycles) {
                appLifecycles.onTerminate(mApplication);
            }
        }


        this.mModules = null;
        this.mApplication = null;
    }

    /**
     * 内存管理，这里简单封装一下
     *
     * @param level 等级
     */
    public void onTrimMemory(int level) {
        try {
            // At TRIM_MEMORY_UI_HIDDEN the UI has gone to the background and Glide's whole memory
            // cache is cleared. Every other level goes to Glide's own trim handling, and any
            // exception is ignored.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                GlideApp.get(mApplication).clearMemory();
            } else {
                GlideApp.get(mApplication).onTrimMemory(level);
            }
        } catch (Exception ignored) {

        }

    }

    public void onLowMemory() {
        try {
            // Clears Glide's whole memory cache, ignoring any exception, as the UI-hidden trim
            // level does.
            GlideApp.get(mApplication).clearMemory();
        } catch (Exception ignored) {

        }
    }

}
