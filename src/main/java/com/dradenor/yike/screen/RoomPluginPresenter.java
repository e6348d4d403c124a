/*
 * Routes room-level events to the right listeners. Home-key callbacks fan out to every presenter
 * of the activity that implements LiveLifecycleListener. Signal consumers are registered one
 * signal number at a time, either with the shared RoomMessageDispatcher or, for H5 pages, with
 * H5Bridge. Every native registration path ends in handleEvent, which passes on the number, a
 * monitor flag and the consumer.
 */
package com.dradenor.yike.screen;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.base.LiveLifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.h5.H5Bridge;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;

public class RoomPluginPresenter extends LiveBasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RoomPluginPresenter(LiveBaseActivity activity) {
        super(activity);
    }
    /**
     * A home-key press asks each lifecycle-aware presenter to refresh; the long-press and release
     * methods below run the same loop with onShow and onHide.
     */
    public void onHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live liveActivity listenHomeKey -- homeKeyCallback ");
        for (IPresenter iPresenter : activity.getAllPresenters()) {
            // Presenters that do not implement LiveLifecycleListener are skipped.
            if (iPresenter instanceof LiveLifecycleListener) {
                ((LiveLifecycleListener) iPresenter).onRefresh();
            }
        }
    }

    public void onLongHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live liveActivity listenHomeKey -- longHomeKeyCallback ");
        for (IPresenter iPresenter : activity.getAllPresenters()) {
            if (iPresenter instanceof LiveLifecycleListener) {
                ((LiveLifecycleListener) iPresenter).onShow();
            }
        }
    }

    public void onHomeKeyRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (IPresenter iPresenter : activity.getAllPresenters()) {
            if (iPresenter instanceof LiveLifecycleListener) {
                ((LiveLifecycleListener) iPresenter).onHide();
            }
        }
    }

    /**
     * The monitor flag for each number comes from the consumer's own filter, e.g. a consumer whose
     * filter returns false for one number gets that number registered without monitoring.
     */
    public void dispatchAll(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 51679, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null consumer registers nothing.
        if (consumer != null) {
            for (int signalType : consumer.getSignalTypes()) {
                handleEvent(signalType, consumer.filter(signalType), consumer);
            }
        }
    }

    /**
     * Registers the consumer for all its signal numbers (see dispatchAll). Only consumers that
     * name their numbers (BaseSignalConsumer) can be registered this way.
     */
    public void registerConsumer(SignalConsumer consumer) {
        if (consumer instanceof BaseSignalConsumer) {
            dispatchAll((BaseSignalConsumer) consumer);
        }
    }

    /**
     * Registers the consumer for all its signal numbers with no delay monitoring, so its signals
     * are never held back by the delay cache.
     */
    public void registerPriorityConsumer(BaseSignalConsumer consumer) {
        if (consumer != null) {
            // Passing false for every number registers them all unmonitored, unlike dispatchAll,
            // which asks filter for each number.
            dispatch(consumer.getSignalTypes(), false, consumer);
        }
    }

    /** A plugin's signal side (its consumer) joins the room. */
    public void addPlugin(BaseSignalConsumer plugin) {
        registerConsumer(plugin);
    }

    /**
     * Same path as addPlugin: only BaseSignalConsumer instances get registered.
     */
    public void registerPlugin(BaseSignalConsumer plugin) {
        registerConsumer(plugin);
    }

    /** The room's activity, for pages and jumps. */
    public LiveBaseActivity getActivityContext() {
        return activity;
    }

    /** Registers the consumer (a chat room) for these signal numbers; same as dispatch. */
    public void adjustLayout(int[] signNos, boolean monitor, SignalConsumer consumer) {
        dispatch(signNos, monitor, consumer);
    }

    /**
     * Registers the consumer for each number in the array with one shared flag; an empty array
     * registers nothing, and a null array throws NullPointerException in the loop.
     */
    public void dispatch(int[] itemTypes, boolean on, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{itemTypes, Byte.valueOf(on ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 51680, new Class[]{int[].class, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int signalType : itemTypes) {
            handleEvent(signalType, on, consumer);
        }
    }

    public void handleEvent(int signalType, boolean on, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(signalType), Byte.valueOf(on ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 51681, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the single point where native registrations reach the shared dispatcher, so
        // changing how listeners are stored needs only this line.
        RoomMessageDispatcher.getInstance().registerListener(signalType, on, consumer);
    }

    /**
     * H5 counterpart of dispatchAll: each signal number of the consumer goes to H5Bridge instead
     * of the dispatcher, with no monitor flag.
     */
    public void dispatchAllH5(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 51684, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (consumer != null) {
            for (int signalType : consumer.getSignalTypes()) {
                dispatchH5(signalType, consumer);
            }
        }
    }

    public void dispatchH5(int signalType, BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(signalType), consumer}, this, changeQuickRedirect, false, 51685, new Class[]{Integer.TYPE, BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        H5Bridge.dispatch(signalType, consumer);
    }

    /**
     * Results, permission answers and key presses are ignored here; onKeyDown returning false
     * leaves the key unhandled by this presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
