package app.api.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.api.ImageLoader;

/**
 * 图片加载实现类（Glide）; loads run on the application context (init), so an answer that comes after its
 * screen has closed still loads instead of throwing for the destroyed activity.
 */
public class ImageLoaders implements ImageLoader {
    public static ImageLoaders instance;

    public Context context;

    /**
     * Told when a gif loaded by loadImageWithListener has played once (or could not be shown).
     */
    public interface ImageOptions {
        void onPlayFinished();
    }

    public static synchronized ImageLoaders getInstance() {
        if (instance == null) {
            instance = new ImageLoaders();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * Plays the gif resource once, then tells the options.
     */
    @Override
    public void loadImageWithListener(Integer perPos, ImageView pcvAnalyzeIcon, final ImageOptions options) {
        Glide.with(context).asGif().load(perPos).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (options != null) {
                    options.onPlayFinished();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        if (options != null) {
                            options.onPlayFinished();
                        }
                    }
                });
                return false;
            }
        }).into(pcvAnalyzeIcon);
    }

    @Override
    public void loadAvatar(String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl).circleCrop().into(imageView);
    }

    @Override
    public void loadPlaceholderImage(String imageUrl, ImageView imageView, int placeholder) {
        Glide.with(context).load(imageUrl).placeholder(placeholder).error(placeholder).into(imageView);
    }

    @Override
    public void loadUriImage(Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * A round (circle-cropped) image; the resource (cornerRadius, as every caller passes it) is
     * shown while loading and when the url is empty or fails.
     */
    @Override
    public void loadRoundImage(String imageUrl, ImageView imageView, int cornerRadius) {
        Glide.with(context).load(imageUrl).circleCrop().placeholder(cornerRadius).error(cornerRadius).into(imageView);
    }
}
