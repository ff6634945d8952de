package com.rendator.common.view.dialog;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-window dialog drawn by DialogBackgroundView from a DialogBuilder: the overlay fills the
 * window and the card sits where the builder's gravity puts it.
 */
public class DialogPlus extends Dialog {

    private final DialogBackgroundView mBackgroundView;

    public DialogPlus(DialogBuilder builder) {
        super(builder.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        mBackgroundView = new DialogBackgroundView(this, builder);
        setContentView(mBackgroundView);
        super.setCancelable(builder.isCancelable());
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
