/*
 * Gives plugin presenters a shared base that holds their activity through a weak reference and
 * registers them with it. The constructor adds the presenter under its runtime class unless that
 * class already has one, then logs the start. release runs the subclass's onRelease before logging
 * completion. releaseActivity drops the reference, so getActivity returns null afterwards.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import android.util.Log;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

public abstract class BasePluginPresenter implements IPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("BasePluginPresenter", true);
    public WeakReference<LiveBaseActivity> activityRef;

    public abstract void onRelease();

    /**
     * The activity must not be null, since its methods are called here. A second presenter of the
     * same class is not registered, and the first one stays in place.
     */
    public BasePluginPresenter(LiveBaseActivity liveBaseActivity) {
        this.activityRef = new WeakReference<>(liveBaseActivity);
        if (liveBaseActivity.getPresenterByClass(getClass()) == null) {
            liveBaseActivity.addPresenter(getClass(), this);
        }
        Logger logger2 = logger;
        logger2.e("LiveChangeHelper", "----------" + getClass().getSimpleName() + " 插件开始初始化 ------ ");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.i("", "");
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onRelease runs before the completion log, so the log is written only after subclass
        // cleanup returns without throwing.
        onRelease();
        Logger logger2 = logger;
        logger2.e("LiveChangeHelper", "----------" + getClass().getSimpleName() + " 插件释放完成 ------ ");
    }

    @Override
    public final void releaseActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override
    public LiveBaseActivity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46095, new Class[0], LiveBaseActivity.class);
        if (result.isSupported) {
            return (LiveBaseActivity) result.result;
        }
        // Returns null both after releaseActivity and once the activity has been
        // garbage-collected, so callers must check the result.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return null;
        }
        return this.activityRef.get();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
