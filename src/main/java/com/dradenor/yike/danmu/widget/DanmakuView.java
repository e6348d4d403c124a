/*
 * Renders timed text comments with its own pausable clock based on SystemClock.uptimeMillis. Items
 * arrive through addDanmaku from any thread into a list guarded by its own monitor. Each onDraw,
 * after prepare and start, reads the clock, slides every due item leftward, gives newly due items
 * a line in rotation, drops expired ones and requests another frame while anything remains. The
 * callback hears of clock updates, first appearances and the end of drawing.
 */
package com.dradenor.yike.danmu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradenor.yike.danmu.controller.DrawHandler;
import com.dradenor.yike.danmu.controller.IDanmakuView;
import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws flying comments: each one enters at the right edge at its time on the view's clock and
 * crosses the view in {@link #DURATION_MS}, on the next free line.
 */
public class DanmakuView extends View implements IDanmakuView {
    public static final long DURATION_MS = 8000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> items = new ArrayList<>();
    /**
     * Line index given to each item the first time it is due; an item with no entry has not yet
     * been shown, which is how first appearances are detected.
     */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private Object parser;
    private Object config;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseUptime;
    private long pausedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts the view's clock. Comments come later through {@link #addDanmaku}; the parser and the
     * caller's drawing config are kept for the caller.
     */
    public void prepare(Object parser, Object config) {
        this.parser = parser;
        this.config = config;
        // Restarting the clock here makes item times relative to this call; if the view is already
        // paused, the clock stays frozen at 0 until resume.
        baseUptime = SystemClock.uptimeMillis();
        if (paused) {
            pausedAt = baseUptime;
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    public void showFPS(boolean show) {
        // frame rate is not drawn on this view
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isViewReady() {
        return prepared && getWidth() > 0;
    }

    public boolean isPaused() {
        return paused;
    }

    /** ms on the view's clock. */
    public long getCurrentTime() {
        if (!prepared) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - baseUptime;
    }

    public void start() {
        started = true;
        resume();
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            // Example: paused at clock 5000 and resumed 3000 ms later, baseUptime grows by 3000,
            // so the clock continues from 5000 instead of jumping to 8000.
            baseUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
        postInvalidateOnAnimation();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidateOnAnimation();
    }

    public void removeAllDanmakus(boolean isClearDrawingCache) {
        synchronized (items) {
            items.clear();
            lines.clear();
        }
        invalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (remeasure && danmaku != null) {
            danmaku.paintWidth = 0;
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        // Clickable makes the view accept the down event, so the later up event reaches
        // onTouchEvent.
        setClickable(listener != null);
    }

    public void release() {
        started = false;
        prepared = false;
        removeAllDanmakus(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !prepared) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + 8;
        int lineCount = Math.max(1, (int) (getHeight() / lineHeight));
        List<BaseDanmaku> shown = new ArrayList<>();
        boolean pending = false;
        synchronized (items) {
            // Iterates a copy so expired items can be removed from the list inside the loop.
            for (BaseDanmaku d : new ArrayList<>(items)) {
                long elapsed = now - d.getTime();
                if (elapsed < 0) {
                    pending = true;
                    continue;
                }
                // An item whose time is already more than DURATION_MS past is dropped on its first
                // frame without ever being drawn or reported.
                if (elapsed > DURATION_MS) {
                    items.remove(d);
                    lines.remove(d);
                    continue;
                }
                if (!lines.containsKey(d)) {
                    lines.put(d, nextLine++ % lineCount);
                    shown.add(d);
                }
                if (d.paintWidth <= 0) {
                    d.paintWidth = paint.measureText(d.text == null ? "" : d.text) + 2 * d.padding;
                }
                // Slides from the right edge at elapsed 0 to fully off the left edge at
                // DURATION_MS; width 1000, text width 200 and elapsed 4000 give 1000 - 1200 * 0.5
                // = 400.
                float x = getWidth() - (getWidth() + d.paintWidth) * elapsed / DURATION_MS;
                float y = lines.get(d) * lineHeight - metrics.ascent;
                paint.setColor(d.textColor == 0 ? Color.WHITE : d.textColor);
                paint.setShadowLayer(2, 0, 0, d.textShadowColor == 0 ? Color.BLACK : d.textShadowColor);
                canvas.drawText(d.text == null ? "" : d.text, x + d.padding, y, paint);
                // Drawn items also count as pending, so frames keep coming until every item has
                // left the screen.
                pending = true;
            }
        }
        if (callback != null) {
            for (BaseDanmaku d : shown) {
                callback.danmakuShown(d);
            }
        }
        // While paused no frame is posted, leaving the last frame in place until resume posts one;
        // drawingFinished fires on a draw that finds nothing due or waiting.
        if (pending && !paused) {
            postInvalidateOnAnimation();
        } else if (!pending && callback != null) {
            callback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            clickListener.onViewClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
