/*
 * A centered text view for a sale-discount line: setData takes the component's uid and styles the
 * text from its description, and later page-data refreshes replace the text with the entry whose
 * uid matches. Call setData first; until then the uid is empty and refreshes compare against that.
 */
package com.dradenor.imp.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.Description;
import com.dradenor.imp.models.NativeData;
import com.dradenor.imp.module.ModuleListener;

/**
 * The sale-discount line of a page (component "SA"): the component's own text and look at first,
 * then the text the page data gives for the component's uid.
 */
public class SellDiscountView extends AppCompatTextView implements ModuleListener {
    /**
     * Empty rather than null, so the equals check in refreshModuleData needs no null guard.
     */
    private String uid = "";

    public SellDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The form with attrs left out by the mask's bit 2. */
    public SellDiscountView(Context context, AttributeSet attrs, int mask, Object marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public void setData(ComponentItem item) {
        if (item == null) {
            return;
        }
        // The uid is stored before the description check, so an item without a description still
        // changes which page text matches.
        uid = item.getUid() == null ? "" : item.getUid();
        Description desc = item.getPropsData() == null ? null : item.getPropsData().getDesc();
        if (desc == null) {
            return;
        }
        setText(desc.getText());
        if (desc.getFontSize() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, desc.getFontSize());
        }
        if (!TextUtils.isEmpty(desc.getColor())) {
            // A color string Color.parseColor cannot read throws IllegalArgumentException and is
            // skipped, leaving the current color.
            try {
                setTextColor(Color.parseColor(desc.getColor()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (!TextUtils.isEmpty(desc.getBgColor())) {
            try {
                setBackgroundColor(Color.parseColor(desc.getBgColor()));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void refreshModuleData(NativeData.PageData pageData) {
        if (pageData == null) {
            return;
        }
        for (NativeData.PageData.ZybNaTextItem item : pageData.ZybNaText) {
            // Entries with empty text are passed over, so a later entry with the same uid can
            // still supply text; the first usable one wins.
            if (uid.equals(item.uid) && !TextUtils.isEmpty(item.text)) {
                setText(item.text);
                return;
            }
        }
    }
}
