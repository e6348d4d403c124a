/*
 * Shows a group's ranking list in the inherited RecyclerView by wrapping a RankingResultAdpater in
 * a SlideInLeftAnimatorAdapter that is built once and then reused. bindData fills the list at most
 * once per display cycle: the dataLoaded flag blocks further binds until showDefault or hide
 * clears it. showDefault calls cancelAutoHide before showing, hasAutoHide returns true, and hide
 * empties the list 200 ms later through the inherited handler.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.adpater.RankingResultAdpater;
import com.dradenor.yike.mvp.plugin.plugin.ranking.adpater.SlideInLeftAnimatorAdapter;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;

public class RankingResultView2 extends RankingResultView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inner adapter that holds the rows; bindData and the delayed clear in hide write to it, while
     * the list itself is given the wrapper.
     */
    private RankingResultAdpater resultAdapter;
    private SlideInLeftAnimatorAdapter animatorAdapter;
    /**
     * True after a successful bind; showDefault and hide reset it, so a second bindData in the
     * same cycle is ignored.
     */
    private boolean dataLoaded = false;

    public RankingResultView2(Activity activity, ContainerProvider containerProvider, long groupId) {
        super(activity, containerProvider, groupId);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // If PatchProxy reports the call as supported, its result is returned instead of running
        // the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46868, new Class[0], RecyclerView.Adapter.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.Adapter) proxyResult.result;
        }
        // Both adapters are built together, so a later call returns the same wrapper and the inner
        // adapter keeps its rows.
        if (resultAdapter != null && animatorAdapter != null) {
            return animatorAdapter;
        }

        resultAdapter = new RankingResultAdpater(activity, groupId);
        animatorAdapter = new SlideInLeftAnimatorAdapter(resultAdapter, recyclerView);
        return animatorAdapter;
    }

    @Override
    public void bindData(RankingData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46869, new Class[]{RankingData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null || dataLoaded) {
            return;
        }

        // An empty or missing groupInfo leaves the view and the flag untouched.
        if (data.groupInfo == null || data.groupInfo.size() <= 0) {
            return;
        }

        // showDefault resets dataLoaded and cancels auto-hide before the parent shows the view;
        // the flag is set again at the end of this method.
        if (!isShowing()) {
            showDefault();
        }
        // createAdapter must run before setData, because on the first bind resultAdapter is still
        // null until it is built here.
        RecyclerView.Adapter adapter = createAdapter();
        resultAdapter.setData(data.groupInfo);
        recyclerView.setAdapter(adapter);
        dataLoaded = true;
    }

    @Override
    public void showDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46870, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cancelAutoHide();
        dataLoaded = false;
        super.showDefault();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46871, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.hide();
        dataLoaded = false;
        // The rows stay in the adapter for 200 ms after hiding and are then cleared; the check
        // skips the clear when recyclerView or its context is gone.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46872, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                RankingPlugin.logger.e("", "closeRank mResultView postDelayed msg");
                if (recyclerView == null || recyclerView.getContext() == null) {
                    return;
                }
                RankingPlugin.logger.e("", "closeRank mResultView postDelayed msg clear data");
                resultAdapter.setData(null);
                resultAdapter.notifyDataSetChanged();
            }
        }, 200);

    }

    @Override
    public int getLayoutId() {
        return R.layout.common_ui_ranking_list_view2;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ranking_result_list;
    }

    @Override
    public boolean hasAutoHide() {
        return true;
    }
}
