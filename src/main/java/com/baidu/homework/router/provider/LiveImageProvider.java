/*
 * Loads a URL into an ImageView through Glide, whose request follows the view's lifecycle; a null
 * view or empty URL leaves the view as it was.
 */
package com.baidu.homework.router.provider;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syronix.export.ImageProvider;

/**
 * Loads images of the hybrid pages with Glide.
 */
public class LiveImageProvider implements ImageProvider {
    @Override
    public void loadImage(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}
