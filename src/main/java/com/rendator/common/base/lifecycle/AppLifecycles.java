/*
 * Callbacks that receive the Application when its base context attaches, when it is created and
 * when it terminates.
 */
package com.rendator.common.base.lifecycle;

import android.app.Application;

/**
 *
 * application 生命周期回调
 */

public interface AppLifecycles {

    void attachBaseContext(Application base);

    void onCreate(Application application);

    void onTerminate(Application application);

}
