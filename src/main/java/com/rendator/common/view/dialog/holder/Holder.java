package com.rendator.common.view.dialog.holder;

/**
 * The content of a DialogPlus: a view (ViewHolder) or a list (ListHolder, GridHolder).
 */
public interface Holder {
}
