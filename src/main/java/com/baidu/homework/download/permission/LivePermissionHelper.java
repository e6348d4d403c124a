/*
 * Decides whether to prompt for permissions for a class and sub-class pair, prompting at most once
 * per pair. checkPermissions asks the routed IPermissionCheckService whether all permissions are
 * granted. It then consults a persisted string set stored under one preference key.
 * isPermissionShown reads that set and markPermissionShown writes it back. Because the write
 * happens inside checkPermissions whenever it returns true, a later call for the same pair returns
 * false even if permissions are still missing.
 */
package com.baidu.homework.download.permission;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LivePermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final LivePermissionHelper INSTANCE = new LivePermissionHelper();

    private LivePermissionHelper() {
    }

    /**
     * Returns true when some permissions are missing and the prompt has not been shown yet
     * for this pair of ids; the pair is then recorded as shown.
     */
    public final boolean checkPermissions(long classId, long subClassId, String[] permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(classId), new Long(subClassId), permissions}, this, changeQuickRedirect, false, 9962, new Class[]{Long.TYPE, Long.TYPE, String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null or empty array returns false before any lookup, so nothing is recorded.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        // If no service is registered, allGranted stays true and the method returns false without
        // recording anything.
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        boolean allGranted = true;
        if (service != null) {
            // Passes a copy, so the service cannot change the caller's array.
            allGranted = service.hasPermissions(Arrays.copyOf(permissions, permissions.length));
        }
        boolean isShown = isPermissionShown(classId, subClassId);
        boolean shouldShow = true;
        if (allGranted || isShown) {
            shouldShow = false;
        }
        if (shouldShow == true) {
            markPermissionShown(classId, subClassId);
        }
        return shouldShow;
    }

    private final boolean isPermissionShown(long classId, long subClassId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(classId), new Long(subClassId)}, this, changeQuickRedirect, false, 9963, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Keys join the ids with an underscore, e.g. classId 1001 and subClassId 2 give "1001_2";
        // a missing set means no pair has been recorded.
        Set<String> oldPermissions = (Set) LivePreferenceUtils.getStringSet((LivePreferenceUtils.DefaultValueInterface) LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW);
        if (oldPermissions != null) {
            return oldPermissions.contains(classId + "_" + subClassId);
        }
        return false;
    }

    private final void markPermissionShown(long classId, long subClassId) {
        if (!PatchProxy.proxy(new Object[]{new Long(classId), new Long(subClassId)}, this, changeQuickRedirect, false, 9964, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // Re-reads the set, adds the key and stores it again; adding a pair that is already
            // present leaves the set unchanged.
            Set<String> oldPermissions = (Set) LivePreferenceUtils.getStringSet((LivePreferenceUtils.DefaultValueInterface) LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW);
            if (oldPermissions == null) {
                oldPermissions = new LinkedHashSet<>();
            }
            oldPermissions.add(classId + "_" + subClassId);
            LivePreferenceUtils.putStringSet((LivePreferenceUtils.DefaultValueInterface) LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW, oldPermissions);
        }
    }
}
