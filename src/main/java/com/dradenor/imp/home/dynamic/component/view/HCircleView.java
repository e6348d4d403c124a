/*
 * Draws its picture cropped to a circle that fills the shorter side of the view, and draws an
 * outline ring over the edge when a border width is set. The color and width setters only change
 * the paint and ask for a redraw; onDraw builds the shader again from the current bitmap each
 * time.
 */
package com.dradenor.imp.home.dynamic.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

/** A round picture (an avatar) with an optional ring around it. */
public class HCircleView extends AppCompatImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private int borderWidth;

    public HCircleView(Context context) {
        super(context);
        // Stroke style makes the ring paint draw only an outline.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        float size = Math.min(getWidth(), getHeight());
        // Drawables that are not bitmaps, or a view that has no size yet, fall back to the normal
        // image drawing.
        if (!(drawable instanceof BitmapDrawable) || size <= 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // An empty bitmap draws nothing; without this check the scale below would divide by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Center crop: the shorter bitmap side is scaled to the view size and the longer side is
        // centered. For a 100 px view and a 200 x 100 bitmap, the scale is 1 and the shift is -50
        // on x, so the middle 100 columns show.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - bitmap.getWidth() * scale) / 2f, (size - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        float radius = size / 2f;
        // The stroke is centered on its path, so taking half the border off the radius keeps the
        // ring inside the view: a size of 100 and a border of 4 give a radius of 48, with the ring
        // from 46 to 50.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2f, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
    }
}
