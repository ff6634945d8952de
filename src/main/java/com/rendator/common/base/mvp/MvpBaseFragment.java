package com.rendator.common.base.mvp;

import android.content.Context;

import com.rendator.common.base.BaseFragment;
import com.rendator.common.intergation.error.ResponseError;

import javax.inject.Inject;

/**
 * Fragment counterpart of MvpBaseActivity: setupFragmentComponent() runs on attach, before the
 * views and data are set up, and is where subclasses inject mPresenter.
 */
@SuppressWarnings({"rawtypes"})
public abstract class MvpBaseFragment<P extends IPresenter> extends BaseFragment implements IView {

    @Inject
    protected P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupFragmentComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public abstract void setupFragmentComponent();

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onFailure(ResponseError error) {
    }
}
