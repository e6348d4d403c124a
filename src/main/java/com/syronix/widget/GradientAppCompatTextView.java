package com.syronix.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is painted with a horizontal colour gradient, or in one plain colour after
 * {@link #setDefaultColor(int)}.
 */
public class GradientAppCompatTextView extends AppCompatTextView {
    private int[] colors;
    private float[] positions;

    public GradientAppCompatTextView(Context context) {
        super(context);
    }

    public GradientAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Paints the text with these colours at these relative positions (0..1, may be null for even spacing). */
    public void setGradientColor(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions != null && colors != null && positions.length == colors.length ? positions : null;
        applyShader(getWidth());
        invalidate();
    }

    /** Drops the gradient and paints the text in one colour. */
    public void setDefaultColor(int color) {
        colors = null;
        positions = null;
        getPaint().setShader(null);
        setTextColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader(w);
    }

    private void applyShader(int width) {
        if (colors == null || colors.length < 2 || width <= 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP));
    }
}
