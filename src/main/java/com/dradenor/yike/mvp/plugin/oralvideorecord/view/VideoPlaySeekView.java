/*
 * Turns SeekBar's change listener into three drag reports on an OnSeekListener: the position when
 * a drag starts, each change the user makes, and the position when it ends. The bridge is
 * installed once in the constructor, so setting another OnSeekBarChangeListener on this view would
 * silence the OnSeekListener.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The review page's progress bar (ms); a drag by the user is reported as start, change and end.
 */
public class VideoPlaySeekView extends SeekBar {
    private OnSeekListener onSeekListener;

    public VideoPlaySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code (fromUser false) is not forwarded, so it never looks like
                // a user seek; the listener may be null or set at any time.
                if (fromUser && onSeekListener != null) {
                    onSeekListener.onChangeProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekListener != null) {
                    onSeekListener.onStartChange(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekListener != null) {
                    onSeekListener.onEndChange(seekBar.getProgress());
                }
            }
        });
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.onSeekListener = listener;
    }

    /** A drag of the user on the bar. */
    public interface OnSeekListener {
        void onStartChange(int progress);

        void onChangeProgress(int progress);

        void onEndChange(int progress);
    }
}
