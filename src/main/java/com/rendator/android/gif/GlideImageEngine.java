/*
 * Image loader for the Matisse picker that hands every request to Glide. Thumbnails are decoded as
 * still bitmaps, forced to a resize-by-resize square, center-cropped and shown with the given
 * placeholder. Full images are fitted inside the requested width and height at high priority, and
 * GIFs are loaded as animated GIFs.
 */
package com.rendator.android.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageEngine implements ImageEngine {

  @Override
  public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
      Uri uri) {
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .apply(new RequestOptions()
            .override(resize, resize)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override
  public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri uri) {
    // GIF thumbnails also go through asBitmap, so only a still frame is shown, the same as in
    // loadThumbnail.
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .apply(new RequestOptions()
            .override(resize, resize)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    // Without asBitmap or asGif, Glide chooses the decoded type from the source; fitCenter scales
    // it to fit within resizeX by resizeY without cropping.
    Glide.with(context)
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

  @Override
  public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri uri) {
    // asGif makes the request expect an animated GIF, so the view plays the animation rather than
    // showing a single frame.
    Glide.with(context)
        .asGif()
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }
}
