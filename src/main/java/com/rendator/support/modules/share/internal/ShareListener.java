/*
 * Base callback for a share result. Each public entry point first posts the matching result code
 * as a ShareEvent and then runs the subclass hook, so bus subscribers hear every outcome whatever
 * the hook does.
 */
package com.rendator.support.modules.share.internal;

import com.rendator.common.utils.ToastUtils;
import com.rendator.support.modules.share.ShareAgent;

public abstract class ShareListener {

    public void onSuccess() {
        ShareUtils.postShareEvent(ShareAgent.SHARE_SUCCESS);
        doSuccess();
    }

    public void onCancel() {
        ShareUtils.postShareEvent(ShareAgent.SHARE_CANCEL);
        doCancel();
    }

    public void onFailure(String errorMsg) {
        ShareUtils.postShareEvent(ShareAgent.SHARE_FAILURE);
        doFailure(errorMsg);
    }

    protected abstract void doSuccess();
    protected abstract void doCancel();
    protected abstract void doFailure(String errorMsg);

    /**
     * Fallback listener used when none is given. It does nothing on success, shows a short toast
     * on cancel, and toasts the error text on failure.
     */
    public static ShareListener DEFAULT = new ShareListener() {
        @Override
        public void doSuccess() {
        }

        @Override
        public void doCancel() {
            ToastUtils.showShort("分享取消");
        }

        @Override
        public void doFailure(String errorMsg) {
            ToastUtils.showShort(errorMsg);
        }
    };
}
