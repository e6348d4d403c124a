/*
 * Reads and sets brightness for a single Activity window through
 * WindowManager.LayoutParams.screenBrightness, which uses a 0–1 scale and leaves the system
 * setting untouched. When the window has no override, the read falls back to the system level from
 * BrightnessSettings, scaled down from its 0–255 range.
 */
package com.dradenor.highschool.aisdk.util.brightness;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.highschool.aisdk.util.MathUtils;

/**
 * 应用窗口级别的亮度调节
 */
public class ScreenBrightness {
    private static final String TAG = "O000000o";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private constructor, because the class only offers static helpers.
     */
    private ScreenBrightness() {
    }


    /**
     * 获取屏幕亮度
     */
    public static float getScreenBrightness(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 29745, new Class[]{Activity.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float screenBrightness;
        // -1 marks a window without its own brightness, so the system value is used instead. If
        // that setting is absent, BrightnessSettings supplies 125.
        if (lp.screenBrightness == -1) {
            //亮度设置从0-255，因为我们窗口亮度的取值范围为过了0到1
            int brightness = BrightnessSettings.getScreenBrightness(activity);
            screenBrightness = MathUtils.ratio(brightness, 255);
        } else {
            screenBrightness = lp.screenBrightness;
        }

        return screenBrightness;
    }

    /**
     * 设置当前屏幕亮度值（0-1）
     *
     * @param screenBrightness 【0-1】
     */
    public static float setScreenBrightness(Activity activity, float screenBrightness) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Float(screenBrightness)}, null, changeQuickRedirect, true, 29746, new Class[]{Activity.class, Float.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        Log.d(TAG, "\u5c06\u8981\u8bbe\u7f6e\u7684screenBrightness=" + screenBrightness);
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        // Apply and return the new brightness
        mLayoutParams.screenBrightness = Math.abs(screenBrightness);
        // Editing the params from getAttributes changes nothing on screen until setAttributes
        // pushes them back to the window.
        mWindow.setAttributes(mLayoutParams);
        return mLayoutParams.screenBrightness;
    }
}
