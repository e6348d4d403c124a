/*
 * Carries what the single-praise plugin needs: the base plugin params (activity, lesson and course
 * ids, a fixed plugin type) plus a container supplier, the group id and a fixed x/y position.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise.args;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class SinglePraiseArgs extends PluginParams {
    public ContainerProvider containerProvider;
    public final int posX;
    public final int posY;
    public long groupId;

    public SinglePraiseArgs(ContainerProvider containerProvider, LiveBaseActivity activity, long lessonId, long courseId, long groupId, int posX, int posY){
        // The base constructor takes lessonId before courseId, the same order as this
        // constructor's parameters.
        super(activity, lessonId, courseId, PluginType.WHAT_EVER);
        this.containerProvider = containerProvider;
        this.groupId = groupId;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Supplies the container view group
     */
    public interface ContainerProvider {
        ViewGroup getContainer();
    }
}
