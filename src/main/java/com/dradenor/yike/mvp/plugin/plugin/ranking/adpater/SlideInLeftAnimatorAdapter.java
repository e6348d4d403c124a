/*
 * Wraps another adapter so that each item view animates translationX from the negated width of the
 * layout manager to 0, sliding in from the left. When that width is 0 or less, a width of 157 dp
 * is used instead.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.adpater;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.syronix.ui.recycleview.adapter.AnimatorAdapter;

public class SlideInLeftAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    public SlideInLeftAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    public Animator[] getAnimators(View view) {
        int width = recyclerView.getLayoutManager().getWidth();

        // 拿不到宽度时使用默认值
        int w = 0 - width;
        if (width <= 0) {
            w = 0 - DensityUtil.dp2px(view.getContext(), 157f);
        }

        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", w, 0f)};
    }
}
