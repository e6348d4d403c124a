package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch of the settings pages that tells a listener when the user flips it.
 */
public class SwitchButton extends SwitchCompat {
    /** Told the switch's new state. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (button, checked) -> listener.onCheckedChanged(checked));
    }
}
