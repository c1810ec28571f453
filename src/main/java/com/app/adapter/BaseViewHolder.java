/*
 * Row holder that caches child views by id and offers chainable setters that skip ids the row
 * doesn't contain. BaseQuickAdapter creates it, either reflectively or directly, and sets the
 * adapter back reference. Each holder gets its own ImageLoader, which the two image helpers use.
 */
package com.app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

import app.glide.ImageLoader;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 缓存已查找过的子View
     */
    public final SparseArray<View> views = new SparseArray<>();
    public BaseQuickAdapter adapter;//给子类使用当前adapter
    /**
     * LinkedHashSet keeps ids in insertion order and holds each id once.
     */
    public final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    public final LinkedHashSet<Integer> longClickViewIds = new LinkedHashSet<>();

    public ImageLoader imageLoader;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        imageLoader = new ImageLoader();
    }

    public void loadImage(@IdRes int viewId, String url, int placeHolder) {
        ImageView imageView = (ImageView) findView(viewId);
        if (imageView != null) {
            // Nothing is loaded when the id is absent from the row.
            imageLoader.loadWithError(url, imageView, placeHolder);
        }
    }

    public void loadImageWithOptions(int viewId, String url, int placeHolder) {
        ImageView imageView = (ImageView) findView(viewId);
        if (imageView != null) {
            imageLoader.loadWithPlaceholder(url, imageView, placeHolder);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        // The first lookup of an id searches itemView and caches the result. A missing id caches
        // null, which reads back as absent, so that id is searched again on every call.
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setTextRes(@IdRes int viewId, @StringRes int stringId) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(stringId);
        }
        // Returning this lets calls chain, for example holder.setText(a, x).setVisible(b, false).
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            // Hiding uses INVISIBLE, so the view keeps its layout space; to collapse it, call
            // setVisibility with GONE.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public ImageView getImageView(@IdRes int viewId) {
        return (ImageView) findView(viewId);
    }

    public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }


    public final HashSet<Integer> pendingIds = new HashSet<>();
}
