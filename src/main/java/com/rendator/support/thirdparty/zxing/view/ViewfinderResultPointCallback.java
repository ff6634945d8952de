/*
 * Forwards each candidate point the ZXing decoder reports through ResultPointCallback to a
 * ViewfinderView, which collects it for its next draw; the class holds no other state.
 */
package com.rendator.support.thirdparty.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 可能的 ResultPoint回调
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
