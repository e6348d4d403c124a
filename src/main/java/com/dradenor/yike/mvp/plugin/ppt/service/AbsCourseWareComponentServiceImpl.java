/*
 * Builds and owns a courseware plugin for a live classroom component and serves it through the
 * PPTService interface. The constructor stores the host, video presenter, container, user status,
 * room and class ids, preload data and flag, then calls initPlugin. initPlugin gets a status view
 * factory from the subclass, builds the plugin from the class info looked up for the room and
 * class pair, makes a tap on its status view toggle the control bar, adds the plugin's root view
 * to the parent container and registers a listener. Later calls pass through to the plugin while
 * it is non-null, and onDestroy tears all of this down in reverse.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.listener.PPTPluginListener;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public abstract class AbsCourseWareComponentServiceImpl extends AbsComponentService implements PPTService {
    /**
     * PatchProxy checks this redirect at the start of each guarded method; when a call reports
     * isSupported, the patch result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PPTPlugin pptPlugin;
    private PPTStatusViewFactory statusViewFactory;
    protected ViewGroup parentContainer;
    protected MvpVideoPlayerPresenter videoPresenter;
    /**
     * Holds the value last passed to setPptVisible as it is; isPptFullScreen returns its negation
     * and onDestroy resets it to false.
     */
    protected boolean pptHidden = false;
    /**
     * Cached pull address; getPptUrl fills it from room info when it is empty.
     */
    private String pullAddress;
    protected UserStatusManager userStatusManager;
    /**
     * The plugin's root view once it is attached to parentContainer; onDestroy sets it to null
     * after removing it.
     */
    protected ViewGroup pptContainer;
    private PPTPluginListener pptPluginListener;
    protected long roomId;
    protected long classId;
    protected PreLoadData preLoadData;
    protected boolean pptFlag;

    public AbsCourseWareComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup parentContainer,
                                             UserStatusManager userStatusManager, long roomId, long classId, PreLoadData preLoadData, boolean pptFlag) {
        super(host);
        this.videoPresenter = videoPlayerPresenter;
        this.parentContainer = parentContainer;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.classId = classId;
        this.preLoadData = preLoadData;
        this.pptFlag = pptFlag;
        // initPlugin runs inside this constructor, so subclass overrides it calls
        // (createStatusViewFactory) execute before the subclass constructor body and must not rely
        // on subclass state.
        initPlugin();
    }

    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity or this cast throws ClassCastException.
        LiveBaseActivity activity = (LiveBaseActivity) this.host.getActivity();
        // The provider for this room and class must already hold classInfo, roomInfo and
        // groupInfos, or the chained field reads below throw NullPointerException.
        ClassInfoProvider roomData = ClassInfoProvider.getInstance(this.roomId, this.classId);
        // The factory may be null, as the plain courseware subclass returns, and is passed to
        // PPTPlugin as it is.
        this.statusViewFactory = createStatusViewFactory(activity);
        this.pptPlugin = new PPTPlugin(new PptInfo(activity, this.classId, this.roomId, roomData.classInfo.classId, roomData.roomInfo.liveRoomId, roomData.classInfo.groupInfos.groupId, roomData.classInfo.pathInfo, this.preLoadData, this.userStatusManager, this.pptFlag), new PPTContract() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void refresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47681, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The plugin's refresh callback goes to the video presenter, so the player
                // refreshes its overlapping surfaces whenever the slides ask for it.
                AbsCourseWareComponentServiceImpl.this.videoPresenter.refreshOverlappingSurfaces();
            }
        }, this.statusViewFactory);
        // Any exception while walking the getter chain to the status view is only printed, so
        // setup still goes on to attach the root view.
        try {
            this.pptPlugin.getPptView().getController().getStatusLayout().getPPTStatusView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47682, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The control bar service is looked up at tap time rather than cached, so the
                    // tap does nothing when none is registered.
                    ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                    if (controlBarListener != null) {
                        controlBarListener.toggleControlBar();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup rootView = this.pptPlugin.getPptRootView();
        this.pptContainer = rootView;
        // onDestroy removes this view again through pptContainer.
        this.parentContainer.addView(rootView);
        // The listener instance is kept so onDestroy can unregister that same instance.
        this.pptPluginListener = new PPTPluginListener(this.pptPlugin);
        this.pptPlugin.addListener(this.pptPluginListener);
    }

    /**
     * Called once from the constructor; a null return is allowed.
     */
    public abstract PPTStatusViewFactory createStatusViewFactory(Context context);

    @Override
    public void setPptVisible(boolean z) {
        // Only stores the flag, with no patch check; subclasses override this to also change view
        // visibility.
        this.pptHidden = z;
    }

    @Override
    public boolean isPptShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47675, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        PPTPlugin pPTPlugin = this.pptPlugin;
        // False before the plugin exists and after onDestroy has released it.
        return pPTPlugin != null && pPTPlugin.isShowing();
    }

    @Override
    public boolean isPptFullScreen() {
        return !this.pptHidden;
    }

    @Override
    public void setPullAddress(String str) {
        this.pullAddress = str;
    }

    @Override
    public String getPptUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47676, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str = this.pullAddress;
        // Example: when the cached address is null or "", the room info address is read and
        // cached, so a later call uses it unless setPullAddress replaces it. If that address is
        // also empty, the next call looks it up again.
        if (TextUtils.isEmpty(str)) {
            str = ClassInfoProvider.getInstance(this.roomId, this.classId).roomInfo.pullAddress;
        }
        this.pullAddress = str;
        return str;
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 47677, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base teardown runs first, then this class's resources are undone in reverse order of
        // setup.
        super.onDestroy(lifecycleOwner);
        this.pptHidden = false;
        PPTPlugin pPTPlugin = this.pptPlugin;
        // The listener is removed before release so the released plugin holds no reference back to
        // it.
        if (pPTPlugin != null && this.pptPluginListener != null) {
            pPTPlugin.removeListener(pptPluginListener);
        }
        // The view is removed and its reference cleared, so a second onDestroy skips this step.
        if (this.parentContainer != null && this.pptContainer != null) {
            this.parentContainer.removeView(this.pptContainer);
            this.pptContainer = null;
        }
        PPTPlugin pPTPlugin2 = this.pptPlugin;
        if (pPTPlugin2 != null) {
            pPTPlugin2.release();
            this.pptPlugin = null;
        }
        // Dropping these references after release; any later call finds pptPlugin null and does
        // nothing.
        this.preLoadData = null;
        this.statusViewFactory = null;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 47678, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        PPTPlugin pPTPlugin = this.pptPlugin;
        if (pPTPlugin != null) {
            // Forwarded only while the plugin is alive; after onDestroy the result is ignored.
            pPTPlugin.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public ViewGroup getPptContainer(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 47679, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (proxy.isSupported) {
            return (ViewGroup) proxy.result;
        }
        PPTPlugin pPTPlugin = this.pptPlugin;
        if (pPTPlugin != null) {
            // Returns null after onDestroy, so callers must handle a missing container.
            return pPTPlugin.getContainer(i);
        }
        return null;
    }

    @Override
    public void showTitledMessage(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 47680, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PPTPlugin pPTPlugin = this.pptPlugin;
        if (pPTPlugin != null) {
            // Title and message are passed through unchanged; ignored once the plugin is released.
            pPTPlugin.showMessage(str, str2);
        }
    }
}
