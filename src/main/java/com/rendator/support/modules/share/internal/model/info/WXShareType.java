/*
 * Describes a share as a MediaType plus an integer scene. Constructors left unfilled default the
 * media type to MINI_PROJECT and the scene to 0. The setters return this so calls can be chained.
 */
package com.rendator.support.modules.share.internal.model.info;

public class WXShareType {

    private MediaType mMediaType;
    private int mScene;

    public WXShareType() {
        // Delegates through the one-argument constructor, ending with MINI_PROJECT and scene 0.
        this(MediaType.MINI_PROJECT);
    }

    public WXShareType(int scene) {
        this(MediaType.MINI_PROJECT, scene);
    }

    public WXShareType(MediaType mediaType) {
        this(mediaType, 0);
    }

    public WXShareType(MediaType mediaType, int scene) {
        mMediaType = mediaType;
        mScene = scene;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public WXShareType setMediaType(MediaType mediaType) {
        this.mMediaType = mediaType;
        return this;
    }

    public int getScene() {
        return mScene;
    }

    public WXShareType setScene(int scene) {
        mScene = scene;
        return this;
    }

    public enum MediaType {
        MINI_PROJECT,
        WEB_PAGE,
        IMAGE
    }

}
