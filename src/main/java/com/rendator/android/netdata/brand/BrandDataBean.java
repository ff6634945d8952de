/*
 * Carries one page of BrandBean results: the list, a page number held as a String, and a next-page
 * flag.
 */
package com.rendator.android.netdata.brand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandDataBean implements Serializable{
    public ArrayList<BrandBean> recommends;
    public String pageNum;
    /**
     * This is a Boolean wrapper, so getNextPage returns null when unset, and unboxing that to
     * boolean throws NullPointerException.
     */
    public Boolean next;
    public List<BrandBean> getList() {
        return recommends;
    }

    public void setList(ArrayList<BrandBean> list) {
        this.recommends = list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public Boolean getNextPage() {
        return next;
    }

    public void setNextPage(Boolean nextPage) {
        this.next = nextPage;
    }

}
