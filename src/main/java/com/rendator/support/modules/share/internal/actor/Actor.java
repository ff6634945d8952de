/*
 * Base of all share actors. share() checks that the weakly held activity still exists and the
 * ShareInfo is non-null, then converts the ShareInfo into the platform-specific request type T and
 * hands it to onShare.
 */
package com.rendator.support.modules.share.internal.actor;

import android.app.Activity;

import com.rendator.support.modules.share.internal.ShareListener;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;

import java.lang.ref.WeakReference;

public abstract class Actor<T> {
    /**
     * Held weakly so a pending actor does not keep a finished activity alive; subclasses must
     * expect get() to return null.
     */
    protected WeakReference<Activity> mActivityRef;
    protected ShareInfo mShareInfo;
    protected ShareListener mListener;

    public Actor(Activity activity, ShareInfo shareInfo, ShareListener listener) {
        mActivityRef = new WeakReference<>(activity);
        mShareInfo = shareInfo;
        mListener = listener;

        if(mListener==null) {
            mListener = ShareListener.DEFAULT;
        }
    }

    public void share() {
        if(canShare()) {
            onShare(convert(mShareInfo));
        }
    }

    protected abstract void onShare(T t);

    protected abstract T convert(ShareInfo shareInfo);

    private boolean canShare() {
        return (mActivityRef.get()!=null && mShareInfo!=null);
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }
}
