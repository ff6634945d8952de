/*
 * Applies configured image properties to ImageView targets. One action code is handled; for it,
 * the property's type is mapped through BackgroundTypes, and the result picks one of three ways to
 * fill the image: load it through the image helper, show a solid color, or clear it. Unlike the
 * checkbox renderer, it does not run the parent's property handling first.
 */
package com.fentenor;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class ImageViewRenderer extends ViewRender {
    @Override
    void onRenderProperty(View view, PropertyItem propertyItem, RenderItem renderItem) {
        ImageView imageView = (ImageView) view;
        int action = ActionTypes.fromName(propertyItem.getProperty());
        switch (action) {
            case 1020:
                applyImageAttributes(imageView, propertyItem, renderItem);
                break;
        }
    }

    public void applyImageAttributes(ImageView imageView, PropertyItem propertyItem, RenderItem renderItem) {
        // A type outside the three handled codes leaves the view unchanged.
        int type = BackgroundTypes.parse(propertyItem.getType());
        switch (type) {
            case 10001:
                setImageSource(imageView, propertyItem, renderItem);
                break;
            case 10002:
                setColorDrawable(imageView, propertyItem, renderItem);
                break;
            case 10003:
                clearImage(imageView, propertyItem, renderItem);
                break;
        }
    }

    @Override
    public boolean supports(View view) {
        return view instanceof ImageView;
    }

    public void setImageSource(ImageView imageView, PropertyItem propertyItem, RenderItem renderItem) {
        ImageLoadHelper.loadImageView(imageView, propertyItem);
    }

    public void setColorDrawable(ImageView imageView, PropertyItem propertyItem, RenderItem renderItem) {
        String value = propertyItem.getValue();
        // The value is parsed as a base-10 int and used as a packed ARGB color; for example,
        // "-16777216" gives opaque black.
        ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(value));
        imageView.setImageDrawable(colorDrawable);
    }

    public void clearImage(ImageView imageView, PropertyItem propertyItem, RenderItem renderItem) {
        // The type code alone selects clearing; the property's value is not read.
        imageView.setImageDrawable(null);
    }
}
