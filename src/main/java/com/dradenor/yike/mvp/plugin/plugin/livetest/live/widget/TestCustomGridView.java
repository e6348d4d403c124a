/*
 * A GridView that measures its height with an AT_MOST limit near the largest allowed size, so
 * every row is laid out and the grid shows all of its items at full height.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 适应ScrollView的GridView，展开显示全部条目
 *
 */

public class TestCustomGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TestCustomGridView(Context context) {
        super(context);
    }

    public TestCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestCustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returns without measuring when a patch handles the call.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false,
                46652, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        /**
         * 以最大高度测量，使GridView在ScrollView中显示全部条目
         */
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST
        );
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size the spec can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
