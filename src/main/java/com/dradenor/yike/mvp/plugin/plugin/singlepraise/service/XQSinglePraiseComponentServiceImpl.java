/*
 * Exposes single-student praise as a room component service. The constructor builds one
 * XQSinglePraisePlugin bound to the given container, course, lesson and position. sendPraise turns
 * its arguments into a PraiseMessage and hands it to that plugin. onDestroy drops the reference,
 * so later sends do nothing.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise.service;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.args.SinglePraiseArgs;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.XQSinglePraisePlugin;

@ComponentAlias(name = "单人表扬")
public class XQSinglePraiseComponentServiceImpl extends AbsComponentService implements SinglePraiseService{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    
    private XQSinglePraisePlugin plugin;

    public XQSinglePraiseComponentServiceImpl(ComponentHost componentHost, ViewGroup container, long courseId, long lessonId, int posX, int posY) {
        super(componentHost);
        // If the proxy redirects createPlugin, plugin stays null and sendPraise silently does
        // nothing.
        createPlugin(container, courseId, lessonId, posX, posY);
    }

    private void createPlugin(ViewGroup container, long courseId, long lessonId, int posX, int posY){
        if (PatchProxy.proxy(new Object[]{container, courseId, lessonId, posX, posY}, this, changeQuickRedirect, false, 47067, new Class[]{ViewGroup.class, long.class, long.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The group id is looked up once, at construction, from the classroom data for this course
        // and lesson.
        long currentGroupId = ClassInfoProvider.getClassRoomData(courseId, lessonId).classRoomInfo.groupInfos.groupId;
        // The provider captures container, so the plugin always gets the same view group that was
        // passed here.
        plugin = new XQSinglePraisePlugin(new SinglePraiseArgs(new SinglePraiseArgs.ContainerProvider() {
            @Override
            public ViewGroup getContainer() {
                return container;
            }
        }, (LiveBaseActivity) container.getContext(), lessonId, courseId, currentGroupId, posX, posY));
    }

    @Override
    public void sendPraise(String student, String param, int sourceType) {
        if (PatchProxy.proxy(new Object[]{student, param, new Integer(sourceType)}, this, changeQuickRedirect, false, 47068, new Class[]{String.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (plugin != null) {
            PraiseMessage item = new PraiseMessage();
            // student becomes the content text and sourceType the content type; niceName stays
            // null, whereas parse always sets it from optString.
            item.content = new PraiseMessage.PraiseContent(student, sourceType);
            // param is carried as the sourceId.
            item.content.sourceId = param;
            plugin.showPraise(item);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47069, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Only the reference is cleared; the plugin's own onDestroy is not called from here.
        plugin = null;
    }
}
