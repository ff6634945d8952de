/*
 * Builds an Android Bundle from loosely typed key/value pairs for analytics parameters. put picks
 * the typed Bundle setter from the value's runtime class and returns the builder so calls chain.
 * build hands out the one Bundle the builder keeps filling.
 */
package com.rendator.common.intergation.stat.internal;

import android.os.Bundle;
import android.os.Parcelable;

import com.rendator.common.utils.StringUtils;

import java.io.Serializable;

public class BundleBuilder {
    /**
     * Created once per builder and returned as-is by build, so a put after build still changes the
     * Bundle already handed out.
     */
    private Bundle mBundle;

    private BundleBuilder() {
        // 5 is only an initial capacity hint; the Bundle grows past it.
        mBundle = new Bundle(5);
    }

    public BundleBuilder put(String key, Object value) {

        // A call with an empty key or a null value is ignored and still returns the builder, so a
        // chain never breaks.
        if (StringUtils.isEmpty(key) || value == null) {
            return this;
        }

        // Boxed primitives are tested first, then String, Parcelable and Serializable, because
        // Boolean, Integer and String are all Serializable too. A value that matches none of
        // these, such as a plain Object, is dropped without error.
        if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Byte) {
            mBundle.putByte(key, (Byte) value);
        } else if (value instanceof Short) {
            mBundle.putShort(key, (Short) value);
        } else if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        }

        return this;
    }

    public BundleBuilder putAll(Bundle bundle) {
        // Copies every entry of the given bundle, overwriting keys already set here.
        mBundle.putAll(bundle);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }

    public static BundleBuilder newBuilder() {
        return new BundleBuilder();
    }
}
