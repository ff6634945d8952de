/*
 * Keeps item delegates keyed by integer view type and sends each item to the delegate that claims
 * it. Types come either from the current delegate count or from the caller. getItemViewType scans
 * from the highest key down, while convert scans from the lowest key up. If two delegates claim
 * the same item, the type comes from the higher key and the binding from the lower. With
 * GlobalConfig in debug mode, a duplicate type, a null removal or an unmatched item throws;
 * otherwise these pass quietly.
 */
package com.rendator.common.view.recyclerview.adapter.multil.delegate;

import android.support.v4.util.SparseArrayCompat;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;

public class ItemDelegateManager<T> {

    /**
     * SparseArrayCompat keeps keys sorted, so valueAt and keyAt indices follow ascending view
     * type, not insertion order.
     */
    SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat();


    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemDelegateManager<T> addDelegate(ItemDelegate<T> delegate) {
        // The current count becomes the type: with types 0 and 1 registered, the next delegate
        // gets 2. After a removal the count can equal a key still in use, and put then replaces
        // that delegate. A null delegate is skipped without error.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);//往里面插入delegate
        }
        return this;
    }

    public ItemDelegateManager<T> addDelegate(int viewType, ItemDelegate<T> delegate) {
        // Outside debug mode a duplicate type is not rejected, and put replaces the delegate
        // already stored.
        if (delegates.get(viewType) != null) {
            if (GlobalConfig.get().isDebug()) {
                throw new IllegalArgumentException(
                        "An ItemDelegate is already registered for the viewType = "
                                + viewType
                                + ". Already registered ItemDelegate is "
                                + delegates.get(viewType));
            }
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public ItemDelegateManager<T> removeDelegate(ItemDelegate<T> delegate) {
        if (delegate == null) {
            if (GlobalConfig.get().isDebug()) {
                throw new NullPointerException("ItemDelegate is null");
            }
        }
        // A delegate that is not registered gives a negative index, and nothing is removed.
        int indexToRemove = delegates.indexOfValue(delegate);
        if (indexToRemove >= 0) {
            delegates.removeAt(indexToRemove);
        }
        return this;
    }

    public ItemDelegateManager<T> removeDelegate(int itemType) {
        int indexToRemove = delegates.indexOfKey(itemType);
        if (indexToRemove >= 0) {
            delegates.removeAt(indexToRemove);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        int delegateCount = delegates.size();
        // Returns the key, not the index, so gaps between types are kept. Outside debug mode an
        // unmatched item falls through to -1.
        for (int i = delegateCount - 1; i >= 0; i--) {
            ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        if (GlobalConfig.get().isDebug()) {
            throw new IllegalArgumentException("No ItemDelegate added that matches position=" + position + " in data source");
        }
        return -1;
    }


    /**
     * 关键类
     * 获取数据集，然后依次判断类型，然后交给实际的delegate执行
     *
     * @param holder
     * @param item
     * @param position
     */
    public void convert(ViewHolder holder, T item, int position) {
        int delegateCount = delegates.size();
        // The first delegate in ascending key order that claims the item binds it, and the loop
        // stops there.
        for (int i = 0; i < delegateCount; i++) {
            ItemDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);//找到delegate
                return;
            }
        }
        if (GlobalConfig.get().isDebug()) {
            throw new IllegalArgumentException("No ItemDelegateManager added that matches position=" + position + " in data source");
        }
    }

    public ItemDelegate getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public int getItemViewLayoutId(int viewType) {
        // A viewType with no registered delegate gets null here, and the call then throws
        // NullPointerException.
        return getItemViewDelegate(viewType).getItemLayoutId();
    }

    public int getItemViewType(ItemDelegate itemDelegate) {
        // Gives the delegate's index in the key-sorted array, or -1 if it is absent. This matches
        // its view type only when keys run 0, 1, 2 with no gaps.
        return delegates.indexOfValue(itemDelegate);
    }
}
