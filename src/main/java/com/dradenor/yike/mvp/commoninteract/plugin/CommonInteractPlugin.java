/*
 * Hosts one common interactive view at a time inside a live room and drives it from incoming
 * signals. setData parses the signal payload, creates or keeps a view from InteractFactory for the
 * given pid, and hands everything to dispatchOpType. dispatchOpType reports, starts, updates or
 * closes the view depending on the op type. The interactView field is shared state: closeView, a
 * force-close event or an op type 5 signal clears it, while screen-state changes and activity
 * results are forwarded to it. onDestroy detaches the view-model observers registered in the
 * constructor.
 */
package com.dradenor.yike.mvp.commoninteract.plugin;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.plugin.model.H5PluginData;
import com.dradenor.yike.mvp.commoninteract.answer.InteractEvent;
import com.dradenor.yike.mvp.commoninteract.choice.AbsCommonInteractView;
import com.dradenor.yike.mvp.commoninteract.choice.InteractFactory;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractExtraData;
import com.dradenor.yike.mvp.commoninteract.model.TimingData;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.InteractEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共互动插件
 */
public final class CommonInteractPlugin extends PluginPresenterV2<Activity> {
    /**
     * Patch redirect checked at the top of every guarded method; when PatchProxy reports the call
     * as supported, the method returns early (or returns the patched result) without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger logger;
    private long lastShowTime;
    /**
     * Last screen state seen from the view model, recorded even while no view exists, so a view
     * created later in setData is attached in the matching mode.
     */
    private boolean isFullScreen;
    private TimingData commonData;
    private ViewGroup contentContainer;
    private ViewGroup container;
    private AbsCommonInteractView interactView;
    /**
     * Extra data taken from the outgoing view when setData replaces it and handed to the new one;
     * closeView clears it so nothing carries over after an explicit close.
     */
    private CommonInteractExtraData lastExtraData;
    private LivingRoomViewModel livingRoomViewModel;
    private Observer<Long> forceCloseObserver;
    private Observer<LivingRoomViewModel.ScreenState> screenStateObserver;
    /**
     * Built on first access into a weak reference to the front-end plugin service, using
     * WeakH5ServiceSupplier.
     */
    private final Lazy h5ServiceRef;

    /**
     * The observers are assigned before the null check, so onDestroy always has non-null observers
     * to remove. With a null activity nothing is observed and livingRoomViewModel stays null. A
     * non-null activity must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public CommonInteractPlugin(ViewGroup container, ViewGroup contentContainer, Activity activity, TimingData commonData) {
        super(activity);
        this.logger = new Logger("CommonInteractPlugin", true);
        this.forceCloseObserver = l -> onForceCloseEvent(CommonInteractPlugin.this, l);
        this.screenStateObserver = state -> onScreenStateChanged(CommonInteractPlugin.this, state);
        this.container = container;
        this.contentContainer = contentContainer;
        this.commonData = commonData;
        this.h5ServiceRef = LazyKt.lazy(WeakH5ServiceSupplier.INSTANCE);
        if (activity == null) {
            return;
        }
        livingRoomViewModel = LivingRoomViewModel.of((FragmentActivity) activity);
        if (livingRoomViewModel != null && livingRoomViewModel.forceCloseEvent != null) {
            // The activity is the lifecycle owner of this subscription; onDestroy also removes the
            // observer explicitly.
            livingRoomViewModel.forceCloseEvent.observe((LifecycleOwner) activity, forceCloseObserver);
        }
        if (livingRoomViewModel != null && livingRoomViewModel.screenState != null) {
            livingRoomViewModel.screenState.observe((LifecycleOwner) activity, screenStateObserver);
        }
    }

    /**
     * Any force-close emission, whatever its value, closes the current view with FORCE_CLOSE_BTN
     * and clears it through closeView.
     */
    private static final void onForceCloseEvent(CommonInteractPlugin plugin, Long aLong) {
        if (PatchProxy.proxy(new Object[]{plugin, aLong}, null, changeQuickRedirect, true, 38289, new Class[]{CommonInteractPlugin.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        plugin.closeView(InteractEvent.FORCE_CLOSE_BTN);
    }

    /**
     * Any state other than full counts as not full screen; the flag is stored first and only then
     * forwarded to a view, if one exists.
     */
    private static final void onScreenStateChanged(CommonInteractPlugin plugin, LivingRoomViewModel.ScreenState it) {
        if (PatchProxy.proxy(new Object[]{plugin, it}, null, changeQuickRedirect, true, 38290, new Class[]{CommonInteractPlugin.class, LivingRoomViewModel.ScreenState.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = it == LivingRoomViewModel.ScreenState.full;
        plugin.isFullScreen = z;
        AbsCommonInteractView absCommonInteractView = plugin.interactView;
        if (absCommonInteractView == null) {
            return;
        }
        absCommonInteractView.setFullScreen(z);
    }

    /**
     * A signal with null data does nothing. Example: a view for pid 7 exists and an opType 1
     * signal for pid 9 arrives. The old view is closed, its extra data is saved, and a pid 9 view
     * is created, attached and given that data. dispatchOpType then binds the payload to it.
     */
    public final void setData(int pid, LiveSignal lcsModel, long courseId, long lessonId) throws JSONException {
        Object[] objArr = {Integer.valueOf(pid), lcsModel, Long.valueOf(courseId), Long.valueOf(lessonId)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 38276, new Class[]{Integer.TYPE, LiveSignal.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (lcsModel.data != null) {
            H5PluginData data = H5ParseDataHelper.parseH5Data(lcsModel.data);
            if (data != null) {
                data.msgId = lcsModel.msg_id;
            }
            if (data != null) {
                data.signo = lcsModel.sign_no;
            }
            boolean z = true;
            // close leaves the interactView field set, so the pid test below still sees the closed
            // view: an opType 1 signal with the same pid keeps that view instead of building a new
            // one.
            if (isNewInteract(data)) {
                AbsCommonInteractView absCommonInteractView = this.interactView;
                if (absCommonInteractView != null) {
                    absCommonInteractView.close(InteractEvent.NEW_INTERACT);
                }
            }
            AbsCommonInteractView absCommonInteractView2 = this.interactView;
            if (absCommonInteractView2 != null && absCommonInteractView2.getPid() == pid) {
                z = false;
            }
            // Only opType 1 creates a view; an opType 0 signal is dispatched like 1 but binds to
            // whatever view already exists. If the factory returns null for the pid, interactView
            // becomes null and later view calls are skipped.
            if (z && data != null && data.opType == 1) {
                this.logger.d("setData", "creat new CommonInteractView：" + pid);
                AbsCommonInteractView absCommonInteractView3 = this.interactView;
                this.lastExtraData = absCommonInteractView3 != null ? absCommonInteractView3.getUniteExtraData() : null;
                this.interactView = InteractFactory.creator.create(pid);
                AbsCommonInteractView absCommonInteractView4 = this.interactView;
                if (absCommonInteractView4 != null) {
                    absCommonInteractView4.attach(this.activity, this.container, this.contentContainer, this.isFullScreen);
                }
                AbsCommonInteractView absCommonInteractView5 = this.interactView;
                if (absCommonInteractView5 != null) {
                    absCommonInteractView5.setUniteExtraData(this.lastExtraData);
                }
            }
            // Runs even when data is null or no view was created; dispatchOpType itself returns
            // early on null data.
            dispatchOpType(data, lcsModel, pid, courseId, lessonId);
        }
    }

    /**
     * True only for a non-null payload with opType 1, the same condition setData requires before
     * creating a view.
     */
    private final boolean isNewInteract(H5PluginData data) {
        if (data == null || data.opType != 1) {
            return false;
        }
        return true;
    }

    /**
     * Starts the view with the payload and the timing data given at construction; does nothing
     * without a view.
     */
    private final void bindInteractData(H5PluginData data) throws JSONException {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38277, new Class[]{H5PluginData.class}, Void.TYPE).isSupported) {
            return;
        }
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView == null) {
            return;
        }
        absCommonInteractView.start(data, this.commonData);
    }

    /**
     * Returns false without a view; otherwise the view decides from the payload.
     */
    private final boolean shouldHandle(H5PluginData data) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38278, new Class[]{H5PluginData.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AbsCommonInteractView absCommonInteractView = this.interactView;
        return absCommonInteractView != null ? absCommonInteractView.handlePluginData(data) : false;
    }

    /**
     * Marks the current view as involved instead of closing it; the reference is kept.
     */
    public void forceHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView == null) {
            return;
        }
        absCommonInteractView.setInvolved(true);
    }

    /**
     * Drops both the view and the saved extra data, so the next opType 1 signal builds a fresh
     * view with nothing carried over.
     */
    public final void closeView(InteractEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 38281, new Class[]{InteractEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null event is logged as null rather than throwing.
        this.logger.e("closeView", event == null ? null : event.name());
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView != null) {
            absCommonInteractView.close(event);
        }
        this.interactView = null;
        this.lastExtraData = null;
    }

    /**
     * True only when a view exists and reports itself shown.
     */
    public final boolean isViewShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38282, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView != null && absCommonInteractView != null && absCommonInteractView.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Each handled case ends by tracing the signal through handleFromSource, and other op types
     * return without tracing. Case 3 passes the payload to the view and ignores its answer; case 5
     * reports, then closes with reason LCS.
     */
    private final void dispatchOpType(H5PluginData data, LiveSignal lcsModel, int pid, long courseId, long lessonId) throws JSONException {
        Object[] objArr = {data, lcsModel, Integer.valueOf(pid), Long.valueOf(courseId), Long.valueOf(lessonId)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 38283, new Class[]{H5PluginData.class, LiveSignal.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        // an opType of 0 is handled like 1
        switch (data.opType == 0 ? 1 : data.opType) {
            case 1:
                // The report and stat event go out before the view is started, so they are sent
                // even if binding throws.
                reportInteract(data);
                reportEvent(LiveStatEvents.receiveSignalPoint, pid, courseId, lessonId);
                bindInteractData(data);
                this.lastShowTime = System.currentTimeMillis();
                handleFromSource(lcsModel);
                return;
            case 3:
                shouldHandle(data);
                handleFromSource(lcsModel);
                return;
            case 5:
                reportInteract(data);
                closeView(InteractEvent.LCS);
                handleFromSource(lcsModel);
                return;
            default:
                return;
        }
    }

    private final void handleFromSource(LiveSignal lcsModel) {
        boolean z = true;
        if (PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 38284, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // Signals whose from is 3 are not collected. A null signal is still passed to traceNaConsumed.
        if (lcsModel == null || lcsModel.from != 3) {
            z = false;
        }
        if (!z) {
            SignalTraceCollector.traceNaConsumed(lcsModel);
        }
    }

    private final void reportInteract(H5PluginData data) throws JSONException {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38285, new Class[]{H5PluginData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty data reports interact id 0. Otherwise the id is read from the interactid key and
        // is 0 if that key is absent, and malformed JSON throws JSONException to the caller. For
        // example, {"interactid":42} reports "42".
        long interactId = TextUtils.isEmpty(data.data) ? 0L : new JSONObject(data.data).optLong("interactid");
        // The raw opType is reported, so an opType 0 signal is reported as 0 even though it is
        // handled like 1.
        InteractEventUtil.report(String.valueOf(interactId), String.valueOf(data.pid), data.opType);
    }

    private final void reportEvent(LiveEvent eventName, int pid, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{eventName, new Integer(pid), new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 38286, new Class[]{LiveEvent.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Extras are passed as alternating key and value strings; isMix is always "1".
        EventTracker2.track(eventName, new String[]{"lessonID", String.valueOf(lessonId), "courseID", String.valueOf(courseId), "pid", String.valueOf(pid), "isMix", "1"});
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 38287, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view gets onClosed but stays referenced. Both view-model observers are removed so
        // later emissions no longer reach this plugin.
        this.logger.d("onDestroy", "插件 destory");
        super.onDestroy(owner);
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView != null) {
            absCommonInteractView.onClosed();
        }
        if (livingRoomViewModel != null && livingRoomViewModel.forceCloseEvent != null) {
            MutableLiveData mutableLiveData = livingRoomViewModel.forceCloseEvent;
            mutableLiveData.removeObserver(forceCloseObserver);
        }
        LivingRoomViewModel livingRoomViewModel2 = livingRoomViewModel;
        if (livingRoomViewModel2 != null && livingRoomViewModel2.screenState != null) {
            MutableLiveData mutableLiveData2 = livingRoomViewModel2.screenState;
            mutableLiveData2.removeObserver(screenStateObserver);
        }
    }

    /**
     * Forwards an activity result to the current view, or drops it when none exists.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 38288, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        AbsCommonInteractView absCommonInteractView = this.interactView;
        if (absCommonInteractView == null) {
            return;
        }
        absCommonInteractView.onActivityResult(requestCode, resultCode, data);
    }
}
