/*
 * A view holder that binds rows exactly as NormalTaskHolder does.
 */
package com.ixtario.task.core;

import android.view.View;

public class NodesTaskHolder extends NormalTaskHolder {

    public NodesTaskHolder(View itemView, ImageLoader imageLoader) {
        super(itemView, imageLoader);
    }

}
