/*
 * A RecyclerView with no added behaviour; its three constructors pass straight through, so it can
 * be built in code or inflated from XML.
 */
package com.ixtario.task.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TaskListView extends RecyclerView {
    public TaskListView(Context context) {
        super(context);
    }

    public TaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
