package com.dradenor.yk.camera.wrapper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view the camera pages turn with the device; RotateAnimHelper animates it. */
public class RotateAnimTextView extends AppCompatTextView {
    public RotateAnimTextView(Context context) {
        super(context);
    }

    public RotateAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the view about its centre to the given angle in degrees. */
    public void setRotate(float degree) {
        setRotation(degree);
    }
}
