package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that can show the app's icon-font glyphs among its text: it uses the icon font
 * (assets/fonts/icomoon.ttf) when the app ships it.
 */
public class TextViewWithIcomoonFont extends AppCompatTextView {
    private static Typeface iconFont;
    private static boolean iconFontLoaded;

    public TextViewWithIcomoonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = iconFont(context);
        if (font != null) {
            setTypeface(font);
        }
    }

    private static synchronized Typeface iconFont(Context context) {
        if (!iconFontLoaded) {
            iconFontLoaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        return iconFont;
    }
}
