package com.dradenor.yike.danmu.core.model;

import android.graphics.Bitmap;

/** The frame drawn around a danmaku; an image frame replaces the plain one. */
public class Border {
    private final Bitmap image;

    public Border(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
