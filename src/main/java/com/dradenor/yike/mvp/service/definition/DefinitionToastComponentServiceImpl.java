/*
 * A room component that owns one stutter and definition toast view for a class session and
 * forwards every show request to it. The view is built in the constructor from the given container
 * and ids, and it is released and dropped in onDestroy. Each show method dereferences the view
 * directly, so calls are expected only between construction and onDestroy. Only the stutter tip
 * also tracks an event, with the recommended definition, before it is displayed.
 */
package com.dradenor.yike.mvp.service.definition;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

/**
 * The alias names this component inside the component service framework.
 */
@ComponentAlias(name = "监测卡顿清晰度提示")
public class DefinitionToastComponentServiceImpl extends AbsComponentService implements IDefinitionToastService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until onDestroy sets it back to null.
     */
    private DefinitionToastView toastView;

    /**
     * The toast view is created right away, so its container must already exist when the host
     * builds this component.
     */
    public DefinitionToastComponentServiceImpl(ComponentHost componentHost, ViewGroup container, long classId, long sessionId) {
        super(componentHost);
        initToastView(container, classId, sessionId);
    }

    private void initToastView(ViewGroup container, long classId, long sessionId) {
        if (PatchProxy.proxy(new Object[]{container, new Long(classId), new Long(sessionId)}, this, changeQuickRedirect, false, 49889, new Class[]{ViewGroup.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.toastView = new DefinitionToastView(container, classId, sessionId);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 49890, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles its own lifecycle cleanup first; the view is released after that.
        super.onDestroy(owner);
        // Release, then null the field, so a second onDestroy call does not release the same view
        // again.
        DefinitionToastView definitionToastView = this.toastView;
        if (definitionToastView != null) {
            definitionToastView.release();
            this.toastView = null;
        }
    }

    @Override
    public void showStutterTip(String message, String definition) {
        if (PatchProxy.proxy(new Object[]{message, definition}, this, changeQuickRedirect, false, 49891, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracked before showing the tip, so the event records the definition even if showing it
        // fails.
        EventTracker2.trackWithParams(LiveStatEvents.clarityRecommendSwitchToastShown, new String[]{"definition", definition});
        // The view gets both the message and the definition for the tip.
        this.toastView.showStutterTip(message, definition);
    }

    @Override
    public void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49893, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A plain toast, with no tracking.
        this.toastView.showToast(message);
    }

    @Override
    public void showToastWithSubtitle(String title, String subtitle) {
        if (PatchProxy.proxy(new Object[]{title, subtitle}, this, changeQuickRedirect, false, 49894, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A two-line toast, with no tracking.
        this.toastView.showToastWithSubtitle(title, subtitle);
    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49895, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded as it is, with no tracking.
        this.toastView.showMessage(message);
    }
}
