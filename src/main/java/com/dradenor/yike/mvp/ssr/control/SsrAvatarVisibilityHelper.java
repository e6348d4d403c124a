/*
 * Pins the visibility of an avatar view's user summary container. bindVisibility applies the
 * requested value and installs a callback that reapplies it whenever that container's visibility
 * changes. resetVisibility drops the callback and applies a final value, so after it the container
 * is no longer forced back to the bound value.
 */
package com.dradenor.yike.mvp.ssr.control;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class SsrAvatarVisibilityHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void bindVisibility(final HxLiveUserAvatarView avatarView, final boolean visible) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{avatarView, new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 50161, new Class[]{HxLiveUserAvatarView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // A null view makes this method do nothing, and resetVisibility makes the same check.
            if (avatarView != null) {
                avatarView.visibleUserSummaryContainerForNonCallback(visible);
                avatarView.setOnViewVisibilityChangedCallback(new HxLiveUserAvatarView.OnVisibilityChangedCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dradenor.yike.mvp.view.HxLiveUserAvatarView.OnVisibilityChangedCallback
                    public void onVisibilityChanged(View changedView) {
                        ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                        // Only changes reported for the summary container count, and other views
                        // passed to the callback are ignored. The value reapplied is the visible
                        // flag captured when bindVisibility was called, not the container's
                        // current state.
                        if ((patchRedirect2 == null || !PatchProxy.proxy(new Object[]{changedView}, this, patchRedirect2, false, 50163, new Class[]{View.class}, Void.TYPE).isSupported) && changedView == avatarView.getUserSummaryContainer()) {
                            avatarView.visibleUserSummaryContainerForNonCallback(visible);
                        }
                    }
                });
            }
        }
    }

    public void resetVisibility(HxLiveUserAvatarView avatarView, boolean visible) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{avatarView, new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 50162, new Class[]{HxLiveUserAvatarView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (avatarView != null) {
                // Clearing the callback before setting the value keeps the previously bound value
                // from being reapplied after this call.
                avatarView.setOnViewVisibilityChangedCallback(null);
                avatarView.visibleUserSummaryContainerForNonCallback(visible);
            }
        }
    }
}
