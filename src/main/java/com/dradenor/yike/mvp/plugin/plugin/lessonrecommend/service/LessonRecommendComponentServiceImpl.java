/*
 * Builds a lesson recommendation plugin in its constructor, bound to the caller's container view,
 * and links a signal handler to it as its data source. showRecommend forwards to the plugin.
 * onDestroy detaches the handler and drops the plugin, after which showRecommend does nothing.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.service;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.LessonRecommendContainer;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.LessonRecommendPlugin;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.LessonRecommendSignalHandler;

@ComponentAlias(name = "课程推荐")
public class LessonRecommendComponentServiceImpl extends AbsComponentService implements LessonRecommendService {

    private LessonRecommendPlugin plugin;
    private LessonRecommendSignalHandler presenter;

    public LessonRecommendComponentServiceImpl(ComponentHost host, ViewGroup container, long classId, long lessonId) {
        super(host);
        initPlugin(container, classId, lessonId);
    }

    private void initPlugin(ViewGroup container, long classId, long lessonId) {
        // The time range uses the room's group id, read from room data for this class and lesson,
        // so that data must already be loaded when the constructor runs.
        long id = ClassInfoProvider.getRoomData(classId, lessonId).roomInfo.groupInfos.groupId;
        // The cast requires the host context to be an Activity.
        plugin = new LessonRecommendPlugin((Activity) getHost().getContext(), new LessonRecommendPlugin.TimeRange(id, lessonId), new LessonRecommendContainer() {
            @Override
            public ViewGroup getContainer() {
                return container;
            }
        });
        presenter = new LessonRecommendSignalHandler(plugin);
        // The handler is registered as the plugin's data source so that onDestroy can clear the
        // same instance.
        plugin.setRecommendData(presenter);
    }

    @Override
    public void showRecommend() {
        if (plugin != null) {
            plugin.showRecommend();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (plugin != null) {
            plugin.clearRecommendData(presenter);
        }
        plugin = null;
    }
}
