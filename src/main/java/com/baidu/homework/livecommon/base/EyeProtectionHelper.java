/*
 * Lays a full-size tinted view over an activity's content and tints its status bar to match, or
 * takes both away again. applyEyeProtection picks between a time-based mode and the stored on/off
 * preference. setEyeProtection does the work: it keeps one overlay view per ZybBaseActivity in
 * that activity's attributes and hands it to addOverlay or removeOverlay, leaving other activities
 * as they are. Most methods first offer the call to PatchProxy and return early, or with the
 * patch's result, when isSupported is set.
 */
package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.livecommon.preference.LivePreference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;

import java.util.Calendar;

public class EyeProtectionHelper {

    /**
     * Cleared by the first recordStartTime call, so lastUpdateTime is taken once until something
     * sets this back to true.
     */
    public static boolean enabled = true;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, set by recordStartTime.
     */
    private static long lastUpdateTime;
    private static int defaultInterval = 2400;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyEyeProtection(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11629,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // isAutoModeSupported returns false, so without a patch this goes to setEyeProtection with
        // mode 0, which follows the stored preference.
        if (isAutoModeSupported()) {
            applyAutoByTime(activity);
        } else {
            setEyeProtection(activity, 0, false);
        }
    }

    /**
     * Mode 1 is the time-based mode, where z says whether it is night; any other mode follows
     * IS_EYE_PROTECTION_MODE. Mode 0 with the preference on adds the overlay; mode 1 with z true
     * still removes it while isAutoModeSupported is false.
     */
    public static void setEyeProtection(Activity activity, int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 11630, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE},
                void.class).isSupported) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        if (!(activity instanceof ZybBaseActivity)) {
            return;
        }
        ZybBaseActivity zybBaseActivity = (ZybBaseActivity) activity;
        // The view is cached under EYEVIEW_MODE so later calls reuse one instance; with the
        // getParent check in addOverlay this stops a second layer being stacked.
        View view = (View) zybBaseActivity.getAttribute("EYEVIEW_MODE");
        if (view == null) {
            view = new View(activity);
            zybBaseActivity.setAttribute("EYEVIEW_MODE", view);
        }
        // Any value stored under KEY_EYE_PROTECT_OPEN makes the call stop here, after the cached
        // view exists but before anything is added or removed.
        if (zybBaseActivity.getAttribute("KEY_EYE_PROTECT_OPEN") != null) {
            return;
        }
        if (i != 1) {
            if (isEyeProtectionOn()) {
                addOverlay(zybBaseActivity, view, viewGroup);
            } else {
                removeOverlay(zybBaseActivity, view, viewGroup);
            }
        } else if (!isAutoModeSupported() || !z) {
            removeOverlay(zybBaseActivity, view, viewGroup);
        } else {
            addOverlay(zybBaseActivity, view, viewGroup);
            // One-shot flag: it is cleared before the dialog is shown, so the notice appears on
            // the first automatic switch-on only.
            if (KeyValueStore.getBoolean(LivePreference.KEY_EYE_PROTECTION_MODE_NIGHT_AUTO)) {
                KeyValueStore.setBoolean(LivePreference.KEY_EYE_PROTECTION_MODE_NIGHT_AUTO, false);
                ConfirmDialog.show("护眼模式已自动开启，如需关闭可前往\n我tab-设置-系统设置中关闭。");
            }
        }
    }

    /**
     * Puts the status bar back to the color getStatusBarColor reports, when status bar coloring is
     * enabled, then detaches the overlay.
     */
    public static void removeOverlay(ZybBaseActivity zybBaseActivity, View view, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{zybBaseActivity, view, viewGroup}, null, changeQuickRedirect, true, 11631,
                new Class[]{ZybBaseActivity.class, View.class, ViewGroup.class}, void.class).isSupported) {
            return;
        }
        if (zybBaseActivity.isStatusBarColorEnabled()) {
            zybBaseActivity.setStatusBarColor(zybBaseActivity.getStatusBarColor().intValue());
        }
        viewGroup.removeView(view);
    }

    public static void addOverlay(ZybBaseActivity zybBaseActivity, View view, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{zybBaseActivity, view, viewGroup}, null, changeQuickRedirect, true, 11632,
                new Class[]{ZybBaseActivity.class, View.class, ViewGroup.class}, void.class).isSupported) {
            return;
        }
        // Translucent warm-colored layer over the whole content view
        if (view.getParent() == null) {
            view.setBackgroundColor(654290688);
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // compositeColors draws the overlay color over the activity's status bar color, giving the
        // bar the same tint the content gets under the layer.
        int compositeColors = ColorUtils.compositeColors(654290688, zybBaseActivity.getStatusBarColor().intValue());
        if (zybBaseActivity.isStatusBarColorEnabled()) {
            zybBaseActivity.setStatusBarColor(compositeColors);
        }
    }

    public static boolean isEyeProtectionOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11633, new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return KeyValueStore.getBoolean(LivePreference.IS_EYE_PROTECTION_MODE);
    }

    /**
     * Returning false turns off the time-based branches in applyEyeProtection and
     * setEyeProtection.
     */
    public static boolean isAutoModeSupported() {

        return false;
    }

    public static boolean isNightTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11635, new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Field 11 is Calendar.HOUR_OF_DAY, so night is 22:00 through 06:59: hour 6 gives true,
        // hours 7 and 21 give false.
        int i = Calendar.getInstance().get(11);
        return i >= 22 || i <= 6;
    }

    public static void applyAutoByTime(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 11636,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Exceptions from the view work are printed and swallowed, so a failure here does not
        // reach the caller.
        try {
            setEyeProtection(activity, 1, isNightTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while KEY_EYE_PROTECT_MODE_FIRST_ENTER is set: it clears that flag and, if eye
     * protection is on, also clears the night-time auto-open setting.
     */
    public static void resetFirstEnterFlag() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11637, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (KeyValueStore.getBoolean(LivePreference.KEY_EYE_PROTECT_MODE_FIRST_ENTER)) {
            KeyValueStore.setBoolean(LivePreference.KEY_EYE_PROTECT_MODE_FIRST_ENTER, false);
            if (isEyeProtectionOn()) {
                KeyValueStore.setBoolean(LivePreference.valueOf(LivePreference.IS_EYE_PROTECTION_MODE_AUTO_OPEN_NIGHTTIME.toString()), false);
            }
        }
    }

    public static void recordStartTime() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11638, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (enabled) {
            lastUpdateTime = System.currentTimeMillis();
            enabled = false;
        }
    }
}
