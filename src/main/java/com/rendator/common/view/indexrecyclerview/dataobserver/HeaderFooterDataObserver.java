/*
 * No-op callbacks for header or footer additions, removals and changes, meant to be overridden.
 */
package com.rendator.common.view.indexrecyclerview.dataobserver;

public class HeaderFooterDataObserver<T> {

    public void onAdd(boolean header, T add, T relativeTo){};

    public void onRemove(boolean header, T remove){};

    public void onChanged(){};
}
