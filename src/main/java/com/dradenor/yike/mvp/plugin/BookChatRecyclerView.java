/*
 * A RecyclerView that fades its content out toward the top edge. init adds an item decoration
 * whose onDraw opens an offscreen layer over the whole view before the children are drawn. Its
 * onDrawOver runs after the children, masks that layer with a vertical alpha gradient and restores
 * it onto the canvas. The decoration's saveCount field carries the layer handle from onDraw to
 * onDrawOver, so the two must run in that order on every frame.
 */
package com.dradenor.yike.mvp.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 顶部渐变的recycleview
 */
public class BookChatRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Alpha ramps from fully transparent at y=0 to opaque at y=60, and CLAMP keeps it opaque below
     * 60.
     */
    private LinearGradient linearGradient;
    //        PorterDuffXfermode是图形混合模式的一种，DST本目标图
    private Paint mPaint = new Paint();
    /**
     * DST_IN keeps what is already drawn and scales its alpha by the paint's alpha, so the
     * gradient works as a mask and adds no color.
     */
    private final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public BookChatRecyclerView(Context context) {
        super(context);
        init();
    }

    public BookChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookChatRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        linearGradient = new LinearGradient(0, 0, 0,
                60, new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        addItemDecoration(new ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int saveCount;

            @Override
            public void onDrawOver(Canvas canvas, RecyclerView recyclerView, State state) {
                if (PatchProxy.proxy(new Object[]{canvas, recyclerView, state}, this, changeQuickRedirect, false, 43294, new Class[]{Canvas.class, RecyclerView.class, State.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDrawOver(canvas, recyclerView, state);
                // At y=0 list pixels vanish, at y=30 they keep about half their alpha, and from
                // y=60 to the 200 px bottom of the rect they stay unchanged.
                mPaint.setXfermode(xfermode);

                mPaint.setShader(linearGradient);
                canvas.drawRect(
                        0f,
                        0f,
                        recyclerView.getRight(),
                        200,
                        mPaint);
                // Cleared so the next frame's saveLayer, which reuses mPaint, composites the layer
                // normally instead of with DST_IN.
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView recyclerView, State state) {
                if (PatchProxy.proxy(new Object[]{canvas, recyclerView, state}, this, changeQuickRedirect, false, 43295, new Class[]{Canvas.class, RecyclerView.class, State.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDraw(canvas, recyclerView, state);
                saveCount = canvas.saveLayer(0.0f, 0.0f, (float) recyclerView.getWidth(), (float) recyclerView.getHeight(), mPaint, 31);
            }
        });
    }
}
