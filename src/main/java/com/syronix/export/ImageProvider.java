package com.syronix.export;

import android.widget.ImageView;

/**
 * Loads images for the hybrid pages.
 */
public interface ImageProvider {
    void loadImage(ImageView view, String url);
}
