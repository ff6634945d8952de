/*
 * Application class that stores itself as a static instance and forwards every process callback it
 * overrides to an AppDelegate. The delegate is created in attachBaseContext, so it exists before
 * onCreate, onTerminate and the memory callbacks call into it.
 */
package com.rendator.common.base;

import android.app.Application;
import android.content.Context;

import com.rendator.common.base.delegate.AppDelegate;

public class BaseApplication extends Application {

    private AppDelegate mDelegate;

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }


    /**
     * 这里会在{@link BaseApplication#onCreate} 之前被调用,可以做一些较早的初始化
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the delegate is built, so getInstance already returns this object while
        // modules initialise in attachBaseContext.
        sInstance = this;
        // The null check keeps it to one delegate even if attachBaseContext runs again. Every
        // later callback dereferences mDelegate without checking.
        if (mDelegate == null) {
            mDelegate = new AppDelegate(this);
            mDelegate.attachBaseContext(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, which is when the delegate initialises GlobalConfig and
        // registers the activity callbacks.
        mDelegate.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mDelegate.onTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mDelegate.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mDelegate.onLowMemory();
    }
}
