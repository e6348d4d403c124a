package com.baidu.homework.common.net.img;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry to image loading: {@code ImageLoader.with(context).load(url).into(view)}. Loads follow
 * the lifecycle of the context or view they are started for.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(Glide.with(context));
    }

    public static ImageRequestManager with(Activity activity) {
        return new ImageRequestManager(Glide.with(activity));
    }

    public static ImageRequestManager with(View view) {
        return new ImageRequestManager(Glide.with(view));
    }
}
