package com.rendator.common.view.indexrecyclerview;

/**
 * An item of an indexed list together with its list data.
 */
public class EntityWrapper<T> {

    private final T mData;

    public EntityWrapper(T data) {
        this.mData = data;
    }

    public T getData() {
        return mData;
    }
}
