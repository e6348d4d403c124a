/*
 * An ImageView that paints its drawable as a circle, a rounded rectangle (the default) or an oval
 * by filling that shape with a BitmapShader of the image. onMeasure squares the view in circle
 * mode and records the radius, onSizeChanged records the bounds used for the other two shapes, and
 * onDraw rebuilds the shader on each pass, scaling the bitmap to cover the shape from its top-left
 * corner. If no bitmap can be made, drawing falls back to the plain ImageView.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundOvalImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_OVAL = 2;
    /**
     * Corner radius in pixels, passed to drawRoundRect as is, with no dp conversion.
     */
    public static final int DEFAUT_ROUND_RADIUS = 50;
    private int mType = TYPE_ROUND;
    private Paint mPaint;
    private int mRoundRadius;
    /**
     * mWidth and mRadius are set only by onMeasure in circle mode and stay 0 in the other modes.
     */
    private int mWidth;
    private int mHeight;
    private int mRadius;
    private Matrix mMatrix;
    private BitmapShader mBitmapShader;
    /**
     * Whole-view bounds for round and oval drawing; null until onSizeChanged first runs.
     */
    private RectF mRect;

    public RoundOvalImageView(Context context) {
        this(context, null);
    }

    public RoundOvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundOvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46873, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mMatrix = new Matrix();
        mRoundRadius = DEFAUT_ROUND_RADIUS;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 46874, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mType == TYPE_CIRCLE) {
            // Takes the shorter side: a measured size of 120x80 gives mWidth 80, mRadius 40 and an
            // 80x80 view.
            mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            mRadius = mWidth / 2;
            setMeasuredDimension(mWidth, mWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 46875, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        // With no drawable nothing is drawn at all, not even the ImageView's own drawing.
        if (getDrawable() == null) {
            return;
        }
        // No bitmap could be produced, for example for a drawable with no size on a view not yet
        // laid out, so the standard ImageView drawing is used.
        if (!setBitmapShader()) {
            super.onDraw(canvas);
            return;
        }
        if (mType == TYPE_CIRCLE) {
            // Circle centred at (mRadius, mRadius), filling the square set by onMeasure.
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        } else if (mType == TYPE_ROUND) {
            mPaint.setColor(Color.RED);
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
        } else if (mType == TYPE_OVAL) {
            canvas.drawOval(mRect, mPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 46876, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the full width and height in view pixels; padding is not taken off.
        mRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * Builds a fresh shader from the current drawable on every draw and returns false when no
     * bitmap is available. CLAMP repeats the edge pixels wherever the scaled bitmap ends short of
     * the shape.
     */
    private boolean setBitmapShader() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46877, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        Bitmap bmp = drawableToBitmap(drawable);
        if (bmp == null) {
            return false;
        }
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (mType == TYPE_CIRCLE) {
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            // Fits the bitmap's shorter side to the circle: mWidth 80 with a 160x120 bitmap gives
            // a scale of 80/120 ≈ 0.67, so the width becomes about 107 and the circle shows the
            // left part.
            scale = mWidth * 1.0f / bSize;
        } else if (mType == TYPE_ROUND || mType == TYPE_OVAL) {
            // Takes the larger ratio so the bitmap covers the view: a 200x100 view and a 100x100
            // bitmap give max(2, 1) = 2, a 200x200 image whose lower half falls outside.
            scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
        }
        // Only a uniform scale is applied, with no translation, so the image is anchored at the
        // view's top-left.
        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        return true;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 46878, new Class[]{Drawable.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }

        // A BitmapDrawable's bitmap is returned as is, so its own pixel size is used rather than
        // the drawable's intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that reports no intrinsic size (0 or less) is rendered at the view's size
        // instead.
        int w = drawable.getIntrinsicWidth();
        if (w <= 0) {
            w = getWidth();
        }
        int h = drawable.getIntrinsicHeight();
        if (h <= 0) {
            h = getHeight();
        }
        // Before layout both sizes can still be 0; null is then returned and onDraw falls back.
        if (w > 0 && h > 0) {
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bmp;
        }
        return null;
    }

    public int dpTodx(int dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, 46879, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        // Converts with the display density and truncates: 10 dp at density 2.75 gives 27.5,
        // returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        if (PatchProxy.proxy(new Object[]{new Integer(mType)}, this, changeQuickRedirect, false, 46880, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Measures again and redraws only when the value actually changes.
        if (this.mType != mType) {
            this.mType = mType;
            // requestLayout is needed because only circle mode squares the view in onMeasure.
            requestLayout();
            invalidate();
        }
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        if (PatchProxy.proxy(new Object[]{new Integer(roundRadius)}, this, changeQuickRedirect, false, 46881, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (this.mRoundRadius != roundRadius) {
            this.mRoundRadius = roundRadius;
            // The radius does not affect measurement, so a redraw is enough.
            invalidate();
        }
    }
}
