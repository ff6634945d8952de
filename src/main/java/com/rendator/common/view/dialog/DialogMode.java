package com.rendator.common.view.dialog;

/**
 * How DialogManager shows a dialog relative to the one already showing.
 */
public enum DialogMode {
    /**
     * Closes the dialog that is showing and shows this one at once.
     */
    FIRST_AND_CLEAR_SHOW
}
