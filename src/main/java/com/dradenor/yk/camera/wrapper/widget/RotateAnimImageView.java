package com.dradenor.yk.camera.wrapper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view the camera pages turn with the device; RotateAnimHelper animates it. */
public class RotateAnimImageView extends AppCompatImageView {
    public RotateAnimImageView(Context context) {
        super(context);
    }

    public RotateAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the view about its centre to the given angle in degrees. */
    public void setRotate(float degree) {
        setRotation(degree);
    }
}
