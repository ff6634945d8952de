/*
 * Base model whose explicit onDestroy does nothing. When it is registered as a lifecycle observer,
 * it detaches itself from the owner's lifecycle on ON_DESTROY.
 */
package com.rendator.common.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public class BaseModel implements IModel, LifecycleObserver {

    @Override
    public void onDestroy() {
    }

    /**
     * 在框架中 {@link Lifecycle.Event#ON_DESTROY} 时移除生命周期观察者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
