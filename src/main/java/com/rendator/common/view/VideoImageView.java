/*
 * Frame layout that stacks a NetImageView for the picture and an ImageView for a tip icon, both
 * inflated from common_layout_video_image. Image loading is passed straight to the inner
 * NetImageView, and the tip icon is set separately by resource id.
 */
package com.rendator.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendator.common.R;

public class VideoImageView extends FrameLayout implements IWidget {

    private NetImageView mVideoImageNiv;
    private ImageView mVideoTipIv;

    public VideoImageView(Context context) {
        this(context, null);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
        initListeners();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_video_image, this);
        mVideoImageNiv = findViewById(R.id.niv_video_image);
        mVideoTipIv = findViewById(R.id.iv_video_tip);
    }

    @Override
    public void initListeners() {

    }

    public void setVideoImageUrl(String imageUrl) {
        // Loads with default options; use requestImage instead to set crop, rounding or GIF
        // options before calling load().
        mVideoImageNiv.setImageUrl(imageUrl);
    }

    public NetImageView.ImageRequest requestImage(String imageUrl) {
        return mVideoImageNiv.requestImage(imageUrl);
    }

    /**
     * Changes only the icon's drawable; its visibility stays as the layout sets it.
     */
    public void setVideoTipResource(int resId) {
        mVideoTipIv.setImageResource(resId);
    }
}
