/*
 * Hosts the AI course's container area inside the room. It attaches the shared ContainerManager's
 * root view to a host ViewGroup and reports the courseware load time once. It forwards activity
 * results and lifecycle events to the containers, the Cocos lecture container and the shared
 * AudioPlayer. As the room's PPTService, it maps PPT visibility onto player rotation and the video
 * directory, while its other PPT queries return fixed values.
 */
package com.dradenor.course_ai.container;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.base.Callback;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.api.PlayerEvents;
import com.dradenor.course_ai.service.menu.VideoDirectoryManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaContainer2;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;

public final class AiContainerComponentServiceImpl extends AbsComponentService implements PPTService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Host that supplies the Context used when activity results are forwarded.
     */
    private final ComponentHost provider;
    /**
     * Receives the container root view; it is cleared on destroy so the view is removed only once.
     */
    private ViewGroup containerGroup;

    private final long roomId;
    private long lectureId;

    private final Logger logger;
    private ContainerManager containerManager;
    /**
     * Set at construction; the load-duration report measures from this moment.
     */
    private long startTime;
    /**
     * Guards the load-duration report so it is sent at most once per instance.
     */
    private boolean hasReported;

    public AiContainerComponentServiceImpl(ComponentHost provider, ViewGroup viewGroup, long roomId, long lectureId) {
        super(provider);
        this.provider = provider;
        this.containerGroup = viewGroup;
        this.roomId = roomId;
        this.lectureId = lectureId;
        this.logger = new Logger("AiContainerComponentServiceImpl", true);
        // Taken before the block listener is registered, so any ready signal is measured against
        // this start.
        this.startTime = System.currentTimeMillis();
        ContainerManager manager = ContainerManager.getInstance();
        this.containerManager = manager;
        RoomStatEvent.log(RoomStatEvent.EVENT_CONTAINER_INIT, this.roomId, this.lectureId);
        this.containerManager.setBlockListener((Callback<Boolean>) b -> reportLoadDuration(this, b));
        ViewGroup viewGroup2 = this.containerGroup;
        // With a null host group, the root view is never attached, and onDestroy also skips its
        // removal.
        if (viewGroup2 != null) {
            viewGroup2.addView(this.containerManager.getRootView());
        }
    }

    // Reports the courseware load time once, on the first ready signal.
    private static final void reportLoadDuration(AiContainerComponentServiceImpl aiContainerComponentServiceImpl, Boolean ready) {
        if (PatchProxy.proxy(new Object[]{aiContainerComponentServiceImpl, ready}, null, changeQuickRedirect, true, 28512, new Class[]{AiContainerComponentServiceImpl.class, Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // False signals are ignored, and the flag is set before tracking so later true signals do
        // nothing. For example, construction at 1000 ms and a first true signal at 4500 ms report
        // "3500". Each report reads the clock separately, so the two values may differ slightly.
        if (ready.booleanValue() && !aiContainerComponentServiceImpl.hasReported) {
            aiContainerComponentServiceImpl.hasReported = true;
            EventTracker2.track(LiveStatEvents.blackScreenFunnelCoursewareReady, "loadTime", "" + (System.currentTimeMillis() - aiContainerComponentServiceImpl.startTime));
            RoomStatEvent.log(RoomStatEvent.EVENT_CONTAINER_LOAD_DURATION, aiContainerComponentServiceImpl.roomId, aiContainerComponentServiceImpl.lectureId, "duration", "" + (System.currentTimeMillis() - aiContainerComponentServiceImpl.startTime), "isNew", "1");
        }
    }

    /**
     * Visibility drives player auto-rotation and the video directory's enabled state; onPptShown
     * fires only when showing.
     */
    @Override
    public void setPptVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 28506, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PlayerControl playerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
        if (playerControl != null) {
            playerControl.setAutoRotate(visible);
        }
        if (visible) {
            PlayerEvents playerEvents = ServiceLocator.getInstance().getService(PlayerEvents.class);
            if (playerEvents != null) {
                playerEvents.onPptShown();
            }
        }
        VideoDirectoryManager.INSTANCE.setEnabled(visible);
    }

    /**
     * There is no separate PPT container here, so null is returned for every index.
     */
    @Override
    public ViewGroup getPptContainer(int i) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 28507, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Containers get the result first; it is then passed to the host activity only if the host
        // context is a LiveBaseActivity.
        this.containerManager.onActivityResult(requestCode, resultCode, intent);
        try {
            Context context = this.provider.getContext();
            LiveBaseActivity liveBaseActivity;
            if (context instanceof LiveBaseActivity) {
                liveBaseActivity = (LiveBaseActivity) context;
            } else {
                liveBaseActivity = null;
            }
            if (liveBaseActivity != null) {
                liveBaseActivity.dispatchActivityResult(null, requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            // A failure in the host dispatch is only logged, so it never escapes to the caller.
            this.logger.e("onGetActivityResult", "exception = " + e.getMessage());
        }
    }

    @Override
    public void showTitledMessage(String title, String message) {
        if (PatchProxy.proxy(new Object[]{title, message}, this, changeQuickRedirect, false, 28508, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Titled messages go to the container signal dispatcher.
        this.containerManager.getSignalDispatcher().showTitledMessage(title, message);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 28509, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(lifecycleOwner);
        // Only the Cocos lecture container is reset on resume; the instanceof check also covers a
        // missing container.
        AbsAppContainer container = this.containerManager.getContainer("COCOS_LECTURE_ID_1");
        if (container != null && (container instanceof CocosNaContainer2)) {
            ((CocosNaContainer2) container).resetContainer();
        }
        // Audio resumes on every resume, matching the pause in onPause.
        AudioPlayer.getInstance().playAudio();
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 28510, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(lifecycleOwner);
        // Mirrors onResume by hiding the Cocos view and pausing the shared audio.
        AbsAppContainer container = this.containerManager.getContainer("COCOS_LECTURE_ID_1");
        if (container != null && (container instanceof CocosNaContainer2)) {
            ((CocosNaContainer2) container).hideView();
        }
        AudioPlayer.getInstance().pauseAudio();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 28511, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Containers are released before their root view is detached from the host group.
        this.containerManager.release();
        ViewGroup viewGroup = this.containerGroup;
        if (viewGroup != null) {
            viewGroup.removeView(this.containerManager.getRootView());
        }
        this.containerGroup = null;
        // Clears the shared room JSON singleton so later rooms do not see this room's data.
        RoomJsonBuilder.getInstance().reset();
    }

    /**
     * Untitled messages are accepted and discarded.
     */
    @Override
    public void showMessage(String message) {
    }

    /**
     * The PPT state queries report fixed values: not showing, no URL and not full screen.
     */
    @Override
    public boolean isPptShowing() {
        return false;
    }

    @Override
    public String getPptUrl() {
        return "";
    }

    @Override
    public boolean isPptFullScreen() {
        return false;
    }
}
