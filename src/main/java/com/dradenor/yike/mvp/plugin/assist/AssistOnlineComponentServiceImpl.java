/*
 * Wires the tutor-online feature into a classroom. The constructor builds an AssistOnlinePlugin
 * over the given container and the course and lesson data, then registers an AssistOnlineConsumer
 * whose listener is this service. When the consumer parses a status signal it calls
 * onStatusChanged. That method updates the plugin's stored flag and banner and, when the tutor
 * comes online, dispatches a video message through MvpMessageDispatcher. After onDestroy the
 * plugin reference is null, so later status calls skip the banner update.
 */
package com.dradenor.yike.mvp.plugin.assist;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;
import com.dradenor.yike.mvp.util.HtmlEntityDecoder;
import com.dradenor.yike.mvp.video.VideoSignal;

@ComponentAlias(name = "融合辅导老师上线")
public final class AssistOnlineComponentServiceImpl extends AbsComponentService implements AssistOnlineService, AssistStatusListener {

    private final ViewGroup containerView;

    private AssistOnlinePlugin plugin;

    public static ChangeQuickRedirect changeQuickRedirect;

    public AssistOnlineComponentServiceImpl(ComponentServices.ComponentHost componentHost, ViewGroup viewGroup, long courseId, long lessonId) {
        super(componentHost);
        this.containerView = viewGroup;
        AssistOnlineConsumer assistOnlineConsumer = new AssistOnlineConsumer(this);
        ClassRoomData.ClassInfoProvider classInfoProvider = ClassRoomData.ClassInfoProvider.of(courseId, lessonId);
        AssistOnlinePlugin assistOnlinePlugin = new AssistOnlinePlugin(viewGroup, classInfoProvider);
        this.plugin = assistOnlinePlugin;
        if (assistOnlinePlugin != null) {
            assistOnlinePlugin.addSignalConsumer((BaseSignalConsumer) assistOnlineConsumer);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Robust hot-patch hook: if a patch for this method is registered in changeQuickRedirect,
        // PatchProxy runs it and the body is skipped. The same pattern opens the other methods.
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 43755, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        this.plugin = null;
    }

    @Override
    public void onStatusChanged(TutorStateInfo tutorStateInfo) {
        if (PatchProxy.proxy(new Object[]{tutorStateInfo}, this, changeQuickRedirect, false, 43756, new Class[]{TutorStateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The previous flag is read before setAssistOnline overwrites it, because reading it
        // afterwards would make the already-online check match every online update. With no
        // plugin, the previous state counts as offline.
        AssistOnlinePlugin assistOnlinePlugin = this.plugin;
        boolean isAssistOnline = assistOnlinePlugin != null ? assistOnlinePlugin.isAssistOnline() : false;
        AssistOnlinePlugin assistOnlinePlugin2 = this.plugin;
        if (assistOnlinePlugin2 != null) {
            assistOnlinePlugin2.setAssistOnline(tutorStateInfo.isOnline());
        }
        // Example: previous true and new true means the update is only logged and no notice is
        // sent. Previous false and new true means a notice is dispatched. New false means only
        // setAssistOnline(false) runs and nothing is dispatched.
        if (isAssistOnline && tutorStateInfo.isOnline()) {
            AssistLogger.INSTANCE.getLogger().e("changeStatus", "辅导老师已经上线，无需提示");
            return;
        }
        if (tutorStateInfo.isOnline()) {
            // forward the online notice as a video message
            VideoSignal.MediaMessage mediaMessage = new VideoSignal.MediaMessage();
            mediaMessage.sig_no = 83210;
            AssistMessage assistMessage = new AssistMessage(tutorStateInfo.getOnlinePush(), true);
            // HTML entities in the push text are decoded before Gson serializes the whole message
            // into msg.
            assistMessage.setSendContent(HtmlEntityDecoder.INSTANCE.decode(assistMessage.getSendContent()));
            mediaMessage.msg = JsonUtil.getGson().toJson(assistMessage);
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }
    }
}
