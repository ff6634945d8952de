package com.rendator.common.basic.ui;

/**
 * Clicks on the items of a CustomToolbar, by view id.
 */
public interface ICustomToolbarOnClick {

    void customToolbarOnClick(int id);
}
