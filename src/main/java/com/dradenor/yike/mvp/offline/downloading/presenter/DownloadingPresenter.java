/*
 * Declares the single presenter call, loadList, and a static helper that fills in its default
 * argument.
 */
package com.dradenor.yike.mvp.offline.downloading.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface DownloadingPresenter {

    public static final class DefaultImpls {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void loadList$default(DownloadingPresenter downloadingPresenter, boolean z, int i, Object obj) {
            if (PatchProxy.proxy(new Object[]{downloadingPresenter, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), obj}, null, changeQuickRedirect, true, 41875, new Class[]{DownloadingPresenter.class, Boolean.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadList");
            }
            // When bit 1 of i is set, z becomes false whatever was passed: (p, true, 1, null)
            // calls p.loadList(false), while mask 0 keeps true. A non-null obj throws before this.
            if ((i & 1) != 0) {
                z = false;
            }
            downloadingPresenter.loadList(z);
        }
    }

    void loadList(boolean z);
}
