/*
 * Subclasses Glide's RequestBuilder so every fluent option keeps returning ImageRequestBuilder
 * instead of the base type, and callers can chain options without casts. Each override delegates
 * to the superclass and casts its result. The cast holds only while the superclass returns this
 * builder or a clone of it, since clone keeps the runtime class. ImageRequestManager creates
 * instances through as(), and getDownloadOnlyRequest uses the copy constructor to switch the
 * transcode type to File. Beyond forwarding, only error(Object), thumbnail(List) and
 * getDownloadOnlyRequest build anything themselves.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Generic over the type the loaded resource ends up as, such as Drawable, Bitmap, GifDrawable or
 * File.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a fresh builder bound to a request manager; ImageRequestManager.as() calls this for
     * each new load type.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Takes over another builder's model and options while changing the transcode class;
     * getDownloadOnlyRequest uses it to turn this builder into a File request.
     */
    public ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Each load overload sets the model to fetch, replacing any earlier model rather than adding a
     * second one.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Kept deprecated to match the superclass signature it overrides.
     */
    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Freezes the options: later changes throw unless autoClone was called, after which they land
     * on copies instead.
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> lock() {
        return (ImageRequestBuilder<TranscodeType>) super.lock();
    }

    /**
     * When true, the load fails if the resource is not already cached instead of fetching it from
     * its source.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The optional transforms apply only where the decoded type supports them and are skipped
     * otherwise, whereas centerCrop and the other non-optional forms make a load of an unsupported
     * type fail.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Ties a transformation to one resource class, for decoded types other than Bitmap.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> transcodeClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.optionalTransform(transcodeClass, transformation);
    }

    /**
     * Uses the width for both dimensions, so override(200) requests 200 by 200 pixels.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> override(int width) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width);
    }

    /**
     * Fixes the target size in pixels instead of using the measured size of the target view.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * Placeholder shown while the load runs; error and fallback further down cover failed loads
     * and null models.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Orders this load against other loads that Glide has queued.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Sets one decoder or encoder option; a later set with the same option replaces the earlier
     * value.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, y);
    }

    /**
     * The signature becomes part of the cache key, so changing it makes the same model load again
     * instead of hitting the cache.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Scales the target size, so 0.5 on a 400 by 300 target decodes at 200 by 150; the superclass
     * rejects values outside 0 to 1.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float v) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(v);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    /**
     * addListener appends to the listener list, while listener near the end of the class replaces
     * the whole list.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>) super.theme(theme);
    }

    /**
     * Merges another option set into this one; getDownloadOnlyRequest relies on this override
     * keeping the ImageRequestBuilder type.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Runs a second load at a fraction of the target size alongside the full one, so 0.1 on a 500
     * pixel target asks for 50.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * After autoClone, each option change is made on a clone and leaves this builder as it was.
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> autoClone() {
        return (ImageRequestBuilder<TranscodeType>) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * Converts the list for the varargs overload; the array is a raw RequestBuilder array because
     * Java cannot create a generic one, hence the suppressed warning. A null list is passed on as
     * a null array and an empty list as an empty array.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnails) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnails == null ? null : thumbnails.toArray(new RequestBuilder[0]));
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @SafeVarargs
    @CheckResult
    @Override
    public final ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Timeout in milliseconds for fetching the data; negative values are outside the annotated
     * range.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        return (ImageRequestBuilder<TranscodeType>) super.timeout(timeout);
    }

    /**
     * Returns an independent copy; options changed on the copy do not reach this builder.
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Replaces earlier transformations with this one; the Bitmap form also covers drawables that
     * wrap a bitmap.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Limits the resource class the data is decoded into before it is transcoded.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> transform(@NonNull Class<Y> transcodeClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transcodeClass, transformation);
    }

    /**
     * Rules out hardware bitmaps, whose pixels cannot be read or drawn in software.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (ImageRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Several transformations are combined and applied in the order given.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Chooses what goes into the disk cache: the source data, the decoded resource, both, neither,
     * or an automatic choice.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Removes the transition, so the resource appears without a cross-fade.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Clears all transformations and stops the target view's scale type from adding one.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> dontTransform() {
        return (ImageRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }

    /**
     * Picks how the source is reduced toward the target size during decoding.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean b) {
        return (ImageRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(b);
    }

    /**
     * Controls how transformed bitmaps are re-encoded for the disk cache; encodeQuality below
     * takes 0 to 100.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Drawable shown when the load fails.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.error(drawable);
    }

    /**
     * Runs a whole second request when this one fails; passing null clears it, which error(Object)
     * does on its clone.
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (ImageRequestBuilder<TranscodeType>) super.error(requestBuilder);
    }

    /**
     * Clearing error and thumbnail on the clone keeps the fallback request from inheriting them,
     * so a failing fallback starts no further fallback and shows no thumbnail. Cloning first
     * leaves this builder's own settings as they are until super.error attaches the result.
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(Object o) {
        // The error request loads o with this request's options.
        return (ImageRequestBuilder<TranscodeType>) super.error(clone().error((RequestBuilder<TranscodeType>) null).thumbnail((RequestBuilder<TranscodeType>) null).load(o));
    }

    /**
     * Fallback is shown when the model is null, as opposed to error, which covers failed loads.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * Sets the preferred bitmap config; PREFER_RGB_565 stores 2 bytes per pixel against 4 for
     * ARGB_8888, halving memory.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.format(format);
    }

    /**
     * Picks the video frame to decode in microseconds, so 2000000 means the two-second mark.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Creates a File-typed copy with the copy constructor and applies the inherited download-only
     * options to it, leaving this builder unchanged; because apply is overridden, no cast is
     * needed.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> getDownloadOnlyRequest() {
        return new ImageRequestBuilder<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

}
