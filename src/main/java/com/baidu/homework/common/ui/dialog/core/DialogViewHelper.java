package com.baidu.homework.common.ui.dialog.core;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Small view tweaks of the dialogs.
 */
public final class DialogViewHelper {
    private DialogViewHelper() {
    }

    /** Puts a one-pixel divider line above the dialog's content (for vertical layouts). */
    public static void addDivider(View root) {
        if (!(root instanceof LinearLayout)) {
            return;
        }
        View line = new View(root.getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        ((ViewGroup) root).addView(line, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
