/*
 * LinearLayout that styles its background and an optional rounded border from a WItem.
 * processCommon chooses between a per-corner and a single-radius gradient background. When the
 * item's border width is positive, it also enables drawing and sets up the stroke paint. onDraw
 * then strokes a rounded rectangle inset by half the stroke width.
 */
package com.dradenor.imp.home.dynamic.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class BaseLinearWidget extends LinearLayout {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default values; processCommon overwrites both with pixel values before it sets hasBorder.
     */
    private float borderWidth = 4;
    private float borderRadius = 10;
    private RectF mBorderRect = new RectF();
    private boolean hasBorder;
    // 四个方向的圆角
    private List<Float> globalRadii = Arrays.asList(0.0f, 0.0f, 0.0f, 0.0f);
    private boolean isCustomRadiiSet = false; // 标志是否使用了自定义半径

    public BaseLinearWidget(Context context) {
        this(context, null);
    }

    public BaseLinearWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BaseLinearWidget(Context context,  AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void processCommon(WItem item){
        //检查是否使用统一的圆角
        String borderRadius4 = item.getBorderRadius4();
        if (borderRadius4 != null)
            globalRadii = parseCornersFromString(borderRadius4);
        // True only for a non-blank string that parses to exactly four values, at least one of
        // them non-zero. For example, "8, 8,0,0" gives [8,8,0,0] and true, "0,0,0,0" gives false,
        // and "8,8" gives false because the size is 2.
        this.isCustomRadiiSet = isFourRadius(item.getBorderRadius4(), globalRadii);
        TextStyleUtils.logError("borderRadius4 "+item.getBorderRadius4()+" --borderRadius"+item.getBorderRadius()+
                "  ---"+item.getBorderWidth()+"--"+isCustomRadiiSet, null, 2, null);
        if(isCustomRadiiSet){
            TextStyleUtils.setGradientBackgroundCorners(this,item.getBgColor(), globalRadii.get(0), globalRadii.get(1),
                    globalRadii.get(2), globalRadii.get(3));
        }else {
            TextStyleUtils.setGradientBackground(this,item.getBgColor(), item.getBorderRadius());
        }
        // A null width counts as 0, which means no border is drawn.
        float borderWidth = item.getBorderWidth() !=null ? item.getBorderWidth() : 0;
        if (borderWidth > 0) {
            hasBorder = true;// 需要绘制边框
            // ViewGroups skip onDraw while willNotDraw is set, so without this line the border
            // would never be painted.
            setWillNotDraw(false);// 覆盖 willNotDraw 属性
            // The radius falls back to 10 before conversion when the item has none.
            borderRadius = ViewUtils.numberToPx((Number) ((item.getBorderRadius() != null ? item.getBorderRadius() : 10)));
            this.borderWidth = ViewUtils.numberToPx((Number) (item.getBorderWidth() !=null ? item.getBorderWidth() : 1));
            Paint paint = mBorderPaint;
            paint.setStyle(Paint.Style.STROKE); // 设置绘制风格为描边
            // Without a border color, the paint keeps its previous color, or Paint's default black
            // on first use.
            if (item.getBorderColor() != null) {
                paint.setColor(TextStyleUtils.parseColorSafe(item.getBorderColor()));
            }
            paint.setStrokeWidth(this.borderWidth);
            invalidate();// 触发一次重新绘制
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            float inset = borderWidth / 2;// 描边是画在路径中心的，所以矩形需要向内缩进一半的线宽，防止描边被裁切
            // For example, a 4px stroke on a 100x50 view gives a rectangle from (2,2) to (98,48).
            float right = getWidth() - inset;
            float bottom = getHeight() - inset;
            mBorderRect.set(inset, inset, right, bottom);
            if (canvas != null) {
                canvas.drawRoundRect(mBorderRect, borderRadius, borderRadius, mBorderPaint);
            }
        }
    }

    // 解析逗号分隔的圆角值，解析失败时返回四个 0
    private final List<Float> parseCornersFromString(String corners) {
        try {
            // The limit of -1 keeps trailing empty parts, so "1,2,3," yields an empty piece that
            // parseFloat rejects, and the catch returns four zeros.
            return Arrays.stream(corners.split(",", -1)).map((part) -> {
                return Float.parseFloat(part.trim());
            }).collect(Collectors.toList());
        } catch (Exception e) {
            return Arrays.asList(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    public final boolean isFourRadius(String borderRadius4,List<Float> globalRadii) {
        if (borderRadius4==null || isBlank(borderRadius4)) return false;
        if (globalRadii.isEmpty()  || globalRadii.size()!=4 ) return false;
       // All-zero radii do not count as custom, so processCommon falls back to the single-radius
       // background.
       return globalRadii.stream().anyMatch(radius-> radius != 0);
    }

    // 全部为空白字符（含不间断空格等）时返回 true
    private static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A char counts as blank if either test accepts it. isWhitespace covers tab and
            // newline, and isSpaceChar covers Unicode space separators.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
