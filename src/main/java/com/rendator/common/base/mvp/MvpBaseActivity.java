/*
 * Activity base class for MVP screens that is also the view of its presenter. After the base
 * creation step it calls the abstract setupActivityComponent. mPresenter is assigned from outside,
 * for example by MvpBaseActivity_MembersInjector. On destroy, a presenter that has been set gets
 * onDestroy after the activity's own teardown.
 */
package com.rendator.common.base.mvp;

import android.os.Bundle;

import com.rendator.common.base.BaseActivity;
import com.rendator.common.intergation.error.ResponseError;

/**
 * <pre>
 *     desc   : MVP 模式下 Activity基类
 * </pre>
 */
@SuppressWarnings({"rawtypes"})
public abstract class MvpBaseActivity<P extends IPresenter> extends BaseActivity implements IView {
    protected P mPresenter;

    @Override
    protected void onCreateOfStart(Bundle savedInstanceState)
    {
        super.onCreateOfStart(savedInstanceState);
        setupActivityComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers screens where no presenter was ever assigned.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    public abstract void setupActivityComponent();

    @Override
    public BaseActivity getAttachActivity() {
        return this;
    }

    // The response callbacks do nothing here; subclasses override the ones they need.
    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onFailure(ResponseError error) {
    }
}
