/*
 * Reports camera and microphone permission state to registered listeners and drives the system
 * permission requests. checkPermissions reads both permissions, sends each one as 1 or 0, and
 * fires onCheckFinished at most once per checker, the first time both are granted. The two request
 * methods mark a request in progress and, on success, run that same check, so the finish event
 * tells whether it followed a request. A permanently denied request may open the settings page
 * instead of sending a result.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionLogger;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /**
     * Kept in the order added; duplicates are allowed, so a listener added twice receives every
     * event twice.
     */
    private List<PermissionStateListener> listeners = new ArrayList<>();

    /**
     * True from a request call until the next checkPermissions ends; passed to onCheckFinished so
     * listeners can tell a check that follows a request from a plain one.
     */
    private boolean requesting = false;

    /**
     * Set only by notifyAllGranted and never cleared, so onCheckFinished fires at most once for
     * each checker.
     */
    private boolean notified = false;

    public void addListener(PermissionStateListener l) {
        // Recreates the list if it is null; null listeners are ignored.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeListener(PermissionStateListener l) {
        if (l != null && listeners != null) {
            // Removes only the first matching entry when the listener was added more than once.
            listeners.remove(l);
        }
    }

    public void checkPermissions(Activity activity) {
        PermissionLogger.logError("check start");

        // 1 = granted, 0 = denied
        boolean hasCamera = PermissionCheckUtil.hasCameraPermission(activity);
        if (hasCamera) {
            notifyCameraResult(1);
        } else {
            notifyCameraResult(0);
        }

        // The microphone is reported after the camera, so listeners always get onCameraResult
        // before onMicResult.
        boolean hasAudio = PermissionCheckUtil.hasAudioPermission(activity);
        if (hasAudio) {
            notifyMicResult(1);
        } else {
            notifyMicResult(0);
        }

        // Example: on the first check with both granted, listeners get 1, 1 and then
        // onCheckFinished; a later check with both granted sends only the two 1 results.
        if (hasAudio && hasCamera && !notified) {
            notifyAllGranted();
        }

        // Cleared after notifyAllGranted so the finish event still sees whether this check came
        // from a request.
        requesting = false;
    }

    public void requestCameraPermission(final Activity activity) {
        PermissionLogger.logError("openCameraPermission");
        // Set before the system request so the recheck run on success reports
        // fromRequestPermission as true.
        requesting = true;

        PermissionCheckUtil.requestCameraPermissionDefault(activity, new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                PermissionLogger.logError("openCameraPermission onSuccess");
                // Rechecks both permissions, not only the camera, so a grant that completes the
                // pair triggers onCheckFinished.
                checkPermissions(activity);
            }

            @Override
            public void onPermissionFail() {
                PermissionLogger.logError("openCameraPermission onFail");
                // Only the camera result is sent; no check runs, so requesting stays true until
                // checkPermissions is called.
                notifyCameraResult(0);
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                PermissionLogger.logError("openCameraPermission onFail");
                // Neither callback sends a result, so listeners hear nothing until
                // checkPermissions is called again.
                PermissionCheckUtil.gotoSettingPage(activity, new PermissionCheckUtil.SettingPageCallback() {
                    @Override
                    public void onSuccess() {
                        PermissionLogger.logError("gotoSettingPage onSuccess");
                    }

                    @Override
                    public void onFailure() {
                        PermissionLogger.logError("gotoSettingPage onFail");
                    }
                });
            }
        });
    }

    public void requestMicPermission(final Activity activity) {
        PermissionLogger.logError("openMicPermission");
        requesting = true;

        PermissionCheckUtil.requestAudioPermissionDefault(activity, new PermissionCallback() {
            
            @Override
            public void onPermissionSuccess() {
                PermissionLogger.logError("openMicPermission onSuccess");
                checkPermissions(activity);
            }
            
            @Override
            public void onPermissionFail() {
                PermissionLogger.logError("gotoSettingPage onFail");
                // Sends only the microphone result and leaves requesting set.
                notifyMicResult(0);
            }
            
            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                PermissionLogger.logError("openMicPermission onFail");
                IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                // The settings page opens unless the service reports RECORD_AUDIO as already
                // granted; nothing else is reported.
                if (service == null || !service.checkPermission(Manifest.permission.RECORD_AUDIO)) {
                    PermissionCheckUtil.gotoSettingPage(activity, new PermissionCheckUtil.SettingPageCallback() {
                        @Override
                        public void onSuccess() {
                            PermissionLogger.logError("gotoSettingPage onSuccess");
                        }

                        @Override
                        public void onFailure() {
                            PermissionLogger.logError("gotoSettingPage onFail");
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when there are no listeners. The for-each walks the live list, so adding or
     * removing a listener from inside a callback throws ConcurrentModificationException.
     */
    private void notifyMicResult(int state) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (PermissionStateListener l : listeners) {
            l.onMicResult(state);
        }
    }

    private void notifyCameraResult(int state) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (PermissionStateListener l : listeners) {
            l.onCameraResult(state);
        }
    }

    /**
     * notified is set before the empty check, so a check made with no listeners still uses up the
     * one finish event.
     */
    private void notifyAllGranted() {
        notified = true;
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (PermissionStateListener l : listeners) {
            l.onCheckFinished(requesting);
        }
    }

}
