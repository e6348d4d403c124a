/*
 * Text button that the user can drag within its parent, with a tap that does not drag treated as a
 * click. `onTouchEvent` records the finger's screen position and the view's position on down,
 * moves the view by the finger's offset once that offset passes the touch slop, and on up calls
 * `performClick` only if no drag happened.
 */
package com.work.debugplugin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/** A floating button the user can drag around its parent; a tap without dragging is a click. */
public class DragFloatActionButton extends AppCompatTextView {
    /**
     * Screen coordinates of the down event; moves are measured against these, so the view's own
     * movement does not skew the offset.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The view's position at the down event; each move sets the position from this
                // start plus the total offset, not by adding up small steps.
                startX = getX();
                startY = getY();
                // Reset on every down, so a drag earlier in the gesture history cannot suppress
                // the next tap.
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Below the system touch slop on both axes the gesture can still be a tap. Once
                // `dragging` is set it stays set for the rest of the gesture, even if the finger
                // returns near its start.
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                dragging = true;
                View parent = (View) getParent();
                // Clamps the view inside its parent. Example: parent 1080 px wide, button 200 px,
                // start x 900, dx +300 gives 1200, clamped to 880; dx −1000 gives −100, clamped to
                // 0. Without a parent only the lower bound of 0 applies.
                float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - getWidth();
                float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - getHeight();
                setX(Math.max(0, Math.min(maxX, startX + dx)));
                setY(Math.max(0, Math.min(maxY, startY + dy)));
                return true;
            case MotionEvent.ACTION_UP:
                // A drag ends without a click, so moving the button does not also trigger its
                // action.
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as cancel, go to the default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Passes the click to the normal handling, which runs any listener set on the button.
        return super.performClick();
    }
}
