/*
 * Callback for a clicked item, giving its view, its data and its position.
 */
package com.rendator.common.view.listener;

import android.view.View;

public interface OnItemClickListener<T>{

    void onItemClick(View view, T data, int position);

}
