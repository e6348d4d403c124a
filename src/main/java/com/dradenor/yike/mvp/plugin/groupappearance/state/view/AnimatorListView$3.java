/*
 * Runnable that sets one item view of AnimatorListView to a sixth of the container width left
 * after taking off 50 dp, and records that width on the outer view.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.view;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimatorListView$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final /* synthetic */ AnimatorListView this$0;
    final /* synthetic */ View val$itemView;

    AnimatorListView$3(final AnimatorListView this$0, final View val$itemView) {
        this.this$0 = this$0;
        this.val$itemView = val$itemView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container width is read when run executes, so it must run after the container has
        // been laid out; a width of 0 would make the result negative.
        ViewGroup.LayoutParams layoutParams = this.val$itemView.getLayoutParams();
        // 容器宽度减去 50dp 后六等分
        layoutParams.width = (this.this$0.container.getWidth() - DensityUtil.dp2px(50.0f)) / 6;
        this$0.itemWidth = layoutParams.width;
        // Layout params changed in place take effect only after requestLayout.
        this.val$itemView.requestLayout();
    }
}
