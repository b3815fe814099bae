/*
 * Loads images with Glide, either into an ImageView or into a target with no view, and passes each
 * decoded bitmap to an optional PhotoLoaderCallback. The two public load overloads take a Uri or a
 * String. When the context is a CITCoreActivity, they hand the whole request to that activity's
 * loadImage. Otherwise they build options that use the placeholder for both the loading and error
 * states, then choose the with-target or without-target loader depending on whether imageView is
 * null. In the Glide paths here, the callback runs only when a load succeeds, and it always
 * receives null as its ImageView argument.
 */
package com.teldavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.teldavo.screennavigation.CITCoreActivity;

public class PhotoLoader {
    /**
     * Called with the decoded bitmap. The loaders in this class pass null for imageView even when
     * a view was supplied.
     */
    public interface PhotoLoaderCallback { void onResourceReady(Bitmap resource, ImageView imageView); }

    public static void load(Context context, ImageView imageView, Drawable placeHolder, Uri uri, PhotoLoaderCallback callback) {
        // With a CITCoreActivity context, the activity takes the request as given, and none of the
        // options below are built.
        if (context instanceof CITCoreActivity) {
            ((CITCoreActivity) context).loadImage(context, imageView, placeHolder, uri, callback);
        } else {
            // One drawable serves as both placeholder and error image, so a failed load leaves the
            // placeholder showing.
            RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
            try{
                if (imageView == null) {
                    loadImageWithoutTarget(context, options, uri, callback);
                } else {
                    // Clears the previous image before the new request starts, so a reused view
                    // does not keep showing old content while loading.
                    imageView.setImageBitmap(null);
                    loadImageWitTarget(imageView, options, uri, callback);
                }
            } catch (Exception e) {
                // Exceptions thrown while starting the request are only printed, and the callback
                // is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as the Uri overload. The difference is that the String goes to the
     * String loaders, where the with-target path handles URLs ending in .gif separately.
     */
    public static void load(Context context, ImageView imageView, Drawable placeHolder, String uri, PhotoLoaderCallback callback) {
        if (context instanceof CITCoreActivity) {
            ((CITCoreActivity) context).loadImage(context, imageView, placeHolder, uri, callback);
        } else {
            RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
            try{
                if (imageView == null) {
                    loadImageWithoutTarget(context, options, uri, callback);
                } else {
                    imageView.setImageBitmap(null);
                    loadImageWitTarget(imageView, options, uri, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null drawable. A BitmapDrawable that holds a bitmap gives back that
     * bitmap itself. Any other drawable is rendered onto a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Not all drawables have intrinsic dimensions (e.g. color drawables), so fall back to a 1x1 bitmap.
        Bitmap bitmap = (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) ? Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888) : Bitmap
                .createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The drawable is stretched over the whole canvas. For example, a ColorDrawable with no
        // intrinsic size becomes a 1x1 bitmap filled with its color.
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Bitmap request with no view. The result reaches the caller only through the listener,
     * because the withoutView target ignores it.
     */
    public static void loadImageWithoutTarget(Context context, RequestOptions options, Uri uri, PhotoLoaderCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .addListener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide still hand the bitmap on to the target.
                    @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(resource, null);
                        }
                        return false;
                    }
                    // Returning false keeps Glide's default failure handling, so the callback
                    // hears nothing on failure.
                    @Override public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(withoutView());
    }

    /**
     * Unlike the String overload, this has no .gif branch, so a Uri is always loaded as a static
     * bitmap into imageView.
     */
    public static void loadImageWitTarget(ImageView imageView, RequestOptions options, Uri uri, PhotoLoaderCallback callback) {
        try {
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onResourceReady(resource, null);
                            }
                            return false;
                        }
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageWithoutTarget(Context context, RequestOptions options, String url, PhotoLoaderCallback callback) {
        try{
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onResourceReady(resource, null);
                            }
                            return false;
                        }
                        @Override public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(withoutView());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void loadImageWitTarget(ImageView imageView, RequestOptions options, String url, PhotoLoaderCallback callback) {
        // A URL ending in lowercase .gif starts two requests. loadImage puts Glide's default
        // drawable, which can animate, into the view. A separate bitmap request with no view feeds
        // the callback.
        if (url != null && url.endsWith(".gif")) {
            loadImage(imageView, options, url);
            loadImageWithoutTarget(imageView.getContext(), options, url, callback);
        } else {
            try{
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .addListener(new RequestListener<Bitmap>() {
                            @Override public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onResourceReady(resource, null);
                                }
                                return false;
                            }
                            @Override public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /** A target with no view, so that the request runs and its listener is called on the main thread. */
    private static CustomTarget<Bitmap> withoutView() {
        // Created with no size, so Glide decodes at the image's original size. Both methods are
        // empty because the request listener consumes the bitmap.
        return new CustomTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            }
            @Override public void onLoadCleared(Drawable placeholder) {
            }
        };
    }

    /**
     * Loads without asBitmap, so the view gets whatever drawable type Glide decodes by default for
     * the URL.
     */
    public static void loadImage(ImageView imageView, RequestOptions options, String url) {
        try{
            Glide.with(imageView.getContext())
                    .load(url).apply(options)
                    .into(imageView);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
