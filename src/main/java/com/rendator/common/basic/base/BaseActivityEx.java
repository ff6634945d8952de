package com.rendator.common.basic.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.common.basic.base.interfaces.IInitMethod;

/**
 * Activity base: onCreate runs initPreviewSetContentView(), then sets the content from
 * getContentViewId(), or from getContentView() when that is not positive. Subclasses run the IInitMethod steps themselves.
 */
public abstract class BaseActivityEx extends AppCompatActivity implements IInitMethod {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreviewSetContentView();
        int layoutId = getContentViewId();
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            View contentView = getContentView();
            if (contentView != null) {
                setContentView(contentView);
            }
        }
    }

    /**
     * Runs in onCreate before the content view is set (window features, soft input mode).
     */
    protected void initPreviewSetContentView() {
    }

    /**
     * The content view of a screen built in code; used when getContentViewId() is not positive.
     */
    public View getContentView() {
        return null;
    }

    /**
     * Looks a view up by id; subclasses may cache the result.
     */
    public View findViewCached(int id) {
        return findViewById(id);
    }
}
