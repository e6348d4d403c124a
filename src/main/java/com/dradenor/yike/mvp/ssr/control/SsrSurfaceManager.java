/*
 * Makes a video container and a SurfaceView inside it visible. showVideoSurface and
 * refreshVideoSurface both go through showSurfaceView and behave the same. The views list is only
 * emptied by clear and reset, and nothing here adds to it.
 */
package com.dradenor.yike.mvp.ssr.control;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SsrSurfaceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<View> views = new ArrayList<>();

    public void showVideoSurface(ViewGroup container) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 50155, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            showSurfaceView(container);
        }
    }

    public void refreshVideoSurface(ViewGroup container) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 50156, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            showSurfaceView(container);
        }
    }

    private void showSurfaceView(ViewGroup container) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // A null container is ignored. VISIBLE is applied to the container and then to the
        // SurfaceView that ViewFinder finds inside it.
        if ((patchRedirect == null || !PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 50157, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) && container != null) {
            container.setVisibility(View.VISIBLE);
            // The matcher accepts any SurfaceView, subclasses included, because it tests with
            // instanceof.
            View surfaceView = ViewFinder.findView(container, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
                public boolean instanceOf(View v) {
                    return v instanceof SurfaceView;
                }
            });
            // When no SurfaceView is found, the container is still left visible.
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clear() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, 50158, new Class[0], Void.TYPE).isSupported) {
            // Only empties the list; no view's visibility is changed here.
            this.views.clear();
        }
    }

    /** Forgets the tracked surfaces ({@link #clear()}). */
    public void reset() {
        clear();
    }
}
