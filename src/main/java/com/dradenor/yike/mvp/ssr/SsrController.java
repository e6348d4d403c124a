/*
 * Supplies the SSR page parts to the MvpController base: a stat report when it is built, an
 * SsrFragment as the page, and a player listener with no overridden methods. Each factory method
 * first asks PatchProxy, and a supported result is returned in place of the default.
 */
package com.dradenor.yike.mvp.ssr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.callback.PlayerCallback;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.ssr.control.SsrStatEvents;

public class SsrController extends MvpController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SsrController(MvpMainActivity activity, MvpData data) {
        super(activity, data);
        // Reported once per controller, after the base constructor has run.
        SsrStatEvents.report(SsrStatEvents.mainExposeEvent);
    }

    @Override
    public BasePageFragment createPageFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49914, new Class[0], BasePageFragment.class);
        if (result.isSupported) {
            return (BasePageFragment) result.result;
        }
        return new SsrFragment();
    }

    @Override
    public com.syronix.player.base.PlayerEventListener createPlayerCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49915, new Class[0], PlayerCallback.class);
        if (result.isSupported) {
            return (com.syronix.player.base.PlayerEventListener) result.result;
        }
        // An anonymous subclass with an empty body, so every callback keeps the listener's own
        // behaviour.
        return new com.syronix.player.base.PlayerEventListener() {};
    }

}
