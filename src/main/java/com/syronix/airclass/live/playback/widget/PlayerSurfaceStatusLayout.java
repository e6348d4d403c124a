/*
 * A semi-transparent cover whose text and visibility follow its single status field. setStatus
 * picks the message and shows the cover for loading, no network and error, and hides it for
 * normal. The click listener set in the constructor reads that field, so a tap retries only while
 * the status is error.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The cover over a playback's player that says what it is doing: loading, no network, or failed
 * (tap to retry). It is hidden while the video plays normally.
 */
public class PlayerSurfaceStatusLayout extends FrameLayout {

    public enum SurfaceStatus {
        STATUS_NORMAL,
        STATUS_LOADING,
        STATUS_NO_NET,
        STATUS_ERROR
    }

    private final TextView text;
    private SurfaceStatus status = SurfaceStatus.STATUS_NORMAL;
    private View.OnClickListener retryListener;

    public PlayerSurfaceStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Setting a click listener makes the cover clickable, so while it is visible it takes taps
        // meant for the player beneath it; only the error state passes them on to the retry
        // listener.
        setOnClickListener(v -> {
            if (this.status == SurfaceStatus.STATUS_ERROR && retryListener != null) {
                retryListener.onClick(v);
            }
        });
        // Leaves a new cover hidden, with empty text, until a status is set.
        setStatus(SurfaceStatus.STATUS_NORMAL);
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setStatus(SurfaceStatus status) {
        this.status = status;
        // Switching on a null status throws, so callers must pass a value.
        switch (status) {
            case STATUS_LOADING:
                text.setText("加载中…");
                setVisibility(VISIBLE);
                break;
            case STATUS_NO_NET:
                text.setText("网络连接已断开，请检查网络");
                setVisibility(VISIBLE);
                break;
            case STATUS_ERROR:
                text.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            default:
                text.setText("");
                setVisibility(GONE);
                break;
        }
    }

    public SurfaceStatus getStatus() {
        return status;
    }
}
