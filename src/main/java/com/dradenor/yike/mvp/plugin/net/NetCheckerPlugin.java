/*
 * Ties a NetCheckPresenter to the host lifecycle. The presenter is built at construction from the
 * params and callback, started on resume, stopped on pause and released on destroy. startCheck
 * attaches a PlayerEventListener before starting, stopCheck resets the presenter, and resumeCheck
 * asks it to show its disconnect dialog. Each method first lets a loaded patch take over through
 * PatchProxy.
 */
package com.dradenor.yike.mvp.plugin.net;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.net.presenter.NetCheckPresenter;
import com.dradenor.yike.mvp.plugin.net.presenter.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckCallback;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckParams;

public class NetCheckerPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and never reassigned here, so the null checks below only
     * guard against a failed construction path.
     */
    private NetCheckPresenter checker;

    public NetCheckerPlugin(NetCheckParams params, NetCheckCallback callback) {
        super(params.activity);
        // The presenter exists before any lifecycle callback can arrive, so onResume can start it
        // right away.
        checker = new NetCheckPresenter(callback, params);
    }

    public void startCheck(PlayerEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 45181, new Class[]{PlayerEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checker != null) {
            // The listener is set before start so that the first run of the check already reports
            // to it.
            checker.setListener(listener);
            checker.start();
        }
    }

    public void stopCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checker != null) {
            // reset, unlike the stop used in onPause, is the explicit end of a check requested by
            // the caller.
            checker.reset();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45184, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base lifecycle handling runs first, then the check is restarted, so every return to
        // the foreground resumes checking.
        super.onResume(owner);
        if (checker != null) {
            checker.start();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45185, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        if (checker != null) {
            checker.stop();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45186, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (checker != null) {
            // Release on destroy; nothing shown here starts the presenter again afterwards.
            checker.release();
        }
    }

    public void resumeCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != checker) {
            // Only shows the presenter's disconnect dialog; it neither starts nor resets the
            // check.
            checker.showDisconnectDialog();
        }
    }
}
