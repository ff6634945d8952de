/*
 * Glide transformation that center-crops an image to the target size and then redraws it with
 * rounded corners. The corner radius is given in dp and converted to pixels once, using the system
 * display density. equals, hashCode and updateDiskCacheKey all depend only on the radius, so Glide
 * treats two instances with the same radius as the same transformation for memory and disk
 * caching.
 */
package com.rendator.android.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

//圆角
public class RoundedCenterCrop extends CenterCrop {
    private float radius = 0f;
    /**
     * Mixed into both the hash and the disk cache key, which keeps this transformation's keys
     * apart from those of other transformations.
     */
    private static final String ID = "com.rendator.android.gif.RoundedCenterCrop";
    public RoundedCenterCrop() {
        this(4);
    }

    public RoundedCenterCrop(int dp) {
        super();
        // Example: 4 dp on a screen with density 2.0 gives a radius of 8 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, bitmap);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Glide's pool.get hands back a cleared bitmap, so the corners outside the rounded
        // rectangle stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap
            .Config
            .ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source and the result have the same size, so the shader paints the source pixel for
        // pixel, and drawRoundRect clips it to the rounded shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCenterCrop && ((RoundedCenterCrop) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is inherited from Glide's Key interface.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
