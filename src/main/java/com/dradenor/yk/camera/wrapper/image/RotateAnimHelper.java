/*
 * Animates RotateAnimImageView and RotateAnimTextView widgets to a new rotation angle, keeping the
 * last requested angle in the view's tag. The image and text paths are the same apart from the
 * view type. Each reads the tag and skips the call when the angle is unchanged. It then picks
 * start and end values so that turns between 0 and 270 take the 90-degree path, and drives
 * setRotate from a ValueAnimator. rotateImage and rotateText fix the duration at 200 ms.
 */
package com.dradenor.yk.camera.wrapper.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yk.camera.wrapper.widget.RotateAnimImageView;
import com.dradenor.yk.camera.wrapper.widget.RotateAnimTextView;

public class RotateAnimHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void animateImageRotation(final RotateAnimImageView view, float rotation, int duration) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(rotation), new Integer(duration)}, (Object) null, changeQuickRedirect, true, 53508, new Class[]{RotateAnimImageView.class, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // The tag holds the last requested angle as a Float. A view without one starts from
            // -1, so a first call to 90 animates from -1 to 90. A tag that does not parse as a
            // float makes Float.valueOf throw.
            float current = view.getTag() == null ? -1.0f : Float.valueOf(view.getTag().toString()).floatValue();
            if (current != rotation) {
                // The tag receives the requested angle before any remapping, so after a 0-to-270
                // request it reads 270, not -90.
                view.setTag(Float.valueOf(rotation));
                // Turn the short way between 0 and 270 degrees
                float target = 360.0f;
                // Traces: 0 to 270 runs 0 → -90, 270 to 0 keeps target 360 and runs 270 → 360, and
                // 90 to 180 runs 90 → 180 as given.
                if (current == 0.0f && rotation == 270.0f) {
                    rotation = -90.0f;
                }
                if (!(current == 270.0f && rotation == 0.0f)) {
                    target = rotation;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{current, target});
                // Duration is in milliseconds, as ValueAnimator expects.
                animator.setDuration((long) duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 53512, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                            // Each frame applies the current animated value to the captured view.
                            view.setRotate(((Float) valueAnimator.getAnimatedValue()).floatValue());
                        }
                    }
                });
                animator.start();
            }
        }
    }

    public static void rotateImage(RotateAnimImageView view, float rotation) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(rotation)}, (Object) null, changeQuickRedirect, true, 53511, new Class[]{RotateAnimImageView.class, Float.TYPE}, Void.TYPE).isSupported) {
            animateImageRotation(view, rotation, 200);
        }
    }

    public static void rotateText(RotateAnimTextView view, float rotation) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(rotation)}, (Object) null, changeQuickRedirect, true, 53509, new Class[]{RotateAnimTextView.class, Float.TYPE}, Void.TYPE).isSupported) {
            animateTextRotation(view, rotation, 200);
        }
    }

    public static void animateTextRotation(final RotateAnimTextView view, float rotation, int duration) {
        if (!PatchProxy.proxy(new Object[]{view, new Float(rotation), new Integer(duration)}, (Object) null, changeQuickRedirect, true, 53510, new Class[]{RotateAnimTextView.class, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            float current = view.getTag() == null ? -1.0f : Float.valueOf(view.getTag().toString()).floatValue();
            if (current != rotation) {
                view.setTag(Float.valueOf(rotation));
                // Turn the short way between 0 and 270 degrees
                float target = 360.0f;
                // Same remapping as the image path: 0 to 270 runs 0 → -90, and 270 to 0 runs 270 →
                // 360.
                if (current == 0.0f && rotation == 270.0f) {
                    rotation = -90.0f;
                }
                if (!(current == 270.0f && rotation == 0.0f)) {
                    target = rotation;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{current, target});
                animator.setDuration((long) duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 53513, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                            // Each frame applies the current animated value to the captured text
                            // view.
                            view.setRotate(((Float) valueAnimator.getAnimatedValue()).floatValue());
                        }
                    }
                });
                animator.start();
            }
        }
    }
}
