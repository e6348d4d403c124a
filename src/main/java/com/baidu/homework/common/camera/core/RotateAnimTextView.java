package com.baidu.homework.common.camera.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint of the camera screen that turns with the device.
 */
public class RotateAnimTextView extends AppCompatTextView {
    public RotateAnimTextView(Context context) {
        super(context);
    }

    public RotateAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotate(int angle) {
        animate().rotation(angle).setDuration(200).start();
    }
}
