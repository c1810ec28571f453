package app.api;

import android.net.Uri;
import android.widget.ImageView;

import app.api.impl.ImageLoaders;

/**
 * 图片加载接口
 * 提供图片加载相关的基础操作
 */
public interface ImageLoader {

    /**
     * 加载网络图片到ImageView
     *
     * @param imageUrl  图片URL
     * @param imageView 目标ImageView
     */
    void loadImage(String imageUrl, ImageView imageView);

    /**
     * Unlike the other loaders, the source here is an Integer named perPos rather than a URL or
     * Uri. Extra behaviour is passed through ImageOptions.
     */
    void loadImageWithListener(Integer perPos, ImageView pcvAnalyzeIcon, ImageLoaders.ImageOptions options);

    /**
     * 加载头像图片到ImageView
     *
     * @param imageUrl  头像URL
     * @param imageView 目标ImageView
     */
    void loadAvatar(String imageUrl, ImageView imageView);

    /**
     * 加载带默认占位图的图片到ImageView
     *
     * @param imageUrl    图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图资源ID
     */
    void loadPlaceholderImage(String imageUrl, ImageView imageView, int placeholder);

    /**
     * 加载Uri图片到ImageView
     *
     * @param uri       图片Uri
     * @param imageView 目标ImageView
     */
    void loadUriImage(Uri uri, ImageView imageView);

    /**
     * 加载圆角图片到ImageView
     *
     * @param imageUrl    图片URL
     * @param imageView   目标ImageView
     * @param cornerRadius 加载中和失败时显示的图片资源ID
     */
    void loadRoundImage(String imageUrl, ImageView imageView, int cornerRadius);
}
