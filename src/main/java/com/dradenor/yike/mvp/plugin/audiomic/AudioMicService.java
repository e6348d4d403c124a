/*
 * Connects mic signals to an AudioMicPlugin and to the room's control bar. The constructor stores
 * its dependencies, builds the plugin from them, and then registers an AudioMicCommandConsumer
 * with this service as its listener. Each mic callback hides the control bar, or shows it for
 * close only, and then hands the bean to the plugin. onInit calls forceEnd on the plugin.
 * onDestroy unregisters the consumer and drops the plugin, so later callbacks only toggle the bar.
 */
package com.dradenor.yike.mvp.plugin.audiomic;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class AudioMicService extends AbsComponentServiceV2 implements AudioMicListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup viewContainer;
    private ViewGroup overlayContainer;
    private MvpVideoPlayerPresenter videoPresenter;
    private AudioMicCommandConsumer commandConsumer;
    private AudioMicPlugin plugin;
    /**
     * Passed once into the plugin in initPlugin and not read elsewhere here.
     */
    private final long roomId;
    private final long lessonId;
    private UserStatusManager userStatusManager;

    /**
     * Fields are assigned before initPlugin runs because it reads all of them. userStatusManager
     * must return both own and teacher info, since their streamId is read with no null check.
     */
    public AudioMicService(ComponentHost componentHost, MvpVideoPlayerPresenter videoPresenter,
                           ViewGroup viewContainer, ViewGroup overlayContainer, UserStatusManager userStatusManager,
                           long roomId, long lessonId) {
        super(componentHost);
        this.viewContainer = viewContainer;
        this.overlayContainer = overlayContainer;
        this.videoPresenter = videoPresenter;
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.userStatusManager = userStatusManager;
        // The plugin is built before the consumer is registered, so the first signal already finds
        // it set.
        initPlugin();
        initCommandConsumer();
    }

    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity is cast to Activity, and the own and teacher stream ids are read at
        // this point, so later changes to them do not reach the plugin.
        plugin = new AudioMicPlugin((Activity) this.host.getActivity(), videoPresenter, roomId, lessonId, userStatusManager.getOwnUserInfo().streamId, userStatusManager.getTeacherInfo().streamId, viewContainer, overlayContainer);
        AudioMicPlugin.logger.e("initPlugin", "初始化语音连麦插件");
    }

    private void initCommandConsumer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        commandConsumer = new AudioMicCommandConsumer(this);
        // Once registered, signals of the consumer's types arrive as calls on this service's
        // listener methods.
        registerSignal(commandConsumer);
    }

    @Override
    public void onMicOpen(AudioMicBean audioMicBean) {
        if (PatchProxy.proxy(new Object[]{audioMicBean}, this, changeQuickRedirect, false, 43855, new Class[]{AudioMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Open, selected, result and release all hide the bar first. Only onMicClose shows it
        // again.
        setBarVisible(false);
        if (plugin != null) {
            plugin.onMicOpen(audioMicBean);
        }
    }

    private void setBarVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43856, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Looked up on every call rather than cached. If no ControlBarListener is registered, the
        // bar is left unchanged.
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            // Passes an empty tip string, so only the visibility flag changes.
            controlBarListener.setStatusWithTip(visible, "");
        }
    }

    @Override
    public void onMicSelected(AudioMicMemberBean audioMicMemberBean) {
        if (PatchProxy.proxy(new Object[]{audioMicMemberBean}, this, changeQuickRedirect, false, 43857, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        setBarVisible(false);
        if (plugin != null) {
            plugin.onMicSelected(audioMicMemberBean);
        }
    }

    @Override
    public void onMicResult(AudioMicMemberBean audioMicMemberBean) {
        if (PatchProxy.proxy(new Object[]{audioMicMemberBean}, this, changeQuickRedirect, false, 43858, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        setBarVisible(false);
        if (plugin != null) {
            plugin.onMicResult(audioMicMemberBean);
        }
    }

    @Override
    public void onMicRelease(AudioMicMemberBean audioMicMemberBean) {
        if (PatchProxy.proxy(new Object[]{audioMicMemberBean}, this, changeQuickRedirect, false, 43859, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Release also hides the bar. The bar stays hidden until a close signal arrives.
        setBarVisible(false);
        if (plugin != null) {
            plugin.onMicRelease(audioMicMemberBean);
        }
    }

    @Override
    public void onMicClose(AudioMicBean audioMicBean) {
        if (PatchProxy.proxy(new Object[]{audioMicBean}, this, changeQuickRedirect, false, 43860, new Class[]{AudioMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The control bar comes back once the mic session is closed
        setBarVisible(true);
        if (plugin != null) {
            plugin.onMicClose(audioMicBean);
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base init runs first. The plugin built in the constructor is then told to forceEnd.
        super.onInit();
        if (plugin != null) {
            plugin.forceEnd();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 43862, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);

        // Unregistering stops further signals from reaching this listener.
        if (commandConsumer != null) {
            unregisterSignal(commandConsumer);
        }
        if (plugin != null) {
            // Only the reference is dropped; no plugin method is called here. Any callback still
            // arriving then skips the plugin and only sets the bar.
            plugin = null;
        }
    }
}
