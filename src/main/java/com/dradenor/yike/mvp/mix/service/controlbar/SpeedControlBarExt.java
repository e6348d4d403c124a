package com.dradenor.yike.mvp.mix.service.controlbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yike.mvp.mix.service.controlbar.view.SpeedPopup;

/**
 * The playback-speed button of a mix room's control bar: a tap opens the speed list, a pick shows
 * the new speed on the button and tells the listener.
 */
public class SpeedControlBarExt {
    static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private boolean landscape;
    private ViewGroup container;
    private SpeedPopup popup;
    private Companion.SpeedListener speedListener;
    private float speed = 1.0f;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Binds the speed bar of the container: the right one in landscape, else the bottom one. */
    public void setContainer(ViewGroup container) {
        this.container = container;
        View bar = speedBar();
        if (bar != null) {
            bar.setOnClickListener(v -> showSpeeds(v));
            showSpeed(bar);
        }
    }

    public void setSpeedListener(Companion.SpeedListener listener) {
        this.speedListener = listener;
    }

    private View speedBar() {
        if (container == null) {
            return null;
        }
        return container.findViewById(landscape ? R.id.cl_live_right_speed_bar : R.id.cl_live_bottom_speed_bar);
    }

    private void showSpeeds(View anchor) {
        if (popup != null) {
            popup.release();
        }
        popup = new SpeedPopup(anchor, SPEEDS, speed, picked -> {
            speed = picked;
            if (popup != null) {
                popup.release();
                popup = null;
            }
            showSpeed(speedBar());
            if (speedListener != null) {
                speedListener.onSpeedChanged(picked);
            }
        });
    }

    private void showSpeed(View bar) {
        if (bar instanceof TextView) {
            ((TextView) bar).setText(speed + "X");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** Receives the playback speed the student picked. */
        public abstract static class SpeedListener {
            public abstract void onSpeedChanged(float speed);
        }
    }
}
