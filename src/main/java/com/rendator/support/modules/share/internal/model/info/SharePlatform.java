/*
 * Pairs a share option's icon resource ID and title with the Actor that carries it out. share()
 * forwards to that actor's share(), and getActor exposes the actor with its type T.
 */
package com.rendator.support.modules.share.internal.model.info;

import com.rendator.support.modules.share.internal.actor.Actor;

public class SharePlatform<T> {

    private int mIconResId;
    private String mTitle;
    private Actor<T> mActor;

    public SharePlatform(int iconResId, String title, Actor<T> actor) {
        mIconResId = iconResId;
        mTitle = title;
        mActor = actor;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void share() {
        mActor.share();
    }

    public Actor<T> getActor() {
        return mActor;
    }
}
