/*
 * Base presenter that holds a view and collects Rx subscriptions. Both constructors call onStart,
 * which registers the presenter as a lifecycle observer if the view is a LifecycleOwner. The
 * owner's ON_DESTROY event later removes that registration. onDestroy disposes every collected
 * subscription and drops the view reference.
 */
package com.rendator.common.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.rendator.common.utils.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends IView> implements IPresenter, LifecycleObserver {
    protected final String TAG = getClass().getSimpleName();
    protected V mRootView;
    protected CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        // With no view, mRootView is still null here, so onStart registers nothing.
        onStart();
    }

    public BasePresenter(V rootView) {
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart() {
        if (mRootView instanceof LifecycleOwner) {
            ((LifecycleOwner) mRootView).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        unDispose();
        mRootView = null;
    }

    /**
     * 在框架中 {@link Lifecycle.Event#ON_DESTROY} 时移除生命周期观察者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        // This runs from the lifecycle event only; it does not call the explicit onDestroy, so
        // subscriptions stay until that is called.
        owner.getLifecycle().removeObserver(this);
    }

    public void addDispose(Disposable disposable) {
        // The container is created on the first add, so unDispose before any add does nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes the current subscriptions but keeps the container usable, so later
            // addDispose calls still work.
            mCompositeDisposable.clear();
        }
    }

}
