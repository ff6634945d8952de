/*
 * Loads images into an AppCompatImageView through the app's generated Glide API. Callers either
 * call setImageUrl for a default load, or call requestImage to get an ImageRequest, chain its
 * setters and finish with load(). The ImageRequest keeps the chosen options in its fields. load()
 * then picks loadGifImage or loadImage, which copy each set option onto a GlideRequest and end
 * with into(this). Options are read only when load runs, so setters called after load do not
 * change that load.
 */
package com.rendator.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.rendator.common.R;
import com.rendator.common.network.glide.GlideApp;
import com.rendator.common.network.glide.GlideRequest;

public class NetImageView extends AppCompatImageView implements IWidget {

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }


    /**
     * Returns a fresh builder bound to this view; nothing is fetched until its load() is called.
     */
    public ImageRequest requestImage(Object source) {
        return new ImageRequest(source);
    }

    /**
     * Loads with default options only: the common default image as placeholder, error and
     * fallback, and no crop, transition or rounding. It always takes the non-GIF path.
     */
    public void setImageUrl(Object source) {
        loadImage(new ImageRequest(source));
    }

    /**
     * Inner (non-static) class so that load() can call this view's private loaders. Each instance
     * holds the options for one load, and every setter returns this for chaining.
     */
    public class ImageRequest {
        Object target;
        boolean isCrossFade;
        int radius;
        boolean isCircle;
        boolean isBlur;
        boolean isCenterCrop;
        int placeHolder;
        int error;
        int fallBack;
        DiskCacheStrategy cacheStrategy;
        boolean isGif = false;
        boolean dontAnimate;
        boolean dontTransform;

        /**
         * Defaults are the common default image for all three placeholders, no disk cache override
         * and all flags off. Radius is -1, which the loaders' "> 0" check treats as no rounding.
         */
        public ImageRequest(Object source) {
            this.target = source;
            this.placeHolder = R.drawable.common_default_image;
            this.error = R.drawable.common_default_image;
            this.fallBack = R.drawable.common_default_image;
            this.cacheStrategy = null;
            this.isCrossFade = false;
            this.isCircle = false;
            this.isCenterCrop = false;
            this.isBlur = false;
            this.dontTransform = false;
            this.dontAnimate = false;
            this.radius = -1;
        }

        public ImageRequest placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public ImageRequest error(int error) {
            this.error = error;
            return this;
        }

        public ImageRequest fallBack(int fallBack) {
            this.fallBack = fallBack;
            return this;
        }

        public ImageRequest isCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public ImageRequest isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        public ImageRequest isCenterCrop(boolean isCenterCrop) {
            this.isCenterCrop = isCenterCrop;
            return this;
        }

        public ImageRequest isBlur(boolean isBlur) {
            this.isBlur = isBlur;
            return this;
        }

        public ImageRequest radius(int radius) {
            this.radius = radius;
            return this;
        }

        public ImageRequest cacheStrategy(DiskCacheStrategy strategy) {
            this.cacheStrategy = strategy;
            return this;
        }


        /**
         * One-way switch; no setter turns GIF mode back off on the same request.
         */
        public ImageRequest asGif() {
            this.isGif = true;
            return this;
        }

        public ImageRequest dontAnimation() {
            this.dontAnimate = true;
            return this;
        }

        public ImageRequest dontTransform() {
            this.dontTransform = true;
            return this;
        }

        /**
         * Any exception while building or starting the Glide request is printed and swallowed, so
         * a bad option leaves the view as it was instead of crashing.
         */
        public void load() {
            try {
                if (this.isGif) {
                    loadGifImage(this);
                } else {
                    loadImage(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide is given the application context, so the request follows the application's lifetime
     * rather than the hosting Activity's.
     */
    private void loadImage(ImageRequest option) {
        GlideRequest<Drawable> request  = GlideApp.with(getContext().getApplicationContext()).load(option.target);

        if (request != null) {
            // A resource id of 0 or below skips the option, so passing 0 to placeHolder, error or
            // fallBack turns that image off and leaves Glide's default.
            if (option.placeHolder > 0)
                request.placeholder(option.placeHolder);

            if (option.error > 0)
                request.error(option.error);

            if (option.fallBack > 0)
                request.fallback(option.fallBack);

            // A null strategy, which is the default, leaves Glide's own disk cache setting in
            // place.
            if (option.cacheStrategy != null)
                request.diskCacheStrategy(option.cacheStrategy);

            if (option.isCrossFade)
                request.transition(DrawableTransitionOptions.withCrossFade());

            if (option.isCenterCrop)
                request.centerCrop();

            // A failure of circleCrop alone is printed here, so the remaining options and
            // into(this) still run.
            if (option.isCircle) {
                try {
                    request.circleCrop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For example, radius(12) adds corners of 12 through CustomRoundedCorners, while the
            // default -1 and 0 add none.
            if (option.radius > 0)
                request.transform(new CustomRoundedCorners(option.radius));
            if (option.dontAnimate) {
                request.dontAnimate();
            }
            if (option.dontTransform) {
                request.dontTransform();
            }
            // Starts the load into this view, showing the placeholder first if one was set.
            request.into(this);
        }
    }

    /**
     * Maps the same options as loadImage, with four differences. It decodes as a GifDrawable via
     * asGif(), uses the view's own context, and rounds corners with Glide's RoundedCorners. Its
     * circleCrop is not wrapped in its own try, so a failure there falls to the catch in load().
     */
    private void loadGifImage(ImageRequest option) {
        GlideRequest<GifDrawable> request  = GlideApp.with(getContext()).asGif().load(option.target);
        if (request != null) {
            if (option.placeHolder > 0)
                request.placeholder(option.placeHolder);

            if (option.error > 0)
                request.error(option.error);

            if (option.fallBack > 0)
                request.fallback(option.fallBack);
            if (option.cacheStrategy != null)
                request.diskCacheStrategy(option.cacheStrategy);

            if (option.isCrossFade)
                request.transition(DrawableTransitionOptions.withCrossFade());

            if (option.isCenterCrop)
                request.centerCrop();

            if (option.isCircle)
                request.circleCrop();

            if (option.radius > 0)
                request.transform(new RoundedCorners(option.radius));
            if (option.dontAnimate) {
                request.dontAnimate();
            }
            if (option.dontTransform) {
                request.dontTransform();
            }
            request.into(this);
        }
    }


}
