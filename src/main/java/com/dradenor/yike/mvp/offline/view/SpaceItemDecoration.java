/*
 * Item decoration that gives every RecyclerView item fixed left, right and top spacing in pixels,
 * with its own top spacing for the item at layout position 0.
 */
package com.dradenor.yike.mvp.offline.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int firstTopSpace;
    private final int leftSpace;
    private final int rightSpace;
    private final int topSpace;

    /**
     * Arguments are left, top, first-item top, right, in dp; for (8, 4, 12, 8) item 0 gets a 12dp
     * top gap and the rest 4dp.
     */
    public SpaceItemDecoration(int left, int top, int i, int i2) {
        this.leftSpace = DensityUtil.dp2px(((float) left) * 1.0f);
        this.rightSpace = DensityUtil.dp2px(((float) i2) * 1.0f);
        this.firstTopSpace = DensityUtil.dp2px(((float) i) * 1.0f);
        this.topSpace = DensityUtil.dp2px(((float) top) * 1.0f);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 42092, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        rect.left = this.leftSpace;
        rect.right = this.rightSpace;
        // Bottom is never set here. An unknown position (-1) gets topSpace like any other item.
        if (recyclerView.getChildLayoutPosition(view) == 0) {
            rect.top = this.firstTopSpace;
        } else {
            rect.top = this.topSpace;
        }
    }
}
