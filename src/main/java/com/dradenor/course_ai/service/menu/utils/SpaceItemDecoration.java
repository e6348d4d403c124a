/*
 * Adds a vertical gap between consecutive RecyclerView rows by setting a top offset on every row
 * after the first, leaving the other sides of the offset rect untouched.
 */
package com.dradenor.course_ai.service.menu.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The value handed to DensityUtil.dp2px each time offsets are computed, not a stored pixel
     * count.
     */
    private final float spacing;

    public SpaceItemDecoration(float f) {
        this.spacing = f;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 29013, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Every item except the first gets the spacing above it
        if (recyclerView.getChildAdapterPosition(view) > 0) {
            rect.top = DensityUtil.dp2px(this.spacing);
        }
    }
}
