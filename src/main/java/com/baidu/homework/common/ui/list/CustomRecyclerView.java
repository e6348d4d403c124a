/*
 * Turns taps and long presses on a RecyclerView's rows into callbacks that carry the touched child
 * view and its adapter position. One GestureDetector watches the touches the list sees through an
 * item-touch listener. A tap is reported from that listener and a long press from the detector's
 * own callback. Both skip touches that miss a row or whose row has no adapter position. The
 * listener never intercepts, so rows and scrolling keep their normal touch handling.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps on its rows to an {@link OnItemClickListener}.
 */
public class CustomRecyclerView extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View child, int position);

        default void onItemLongClick(View child, int position) {
        }
    }

    private OnItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true on the up
                // event of a tap, which is how the touch listener below recognises one.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (itemClickListener == null) {
                    return;
                }
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = getChildAdapterPosition(child);
                    // Rows without an adapter position, such as one being removed, are ignored.
                    if (position != NO_POSITION) {
                        itemClickListener.onItemLongClick(child, position);
                    }
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Because of the short-circuit, the detector only receives events while a listener
                // is set, so long presses are also detected only then.
                if (itemClickListener != null && tapDetector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != NO_POSITION) {
                            itemClickListener.onItemClick(child, position);
                        }
                    }
                }
                // Always false: the list never takes the gesture away from its rows, and the click
                // is only a side effect of watching it.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
