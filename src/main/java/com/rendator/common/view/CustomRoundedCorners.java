/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then rounds
 * its corners with a fixed radius. equals, hashCode and the disk cache key all derive from the ID
 * string plus the radius. Glide therefore treats two instances with the same radius as the same
 * transformation and can reuse their cached output, while different radii get separate cache
 * entries.
 */
package com.rendator.common.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CustomRoundedCorners extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CustomRoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private final int roundingRadius;

    public CustomRoundedCorners(int roundingRadius) {
        // A zero or negative radius fails here at construction rather than during a load.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    /**
     * The pool argument is ignored; only the radius is kept.
     */
    @Deprecated
    public CustomRoundedCorners(BitmapPool bitmapPool, int roundingRadius) {
        this(roundingRadius);
    }

    @Deprecated
    public CustomRoundedCorners(Context context, int roundingRadius) {
        this(roundingRadius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are rounded on a bitmap already sized outWidth by
        // outHeight.
        return TransformationUtils.roundedCorners(pool, TransformationUtils
                .centerCrop(pool, toTransform, outWidth, outHeight), outWidth, outHeight, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomRoundedCorners
                && ((CustomRoundedCorners) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        // Radius 8 gives the ID's hash plus 8; this agrees with equals, since equal instances
        // share a radius.
        return ID.hashCode() + roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The radius is written as four big-endian bytes (ByteBuffer's default order), so radius 8
        // appends 00 00 00 08 after the ID bytes.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
    }
}
