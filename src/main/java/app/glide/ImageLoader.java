/*
 * Passes each load to the shared ImageLoaders singleton, picked up when the object is created. The
 * method names map onto different styles: loadUrl gives a circle-cropped image and loadAvatar a
 * plain one. loadWithError gives a circle crop with its resource as placeholder and error, and
 * loadResource a gif played once.
 */
package app.glide;

import android.net.Uri;
import android.widget.ImageView;

import app.api.impl.ImageLoaders;

public class ImageLoader {
    public app.api.ImageLoader loader = ImageLoaders.getInstance();

    public ImageLoader() {
    }

    public void loadUrl(String url, ImageView imageView) {
        this.loader.loadAvatar(url, imageView);
    }

    public void loadUri(Uri uri, ImageView imageView) {
        this.loader.loadUriImage(uri, imageView);
    }

    public void loadResource(Integer resId, ImageView imageView, ImageLoaders.ImageOptions options) {
        this.loader.loadImageWithListener(resId, imageView, options);
    }

    public void loadAvatar(String url, ImageView imageView) {
        this.loader.loadImage(url, imageView);
    }

    public void loadWithError(String url, ImageView imageView, int errorResId) {
        this.loader.loadRoundImage(url, imageView, errorResId);
    }

    public void loadWithPlaceholder(String url, ImageView imageView, int placeholderResId) {
        this.loader.loadPlaceholderImage(url, imageView, placeholderResId);
    }
}
