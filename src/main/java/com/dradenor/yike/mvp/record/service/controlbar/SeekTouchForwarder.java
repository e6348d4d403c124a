/*
 * Forwards touches on a root view to a playback seek bar. Touches inside a vertical band around
 * the bar are rebuilt as a single-pointer event in the bar's coordinates, with Y at the bar's
 * middle and X clamped to its width. The bar's return value decides whether the root consumes the
 * touch.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;

/**
 * 进度条区域触摸事件转发器
 * 当触摸点落在进度条上下 500px 范围内时，将事件转发给进度条处理
 * 同时处理 X 超出进度条范围的 clamp，避免负坐标或超出宽度
 */
public class SeekTouchForwarder {

    /**
     * 绑定进度条区域触摸转发
     */
    public void bindTouchForwarding(final PlaybackSeekView seekBar, ViewGroup mRootView) {
        // This replaces any touch listener already set on the root view.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (seekBar == null || seekBar.getVisibility() != View.VISIBLE) {
                    return false;
                }
                Rect seekBounds = new Rect();
                // getHitRect reports the bar's bounds in its parent's coordinates, and these are
                // compared directly with the root's event coordinates.
                seekBar.getHitRect(seekBounds);
                float y = event.getY();
                if (y >= seekBounds.top - 500 && y <= seekBounds.bottom + 500) {
                    // 将 Y 坐标映射到进度条中线
                    float seekCenterY = seekBounds.height() / 2f;
                    float seekX = event.getX() - seekBounds.left;
                    // 确保 X 在进度条范围内
                    if (seekX <= 0) {
                        seekX = 0;
                    } else if (seekX > seekBounds.width()) {
                        seekX = seekBounds.width();
                    }
                    MotionEvent newEvent = MotionEvent.obtain(
                            event.getDownTime(),
                            event.getEventTime(),
                            event.getAction(),
                            seekX, seekCenterY,
                            event.getMetaState());
                    boolean handled = seekBar.onTouchEvent(newEvent);
                    // The copy comes from MotionEvent's pool, so it is recycled once the bar has
                    // handled it.
                    newEvent.recycle();
                    return handled;
                }
                return false;
            }
        });
    }
}
