/*
 * Base type that keeps a LiveBaseActivity only through a weak reference, so a holder does not stop
 * the activity from being garbage collected.
 */
package com.syronix.airclass.live.playback.playcontrol;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class ActivityRefHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<LiveBaseActivity> activityRef;

    public ActivityRefHolder(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null when activityRef has been set to null or the activity has been collected; a
     * supported PatchProxy result is returned before either check.
     */
    public LiveBaseActivity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17472, new Class[0], LiveBaseActivity.class);
        if (proxy.isSupported) {
            return (LiveBaseActivity) proxy.result;
        }
        if (this.activityRef == null) {
            return null;
        }
        return this.activityRef.get() == null ? null : this.activityRef.get();
    }
}
