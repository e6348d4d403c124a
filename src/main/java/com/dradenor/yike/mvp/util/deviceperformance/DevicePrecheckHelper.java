/*
 * Holds device-level and fast-mode state for live lessons, mostly persisted through
 * LivePreferenceUtils with one in-memory flag. getDeviceLevel returns 3 for devices DeviceChecker
 * rejects; otherwise it returns the stored WebGL support level and first shows the WebGL test
 * dialog when that level is 0. Fast mode counts as active for a lesson when its id equals the
 * saved fast-mode lesson id or when the static fastMode flag is set, and resetFastMode clears
 * both. Separate preference keys record which lesson last showed the fast-mode dialog and whether
 * the change-device prompt was shown.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.util.DeviceChecker;

/**
 * 设备相关的
 *
 */
public class DevicePrecheckHelper {

    /**
     * Robust hot-patch hook; when a patch covers a method, the call is forwarded and the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared logger; the fast-mode checks below write their comparison results through it.
     */
    private final static Logger logger = new Logger("devPrecheck", true);
    /**
     * Process-wide and not persisted: while true, isFastMode returns true for any lesson id, and
     * only resetFastMode sets it back to false here.
     */
    public static boolean fastMode = false;

    public static int getDeviceLevel(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50647,new Class[]{Activity.class},Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,50647,new Class[]{Activity.class},Integer.TYPE);
        }
        // Unsupported devices get level 3 without reading the WebGL preference or showing the test
        // dialog.
        if (DeviceChecker.isNotSupportDevice(context)) {
            return 3;
        } else {
            return resolveDeviceLevel(context);
        }
    }

    public static boolean checkDeviceSupport(Context context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50648,new Class[]{Context.class},Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,50648,new Class[]{Context.class},Boolean.TYPE);
        }
        // Returns DeviceChecker's not-recommended result directly, so true means the device is not
        // recommended.
        return DeviceChecker.isNotRecommendedSupportDevice(context);
    }

    public static boolean isFastMode(long lessonId) {
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)},null,changeQuickRedirect,true,50649,new Class[]{Long.TYPE},Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{lessonId},null,changeQuickRedirect,true,50649,new Class[]{Long.TYPE},Boolean.TYPE);
        }
        // The log shows only the preference comparison, not the fastMode flag, so it can print
        // false while the method returns true.
        logger.e("helper","isFastMode# "+(lessonId == loadFastModeLessonId()));
        // Example: with lesson 123 saved, isFastMode(123) is true, while isFastMode(456) is true
        // only when fastMode is set.
        return lessonId == loadFastModeLessonId() || fastMode;
    }
    public static boolean isFastModeDialogShowed(long lessonId) {
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)},null,changeQuickRedirect,true,50650,new Class[]{Long.TYPE},Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{lessonId},null,changeQuickRedirect,true,50650,new Class[]{Long.TYPE},Boolean.TYPE);
        }
        logger.e("helper","isFastModeDialogShowed# "+(lessonId == loadDialogFastModeLessonId()));
        // Only the saved id is compared; the fastMode flag plays no part here.
        return lessonId == loadDialogFastModeLessonId();
    }

    public static void resetFastMode() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,50651,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[0],null,changeQuickRedirect,true,50651,new Class[0],Void.TYPE);
            return;
        }
        fastMode = false;
        // Stores -1 as the saved id, so afterwards only a call with lessonId -1 matches the
        // preference.
        saveFastModeLessonId(-1);
    }

    public static long getTotalMemory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50652,new Class[]{Context.class},Long.TYPE)){
            return (long) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,50652,new Class[]{Context.class},Long.TYPE);
        }
        // Queries the system ActivityManager for a snapshot of memory figures.
        ActivityManager minfo = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        minfo.getMemoryInfo(memoryInfo);
        // totalMem is the total RAM reported by the system, in bytes.
        return memoryInfo.totalMem;
    }

    private static int resolveDeviceLevel(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50653,new Class[]{Activity.class},Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,50653,new Class[]{Activity.class},Integer.TYPE);
        }
        // 尚未检测过WebGL支持情况时弹出检测
        if (getWebGlSupport() == 0) {
            showWebGlTestDialog(context);
        }
        // The preference is read again after the dialog starts, but showing it does not wait for
        // the test, so unless something stores a level synchronously this call still returns 0.
        return getWebGlSupport();
    }

    private static void showWebGlTestDialog(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50654,new Class[]{Activity.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{context},null,changeQuickRedirect,true,50654,new Class[]{Activity.class},Void.TYPE);
            return;
        }
        // Only forwards to DeviceDialogHelper, which skips the dialog for a destroyed activity.
        DeviceDialogHelper.showWebGlTestDialog(context);
    }

    public static void saveFastModeLessonId(long lessonId) {
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)},null,changeQuickRedirect,true,50655,new Class[]{Long.TYPE},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{lessonId},null,changeQuickRedirect,true,50655,new Class[]{Long.TYPE},Void.TYPE);
            return;
        }
        // Overwrites any previously saved lesson, so only one lesson at a time is marked as fast
        // mode.
        LivePreferenceUtils.setLong(MvpDevPerPreference.KEY_MVP_FAST_MODE_LESSIONID,
                lessonId);
    }

    private static long loadFastModeLessonId() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,50656,new Class[0],Long.TYPE)){
            return (long) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,50656,new Class[0],Long.TYPE);
        }
        return LivePreferenceUtils.getLong(MvpDevPerPreference.KEY_MVP_FAST_MODE_LESSIONID);
    }

    public static int getWebGlSupport() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,50657,new Class[0],Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,50657,new Class[0],Integer.TYPE);
        }
        // The stored level that resolveDeviceLevel returns and checks against 0.
        return LivePreferenceUtils.getInt(MvpDevPerPreference.KYE_MVP_SUPPORT_WEBGL);
    }

    public static void saveWebGlSupport(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)},null,changeQuickRedirect,true,50658,new Class[]{Integer.TYPE},Void.TYPE)){
           PatchProxy.accessDispatchVoid(new Object[]{level},null,changeQuickRedirect,true,50658,new Class[]{Integer.TYPE},Void.TYPE);
           return;
        }
        // Writes the level that later getDeviceLevel calls return for supported devices.
        LivePreferenceUtils.setInt(MvpDevPerPreference.KYE_MVP_SUPPORT_WEBGL, level);
    }

    public static boolean isChangeDeviceShowed() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,50659,new Class[0],Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,50659,new Class[0],Boolean.TYPE);
        }
        // Backed by its own key, independent of both lesson-id entries.
        return LivePreferenceUtils.getBoolean(MvpDevPerPreference.KEY_MVP_CHANGE_DEVICE_SHOWED);
    }

    public static void setChangeDeviceShowed(boolean changeDeviceShowed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changeDeviceShowed ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,50660,new Class[]{Boolean.TYPE},Void.TYPE)){
           PatchProxy.accessDispatchVoid(new Object[]{new Byte(changeDeviceShowed ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,50660,new Class[]{Boolean.TYPE},Void.TYPE);
            return;
        }
        LivePreferenceUtils.setBoolean(MvpDevPerPreference.KEY_MVP_CHANGE_DEVICE_SHOWED, changeDeviceShowed);
    }

    public static void saveDialogFastModeLessonId(long lessonId) {
        if (PatchProxy.isSupport(new Object[]{new Long(lessonId)},null,changeQuickRedirect,true,50661,new Class[]{Long.TYPE},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{lessonId},null,changeQuickRedirect,true,50661,new Class[]{Long.TYPE},Void.TYPE);
            return;
        }
        // Kept under a separate key from the fast-mode lesson id, so marking the dialog as shown
        // does not switch fast mode on, and resetFastMode does not clear it.
        LivePreferenceUtils.setLong(MvpDevPerPreference.KEY_MVP_DIALOG_FAST_MODE_LESSIONID,
                lessonId);
    }

    private static long loadDialogFastModeLessonId() {
        if (PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,50662,new Class[0],Long.TYPE)){
            return (long) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,50662,new Class[0],Long.TYPE);
        }
        // Read by isFastModeDialogShowed and compared with the current lesson id.
        return LivePreferenceUtils.getLong(MvpDevPerPreference.KEY_MVP_DIALOG_FAST_MODE_LESSIONID);
    }

}
