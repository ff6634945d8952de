/*
 * No-op callbacks for data change, init and listener setup; subclasses override what they need.
 */
package com.rendator.common.view.indexrecyclerview.dataobserver;

public class DataObserver {

    public void onChanged(){};

    public void onInited(){};

    public void onSetListener(int sectionForPosition) {};

}
