/*
 * Wraps an item view and looks up each child id only once, caching the result in a SparseArray
 * keyed by id. Every setter goes through getView and returns this, so calls can be chained, for
 * example setText(...).setVisible(...).
 */
package com.rendator.common.view.recyclerview.adapter.base.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.common.view.NetImageView;

/**
 * A RecyclerView holder that finds its child views by id once and caches them, with setters for
 * the common cases.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent's layout params apply but the RecyclerView adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The cast is unchecked. If the id belongs to a view of another type, for example setText on
     * an ImageView id, the ClassCastException comes up in the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null lookup is cached too. Because get also returns null, the next call searches
            // again.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a color resource id, not a color value, and it is resolved against the item
        // view's context.
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden child also gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads the image into the NetImageView with that id, with its default drawables.
     */
    public ViewHolder setImageUrl(int viewId, Object source) {
        NetImageView view = getView(viewId);
        view.setImageUrl(source);
        return this;
    }

    /**
     * An unstarted request for the NetImageView with that id; call load() on it.
     */
    public NetImageView.ImageRequest requestImage(int viewId, Object source) {
        NetImageView view = getView(viewId);
        return view.requestImage(source);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }
}
