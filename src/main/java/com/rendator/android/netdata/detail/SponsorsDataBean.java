package com.rendator.android.netdata.detail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sponsors part of a topic's detail: total is stored apart from list and is not its size.
 */
public class SponsorsDataBean implements Serializable {
    private int total;
    private ArrayList<SponsorsBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<SponsorsBean> getList() {
        return list;
    }

    public void setList(ArrayList<SponsorsBean> list) {
        this.list = list;
    }
}
