/*
 * Reads and writes the system-wide brightness settings in Settings.System: the brightness mode and
 * the brightness level on a 0–255 scale. Readers fall back to a fixed value when a setting is
 * absent. Writers return the success flag from Settings.System.putInt and need the system
 * write-settings grant.
 */
package com.dradenor.highschool.aisdk.util.brightness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 系统亮度
 */
public class BrightnessSettings {
    private static final String TAG = "O00000Oo";
    /**
     * Robust patch redirect shared by all four methods; PatchProxy checks it before each body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 获取当前的屏幕亮度模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 自动调节屏幕亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL=0 手动调节屏幕亮度
     */
    public static int getScreenBrightnessMode(Context context) {
        // With a patch loaded, the boxed Integer the patch produced is returned instead of reading
        // the setting.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29747, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);

        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is only logged and ends in -1, which is outside the 0 and 1 modes.
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 更改当前OS的亮度模式
     */
    @SuppressLint({"WrongConstant"})
    public static boolean setScreenBrightnessMode(Context context, int mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(mode)}, null, changeQuickRedirect, true, 29748, new Class[]{Context.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without the write-settings grant, the platform throws a SecurityException rather than
        // returning false. The WrongConstant suppression lets any int through, so the mode is
        // written unchecked.
        return Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 获取系统当前亮度
     * value range: 0-255
     */
    public static int getScreenBrightness(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29749, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int brightness;
        // 125 is returned when the setting is absent, roughly the middle of the 0–255 scale.
        brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        return brightness;
    }

    /**
     * 更改系统亮度brightness
     *
     * @param brightness 亮度范围：（0-255）
     */
    public static boolean setScreenBrightness(Activity activity, int brightness) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(brightness)}, null, changeQuickRedirect, true, 29750, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Logs the requested value before writing it.
        Log.d(TAG, "\u8bbe\u7f6e\u7cfb\u7edf\u5c4f\u5e55\u4eae\u5ea6brightness=" + brightness);
        // Like the mode setter, this needs the write-settings grant, and it writes brightness
        // without clamping it to 0–255.
        return Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

    }

}
