/*
 * Holds the preview Point that getPoint hands to FocusAreaManager. The field is null until
 * assigned, and while it is null, getFocusRect returns null.
 */
package com.dradenor.yk.camera;

import android.graphics.Point;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.regex.Pattern;

public final class PointHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private static final String TAG = "O000000o";
    private Point point;

    Point getPoint() {
        return this.point;
    }
}
