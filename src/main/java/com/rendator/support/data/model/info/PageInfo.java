package com.rendator.support.data.model.info;

/**
 * One page of a paged list: the items in data and whether another page follows.
 */
public class PageInfo<T> {

    private T data;

    private boolean nextPage;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
