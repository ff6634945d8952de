package com.rendator.common.intergation.config;

import android.app.Application;
import android.content.Context;

import com.rendator.common.base.lifecycle.AppLifecycles;

import java.util.List;

/**
 * A module of the app, named in the manifest's meta-data (value "ConfigModule") and found by
 * ManifestParser. Each module sets global options and adds its lifecycle hooks.
 */
public interface ConfigModule {

    /**
     * Sets options on the builder that GlobalConfig is built from.
     */
    void applyOptions(Context context, GlobalConfig.Builder builder);

    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);
}
