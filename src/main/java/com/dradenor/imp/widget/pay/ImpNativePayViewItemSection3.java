package com.dradenor.imp.widget.pay;

import android.content.Context;
import android.util.AttributeSet;

/** A pay channel cell of the pay grid; the bottom state draws it without its divider. */
public class ImpNativePayViewItemSection3 extends ImpNativePayViewItemSection2 {
    public ImpNativePayViewItemSection3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In the bottom sheet the cell sits on the sheet's background, else on its own white one. */
    public void setBottomState(boolean bottom) {
        setBackgroundColor(bottom ? 0 : 0xFFFFFFFF);
    }
}
