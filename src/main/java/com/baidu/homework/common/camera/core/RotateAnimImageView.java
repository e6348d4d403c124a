package com.baidu.homework.common.camera.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button of the camera screen that turns with the device.
 */
public class RotateAnimImageView extends AppCompatImageView {
    public RotateAnimImageView(Context context) {
        super(context);
    }

    public RotateAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns to angle (degrees) with a short animation. */
    public void setRotate(int angle) {
        animate().rotation(angle).setDuration(200).start();
    }
}
