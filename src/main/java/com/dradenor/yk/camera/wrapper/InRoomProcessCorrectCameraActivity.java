/*
 * Subclass of InRoomCorrectCameraActivity that adds only a public, insertion-ordered LinkedHashMap
 * from integer keys to views.
 */
package com.dradenor.yk.camera.wrapper;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InRoomProcessCorrectCameraActivity extends InRoomCorrectCameraActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<Integer, View> cachedViews = new LinkedHashMap();
}
