/*
 * A Runnable that calls onDestroy on the VoiceDanmuView2 held in its view field, unless PatchProxy
 * reports that the call was already handled.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VoiceDanmuView2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    VoiceDanmuView2 view;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        view.onDestroy();
    }
}
