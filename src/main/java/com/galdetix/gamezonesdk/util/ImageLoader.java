/*
 * Loads images into ImageViews through Glide, using the SDK's Application as the Glide context, so
 * requests follow the application's lifetime rather than a screen's. loadImage forwards Glide's
 * success and failure events to an ImageLoadCallback. loadGif plays a drawable resource as an
 * animated GIF.
 */
package com.galdetix.gamezonesdk.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.callback.ImageLoadCallback;

/**
 * Description : 图片加载工具类
 */
public class ImageLoader {
    public static void loadImage(final ImageView view, String url, final ImageLoadCallback callback) {
        // Both view and callback are required; a null callback skips the load entirely rather than
        // loading without notifications.
        if (null == view || null == callback) {
            return;
        }

        Glide.with(GameZoneSdk.getApplication())
                .load(url)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The callback's boolean is handed back to Glide: true tells Glide the
                        // event was handled, so Glide does not set the error or image on the view
                        // itself.
                        return callback.onLoadFailed();
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return callback.onResourceReady(resource);
                    }
                })
                .into(view);
    }

    public static void loadGif(ImageView view, @DrawableRes int rawId) {
        // Resource id 0 is not a valid resource, so it is treated like a missing view.
        if (null == view || rawId == 0) {
            return;
        }
        // Any exception while setting up the Glide request is printed and swallowed, so a failed
        // GIF does not reach the caller.
        try {
            Glide.with(GameZoneSdk.getApplication())
                    .asGif()
                    .load(rawId)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
