/*
 * Defines the splash screen's tracking events as shared LiveEvent constants, each pairing a
 * readable name with a YK_N326 code. SplashProcessor passes them to EventTracker2.track when the
 * splash is really shown, clicked, skipped, auto-skipped or timed out.
 */
package com.baidu.homework.activity.init;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * 闪屏统计类
 */
public class SplashEvents {

	public static LiveEvent SPLASH_LOAD_SHOW = new LiveEvent("一课_APP_直播课app闪屏_闪屏页面加载展现", "YK_N326_1_1");
	public static LiveEvent SPLASH_REAL_SHOW = new LiveEvent("一课_APP_直播课app闪屏_闪屏页面_真实展现", "YK_N326_1_3");
	public static LiveEvent SPLASH_CLICK = new LiveEvent("一课_APP_直播课app闪屏_闪屏页面_点击", "YK_N326_1_2");
	public static LiveEvent SKIP_BTN_SHOW = new LiveEvent("一课_APP_直播课app闪屏_跳过按钮_展现", "YK_N326_2_1");
	public static LiveEvent SKIP_BTN_CLICK = new LiveEvent("一课_APP_直播课app闪屏_跳过按钮_点击", "YK_N326_2_2");
	public static LiveEvent SKIP_AUTO = new LiveEvent("一课_APP_直播课app闪屏_跳过按钮_自动跳过", "YK_N326_2_5");
	public static LiveEvent REQUEST_TIMEOUT_SHOW = new LiveEvent("一课_APP_直播课app闪屏_请求超时失败_展现", "YK_N326_3_1");

}
