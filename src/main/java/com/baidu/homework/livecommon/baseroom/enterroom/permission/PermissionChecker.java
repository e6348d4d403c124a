package com.baidu.homework.livecommon.baseroom.enterroom.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions a lesson's pages need before they open: storage for the downloaded courseware
 * on systems without scoped storage; nothing on newer ones.
 */
public final class PermissionChecker {

    /** Told when the permissions are granted; a denial is told to nobody. */
    public abstract static class PermissionCallback {
        public abstract void onPermissionGranted();

        public void onPermissionDenied() {
        }
    }

    private PermissionChecker() {
    }

    /** The needed permissions the app does not hold yet. */
    public static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missing.toArray(new String[0]);
    }

    public static void checkPermissions(Activity activity, final PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        String[] missing = missingPermissions(activity);
        if (missing.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
        if (service == null) {
            callback.onPermissionDenied();
            return;
        }
        service.requestPermissions(granted -> callback.onPermissionGranted(),
                denied -> callback.onPermissionDenied(), missing);
    }
}
