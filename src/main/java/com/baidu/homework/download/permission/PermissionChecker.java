/*
 * Connects a camera and microphone permission view to a PermissionCheckHelper and reports the
 * outcome through a PermissionCallback. Clicking camera or mic in the view asks the helper for
 * that permission on the held activity. The helper's per-permission results update the view's
 * indicators, and its finished event shows a success toast when all passed and then completes the
 * callback. Closing the view checks both permissions directly and either denies or completes,
 * depending on forceSetting. The constructor registers the helper listener, so results of
 * requestPermissions reach the view and the callback.
 */
package com.baidu.homework.download.permission;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.baseroom.listener.PermissionCallback;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckHelper;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionCheckView;
import com.dradenor.yike.mvp.plugin.permission.check.PermissionStateListener;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;

public final class PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;
    private final PermissionCheckView view;
    private PermissionCheckHelper permissionHelper;

    public PermissionChecker(Activity activity, PermissionCheckView view, final boolean forceSetting, final PermissionCallback listener) {
        this.activity = activity;
        this.view = view;
        this.permissionHelper = new PermissionCheckHelper();
        // With a null view no click handling is installed and the result updates below skip the
        // view, but the callback still fires when the check finishes.
        if (view != null) {
            view.setPermissionListener(new PermissionCheckView.PermissionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCameraClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9956, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getHelper(PermissionChecker.this).requestCameraPermission(getActivity(PermissionChecker.this));
                }

                @Override
                public void onMicClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9957, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getHelper(PermissionChecker.this).requestMicPermission(getActivity(PermissionChecker.this));
                }

                @Override
                public void onCloseClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9958, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Both permissions are read live from the activity at close time, not from the
                    // helper's last results.
                    boolean hasMicAndCameraPermission = PermissionCheckUtil.hasCameraPermission(getActivity(PermissionChecker.this))
                            && PermissionCheckUtil.hasAudioPermission(getActivity(PermissionChecker.this));
                    // Missing permissions only block when settings are forced; otherwise carry on.
                    if (!hasMicAndCameraPermission && forceSetting) {
                        if (listener != null) {
                            listener.onPermissionDenied();
                        }
                    } else if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
        }
        this.permissionHelper.addListener(new PermissionStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCameraResult(int state) {
                if (!PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 9959, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    PermissionCheckView view = getView(PermissionChecker.this);
                    if (view != null) {
                        // A state of 1 shows the camera as granted; any other value shows it as
                        // not granted.
                        view.updateCamera(state == 1);
                    }
                }
            }

            @Override
            public void onMicResult(int state) {
                if (!PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 9960, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    PermissionCheckView view = getView(PermissionChecker.this);
                    if (view != null) {
                        view.updateMic(state == 1);
                    }
                }
            }

            @Override
            public void onCheckFinished(boolean allPassed) {
                if (!PatchProxy.proxy(new Object[]{new Byte(allPassed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9961, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    // The toast is skipped when the activity is finishing or not all permissions
                    // passed, but onComplete below runs in every case.
                    if (allPassed && !ActivityUtils.isFinishing(getActivity(PermissionChecker.this))) {
                        ToastUtil.showToast("权限开启成功");
                    }
                    PermissionCallback callback = listener;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Static accessors through which the anonymous listeners reach this instance's fields.
     */
    public static final PermissionCheckHelper getHelper(PermissionChecker $this) {
        return $this.permissionHelper;
    }

    public static final Activity getActivity(PermissionChecker $this) {
        return $this.activity;
    }

    public static final PermissionCheckView getView(PermissionChecker $this) {
        return $this.view;
    }

    /**
     * Each call starts a new check on the same helper and activity; results arrive through the
     * listener registered in the constructor.
     */
    public final void requestPermissions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9955, new Class[0], Void.TYPE).isSupported) {
            this.permissionHelper.checkPermissions(this.activity);
        }
    }
}
