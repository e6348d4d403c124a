/*
 * Progress-style ranking view that fills a RankingProgressAdpater with each group's row. Tapping
 * the title folds or unfolds the progress panel, and the arrow's selected state means folded.
 * Binding data shows the view with a fresh adapter if it is hidden. Hiding unfolds the panel and
 * clears the rows 200 ms later.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.adpater.RankingProgressAdpater;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;

public class RankingProgressView extends RankingResultView {
    private RankingProgressAdpater adapter;
    private ImageView arrowView;
    private View progressView;

    public RankingProgressView(Activity activity, ContainerProvider container, long groupId) {
        super(activity, container, groupId);
    }

    @Override
    public void onShow() {
        // Runs from the base constructor, so these fields must keep no initializers, or they would
        // be reset to null once super() returns.
        super.onShow();
        progressView = findView(R.id.lv_ranking_progress_layout);
        arrowView = findView(R.id.lv_ranking_progress_close_iv);
        findView(R.id.lv_ranking_progress_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowView.isSelected()) {
                    progressView.setVisibility(View.VISIBLE);
                    arrowView.setSelected(false);
                } else {
                    progressView.setVisibility(View.GONE);
                    arrowView.setSelected(true);
                }
            }
        });
    }

    private void updateData(RankingData data) {
        // When hidden, the view is shown (without auto-hide unless hasAutoHide is overridden), and
        // a fresh adapter replaces the old one before the rows are set.
        if (!isShowing()) {
            showDefault();
            recyclerView.setAdapter(createAdapter());
        }
        adapter.setData(data.groupInfo);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new RankingProgressAdpater(activity, groupId);
        return adapter;
    }

    @Override
    public void hide() {
        super.hide();
        RankingPlugin.logger.e("", "mProgressView hide ");
        // Posted on the shared handler, so cancelAutoHide also drops this reset, for example when
        // a show interrupts the slide-out within the 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RankingPlugin.logger.e("", "mProgressView hide postDelayed msg");
                if (recyclerView == null || recyclerView.getContext() == null) {
                    return;
                }
                RankingPlugin.logger.e("", "mProgressView hide postDelayed msg clear data");
                adapter.setData(null);
                adapter.notifyDataSetChanged();
                // Unfolds the panel again so the next show starts expanded.
                progressView.setVisibility(View.VISIBLE);
                arrowView.setSelected(false);
            }
        }, 200);
    }

    @Override
    public void bindData(RankingData data) {
        updateData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lv_plugin_ranking_progress_view;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.lv_ranking_procress_recycler;
    }
}
