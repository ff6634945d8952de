/*
 * Declares how a generic list adapter over items of type T exposes its data, appends items and
 * reports item clicks.
 */
package com.rendator.common.view.recyclerview.adapter.base;

import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;

import java.util.List;

public interface IAdapter <T>{
    List<T> getData();

    void addItems(List<T> l);

    void addItems(List<T> l, boolean isLoadMore);

    void setOnItemClickListener(OnItemClickListener<T> listener);

    T getItem(int pos);
}
