/*
 * Adds top spacing above the first item of a RecyclerView and leaves every other item's offsets as
 * they are. The dp value given at construction is converted to pixels on each call.
 */
package com.dradenor.yike.home.gtc2.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainGTCRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Spacing in dp, converted with DensityUtil.dp2px when offsets are computed.
     */
    private float spacing;

    public MainGTCRecyclerItemDecoration(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 36639, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent must already have a LayoutManager attached, because the adapter position is
        // read through it.
        int position = parent.getLayoutManager().getPosition(view);
        if (position == 0) {
            outRect.set(0, DensityUtil.dp2px(spacing), 0, 0);
        }
    }
}
