/*
 * Configuration shared by both picker flows: the listener, the allowed MIME types (images by
 * default) and a selection limit (1 by default). open() finds or attaches a headless
 * PhotoAlbumFragment in the listener's FragmentManager. It then hands that fragment this builder
 * and starts the permission request that leads to the picker.
 */
package com.rendator.support.library.photo.internal;

import com.zhihu.matisse.MimeType;

import java.util.Set;

abstract class Builder<T> {

    private static final String TAG = "tag_photo_fragment";

    public PhotoListener<T> getPhotoListener() {
        return mPhotoListener;
    }


    private PhotoListener<T> mPhotoListener;

    private Set<MimeType> mMineTypes;

    private int mMaxCount;

    public Builder(PhotoListener<T> photoListener) {
        this.mPhotoListener = photoListener;
        mMineTypes = MimeType.ofImage();
        mMaxCount = 1;
    }

    public Set<MimeType> getMineTypes() {
        return mMineTypes;
    }

    public Builder setMineTypes(Set<MimeType> mineTypes) {
        this.mMineTypes = mineTypes;
        return this;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public Builder setMaxCounts(int maxCount) {
        this.mMaxCount = maxCount;
        return this;
    }

    public void open(){
        PhotoAlbumFragment photoAlbumFragment = getPhotoFragment();
        photoAlbumFragment.setBuilder(this);
        photoAlbumFragment.openPhoto();
    }

    private PhotoAlbumFragment getPhotoFragment() {
        // The lookup uses a fixed tag, so every open through the same FragmentManager reuses one
        // fragment, whose counters setBuilder resets.
        PhotoAlbumFragment fragment = (PhotoAlbumFragment) mPhotoListener.getFragmentManager().findFragmentByTag(TAG);
        if(fragment == null) {
            fragment = new PhotoAlbumFragment();
            mPhotoListener.getFragmentManager().beginTransaction()
                    .add(fragment, TAG)
                    .commitNow();
        }
        return fragment;
    }
}
