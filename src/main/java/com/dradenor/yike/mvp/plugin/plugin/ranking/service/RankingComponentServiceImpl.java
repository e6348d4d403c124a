/*
 * Ranking component that, when built, removes older ranking frames from the host container, adds a
 * new empty frame, and creates a RankingPlugin that draws into that frame for the current group.
 * Its public methods forward to the plugin only while one exists. onDestroy drops the plugin, so
 * every later call does nothing and isShowing reports false.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassData;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.dradenor.yike.mvp.plugin.plugin.ranking.RankingPlugin;
import com.dradenor.yike.mvp.plugin.plugin.ranking.view.RankingResultView;

@ComponentAlias(name = "能量排行榜")
public class RankingComponentServiceImpl extends AbsComponentService implements RankingService {
    private ViewGroup container;
    private RankingPlugin plugin;
    protected long classId;
    protected long lessonId;

    /**
     * Fields are assigned before initView runs because it reads container, classId and lessonId.
     */
    public RankingComponentServiceImpl(ComponentServices.ComponentHost host, ViewGroup container, long classId, long lessonId) {
        super(host);
        this.container = container;
        this.classId = classId;
        this.lessonId = lessonId;
        initView();
    }

    private void initView() {
        // 防止多次创建
        removeExistingRankingViews();
        // 创建view
        RankingComponent view = new RankingComponent(host.getActivity());
        container.addView(view);
        // 创建plugin
        long groupId = ClassData.ClassInfoProvider.findClassInfo(classId, lessonId).info.groupInfos.groupId;
        // The provider returns the frame added above, so plugin views go inside that frame and
        // leave with it when a later build removes it.
        plugin = new RankingPlugin((LiveBaseActivity) host.getActivity(), new RankingResultView.ContainerProvider() {
            @Override
            public ViewGroup getContainer() {
                return view;
            }
        }, groupId);
    }

    @Override
    public void show() {
        if (plugin != null) {
            plugin.showRankingProgress();
        }
    }

    @Override
    public void show(boolean isAutoHide) {
        if (plugin != null) {
            plugin.handleCloseMsg(isAutoHide);
        }
    }

    @Override
    public boolean isShowing() {
        return plugin != null && plugin.isRankShowing();
    }

    /**
     * Closes the ranking but keeps the plugin, so show can be called again afterwards.
     */
    @Override
    public void release() {
        if (plugin != null) {
            plugin.closeRank();
        }
    }

    private void removeExistingRankingViews() {
        ViewFinder.removeMatchingViews(container, new ViewFinder.ViewMatcher() {
            @Override
            public boolean instanceOf(View view) {
                return view instanceof RankingComponent;
            }
        });
    }

    /**
     * Empty FrameLayout whose type marks frames made here, so removeExistingRankingViews can find
     * them.
     */
    public static class RankingComponent extends FrameLayout {
        public RankingComponent(Context context) {
            super(context);

        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        plugin = null;
    }
}
