/*
 * No-op callback for index bar data changes, meant to be overridden.
 */
package com.rendator.common.view.indexrecyclerview.dataobserver;

public class IndexBarDataObserver {

    public void onChanged(){};

}
