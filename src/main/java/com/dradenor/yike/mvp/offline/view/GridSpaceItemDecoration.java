/*
 * Sets per-item offsets for a grid RecyclerView from each item's layout position and the column
 * count. Spacings arrive in dp and are converted to pixels once, in the constructor.
 * getItemOffsets then picks the left and right offsets by column and the top offset by row, and
 * leaves the bottom offset untouched.
 */
package com.dradenor.yike.mvp.offline.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网格列表的 item 间距
 * <p>
 * 上下左右指的是 每个view 的item
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int spanCount;
    private final int horizontalSpacing;
    private final int edgeSpacing;
    private final int bottomSpacing;
    private final int firstRowTopSpacing;
    private final int rowSpacing;

    /**
     * 构造函数，间距单位为 dp
     * @param spanCount 列数
     * @param horizontalSpacing 第一列左间距，其余列右间距
     * @param edgeSpacing 非第一列的左间距
     * @param rowSpacing 非第一行的上间距
     * @param firstRowTopSpacing 第一行上间距
     * @param bottomSpacing 保存但未参与计算
     */
    public GridSpaceItemDecoration(int spanCount, int horizontalSpacing, int edgeSpacing, int rowSpacing, int firstRowTopSpacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = DensityUtil.dp2px((float) horizontalSpacing);
        this.edgeSpacing = DensityUtil.dp2px((float) edgeSpacing);
        this.bottomSpacing = DensityUtil.dp2px((float) bottomSpacing);
        this.firstRowTopSpacing = DensityUtil.dp2px((float) firstRowTopSpacing);
        this.rowSpacing = DensityUtil.dp2px((float) rowSpacing);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // A patch redirect, when present, replaces the whole offset calculation.
        if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 42031, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        // Example with spanCount 3: positions 0, 3 and 6 take the first-column branch, while
        // position 4 gets left edgeSpacing and right horizontalSpacing. spanCount must be nonzero,
        // or the modulo throws ArithmeticException.
        if (childLayoutPosition % this.spanCount == 0) {
            // 第一列
            rect.left = this.horizontalSpacing;
            rect.right = 0;
        } else {
            rect.left = this.edgeSpacing;
            rect.right = this.horizontalSpacing;
        }
        // Positions 0 to spanCount - 1 form the first row. With spanCount 3, position 2 gets
        // firstRowTopSpacing and position 3 gets rowSpacing.
        if (childLayoutPosition < this.spanCount) {
            // 第一行
            rect.top = this.firstRowTopSpacing;
        } else {
            rect.top = this.rowSpacing;
        }
    }
}
