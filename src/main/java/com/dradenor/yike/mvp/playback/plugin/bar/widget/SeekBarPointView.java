/*
 * A View subclass with no behaviour of its own: touch dispatch and handling go to View, except
 * when the PatchProxy check at the start of each method reports the call as handled, in which case
 * its boolean result is returned instead.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 回放拖动条关键点
 */
public class SeekBarPointView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SeekBarPointView(Context context) {
        super(context);
    }

    public SeekBarPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 42708, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every event, a cancel included, goes through as normal.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Like dispatchTouchEvent, this returns View's own result, so clickable and focus handling
        // stay as View defines them.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 42709, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onTouchEvent(event);
    }
}
