/*
 * Wraps Glide to load a url into an ImageView, cropped to fill the view and with rounded corners,
 * and reports to an optional listener.
 */
package com.veltetor.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from the network into image views (Glide).
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        // Only the application context is kept, so a loader never holds an activity; each
        // getInstance makes a new, cheap loader.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    /** Loads the url into the view, cropped to it with corners of the radius given by radiusRes (a dimen). */
    public void loadImage(String url, ImageView view, int radiusRes, RequestListener<Drawable> listener) {
        // Glide's RoundedCorners rejects a radius of 0, so a dimen that resolves to 0 px becomes 1
        // px. Cropping runs before rounding so the corners fall on the view's bounds. Requests
        // follow the application's lifecycle, not the screen's.
        int radius = Math.max(1, ResourceUtils.getDimensionPixelSize(context, radiusRes));
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))).listener(listener).into(view);
    }
}
