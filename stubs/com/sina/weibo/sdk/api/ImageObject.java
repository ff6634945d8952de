// Stand-in for Weibo SDK 11.x ImageObject (Weibo share not available): keeps the image it is given.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageData(Bitmap bitmap) {
        image = bitmap;
    }
}
