/*
 * Runs text bubbles right to left across the widget in rows. setModels resets everything and then
 * posts a start that launches one comment per row, each row 1200 ms after the one above. Each
 * comment animates linearly over 6000 ms from one width right to one width left. Past half its run
 * it launches the row's next comment, and at the end it removes itself. models, next and running
 * are shared by all rows, so comments are dealt in turn across rows.
 */
package com.dradenor.imp.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bullet comments running right to left across the widget in a number of rows; the comments are
 * shown in turn, each row starting its next one as the last leaves.
 */
public class DanMuWidget extends FrameLayout {
    /**
     * A row's next comment starts once the current one passes half of this, so each row begins a
     * new comment about every 3000 ms.
     */
    private static final long DURATION = 6000;
    private final List<String> models = new ArrayList<>();
    private final List<ObjectAnimator> running = new ArrayList<>();
    private int rows = 1;
    private int next;

    public DanMuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(true);
    }

    /** The form with attrs and defStyleAttr left out by the mask's bits 2 and 4. */
    public DanMuWidget(Context context, AttributeSet attrs, int defStyleAttr, int mask, Object marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public void setRow(int row) {
        // Values below 1 become 1. The posted start in setModels reads rows, so set this before
        // setModels.
        rows = Math.max(1, row);
    }

    /** Starts showing these comments, replacing the ones shown before. */
    public void setModels(List<String> list) {
        // Clears the previous list's animators and views before the new list is copied in; a null
        // list leaves the widget empty.
        stop();
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
        next = 0;
        if (!models.isEmpty()) {
            // With 3 comments and 2 rows, row 0 takes comment 0 at once and row 1 takes comment 1,
            // shown after 1200 ms. Row 0 passes half at 3000 ms and takes comment 2, then row 1 at
            // 4200 ms takes comment 0.
            post(() -> {
                for (int row = 0; row < rows; row++) {
                    launch(row, row * 1200L);
                }
            });
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void launch(int row, long delay) {
        // Keeps the modulo below from dividing by a zero size.
        if (models.isEmpty()) {
            return;
        }
        TextView item = new TextView(getContext());
        item.setText(models.get(next));
        next = (next + 1) % models.size();
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(Color.WHITE);
        item.setSingleLine(true);
        item.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(dp(12));
        item.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows stack 28 dp apart from the top, e.g. row 2 at 56 dp.
        params.topMargin = row * dp(28);
        addView(item, params);
        // Falls back to the screen width when the widget is narrower or not yet measured (width
        // 0), so the bubble starts at or past the right edge.
        float width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", width, -width);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Per-animator flag, so the row's next comment is launched once and not on every later
            // frame.
            private boolean launchedNext;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!launchedNext && animation.getAnimatedFraction() > 0.5f) {
                    launchedNext = true;
                    launch(row, 0);
                }
                // Keeps running limited to comments still moving.
                if (animation.getAnimatedFraction() >= 1f) {
                    removeView(item);
                    running.remove(animation);
                }
            }
        });
        running.add(animator);
        animator.start();
    }

    private void stop() {
        for (ObjectAnimator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators so none keeps adding comments to a detached view.
        stop();
        super.onDetachedFromWindow();
    }
}
