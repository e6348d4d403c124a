/*
 * Draws its image clipped to a rounded rectangle whose corner radii come from the current rids
 * array. The constructors build preset arrays with a 15 dp radius converted to pixels, and init
 * creates the reusable Path and RectF. A caller passes a preset from a getter to setRids, which
 * stores it and requests a redraw. onSizeChanged and onDraw keep the rectangle matched to the view
 * size, and onDraw rebuilds the path and clips before the image is drawn.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MixRoundImageView extends AppCompatImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Radii follow the Path.addRoundRect order: an x and y pair for top-left, top-right,
     * bottom-right, then bottom-left. This preset rounds only the two left corners.
     */
    private final float[] leftRids;
    private final float[] allRids;
    /**
     * middleRids leaves all corners square, and lastRids rounds only the top-right and
     * bottom-right corners.
     */
    private final float[] middleRids;
    private final float[] lastRids;
    private RectF rectF;
    private float[] rids;
    private Path path;

    public MixRoundImageView(Context context) {
        super(context);
        leftRids = new float[]{dpToPx(15), dpToPx(15), 0, 0, 0, 0, dpToPx(15), dpToPx(15)};
        allRids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        middleRids = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        lastRids = new float[]{0, 0, dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), 0, 0};
        // Starts with all four corners rounded, in its own array separate from allRids.
        rids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        init();
    }

    public MixRoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        leftRids = new float[]{dpToPx(15), dpToPx(15), 0, 0, 0, 0, dpToPx(15), dpToPx(15)};
        allRids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        middleRids = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        lastRids = new float[]{0, 0, dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), 0, 0};
        rids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        init();
    }

    public MixRoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        leftRids = new float[]{dpToPx(15), dpToPx(15), 0, 0, 0, 0, dpToPx(15), dpToPx(15)};
        allRids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        middleRids = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        lastRids = new float[]{0, 0, dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), 0, 0};
        rids = new float[]{dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15)};
        init();
    }

    /**
     * Returns the preset array itself, so writing into it changes the preset and, if it was passed
     * to setRids, this view's corners.
     */
    public float[] getLeftRids() {
        return leftRids;
    }

    public float[] getMiddleRids() {
        return middleRids;
    }

    public float[] getLastRids() {
        return lastRids;
    }

    public float[] getAllRids() {
        return allRids;
    }

    /**
     * Keeps the array reference rather than a copy, and Path.addRoundRect needs at least eight
     * values in it. invalidate makes onDraw run again with the new corners.
     */
    public void setRids(float[] floats) {
        if (PatchProxy.proxy(new Object[]{floats}, this, changeQuickRedirect, false, 46087, new Class[]{float[].class}, Void.TYPE).isSupported) {
            return;
        }
        this.rids = floats;
        invalidate();
    }

    private float dpToPx(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 46088, new Class[]{Float.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        return DensityUtil.dpToPx(f);
    }

    /**
     * If the patch proxy intercepts this call, path and rectF stay null, which is why
     * onSizeChanged and onDraw create them on demand.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.path = new Path();
        this.rectF = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 46090, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.rectF == null) {
            this.rectF = new RectF(0, 0, w, h);
        }
        // Resizes the rectangle only when a dimension changed; for example, going from 0 by 0 to
        // 300 by 200 sets it to 0, 0, 300, 200.
        if (w != oldw || h != oldh) {
            this.rectF.set(0, 0, w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 46091, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.path == null) {
            this.path = new Path();
        }
        int width = getWidth();
        int height = getHeight();
        if (this.rectF == null) {
            this.rectF = new RectF(0, 0, width, height);
        } else {
            // Rechecks the size at draw time so the clip matches the current width and height even
            // if onSizeChanged has not updated the rectangle.
            if (this.rectF.height() != height || this.rectF.width() != width) {
                this.rectF.set(0, 0, width, height);
            }
        }
        // Resetting first keeps earlier rounded rectangles from piling up in the reused path.
        this.path.reset();
        this.path.addRoundRect(this.rectF, this.rids, Path.Direction.CW);
        // Clipping must come before super.onDraw; otherwise the image is drawn with square
        // corners.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }
}
