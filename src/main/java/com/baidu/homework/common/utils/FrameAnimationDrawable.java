/*
 * Copies a drawable resource into a new animation: each frame and duration of an animation list
 * together with its one-shot setting, or any other drawable as one frame played once.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A frame animation loaded from a drawable resource: the frames of an animation list, or the single
 * drawable shown still.
 */
public class FrameAnimationDrawable extends AnimationDrawable {

    /**
     * Duration given to a plain drawable's only frame.
     */
    static final int SINGLE_FRAME_MILLIS = 100;

    public static FrameAnimationDrawable create(Context context, int resId) {
        FrameAnimationDrawable result = new FrameAnimationDrawable();
        Drawable source = ContextCompat.getDrawable(context, resId);
        if (source instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) source;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                result.addFrame(frames.getFrame(i), frames.getDuration(i));
            }
            result.setOneShot(frames.isOneShot());
        } else if (source != null) {
            result.addFrame(source, SINGLE_FRAME_MILLIS);
            result.setOneShot(true);
        }
        return result;
    }
}
