package com.ixtario.task.core;

import android.widget.ImageView;

/**
 * Loads a task's icon into its view; the host app implements it with its own image library
 * (TaskFragment.getImageLoader).
 */
public interface ImageLoader {

    /**
     * @param width  measured width of the view, 0 before its first layout
     * @param height measured height of the view, 0 before its first layout
     * @param cache  whether the image may come from or go to a cache
     */
    void loadImage(ImageView imageView, String url, int width, int height, boolean cache);
}
