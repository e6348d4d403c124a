/*
 * Routes a jump URL to the right screen: applet URLs go to the applet service, and the rest funnel
 * into the private jump method, which may prefix the base URL, open a Flutter page, build a hybrid
 * web intent or hand native schemes to LastPcContent. The public entry points differ only in what
 * they try first (applet check, web check, ARouter intent) and in the request code and flags they
 * pass down. Three static fields carry state between calls: a caller sets pageRouter and
 * newHybridEnabled before a jump so the next hybrid intent comes from that provider, and jump
 * clears both afterwards. needLongDelay is written by finishLiveProcess and read when the delayed
 * cocos launch is scheduled. Every method first offers its call to the Robust PatchProxy and
 * returns the patch's result when it reports support.
 */
package com.baidu.homework.pagejump;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.service.ApprouterService;
import com.baidu.homework.router.service.IFlutterService;
import com.baidu.homework.router.service.applet.WxAppletService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.util.PayListStatus;
import com.syronix.common.cache.CpuThreadConfig;
import com.syronix.page.widget.PayCoinStatus;
import com.dradenor.communication.core.LiveProcessManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePageJumpHelper {
    /**
     * Set by finishLiveProcess when the stored restore lesson value is non-zero; it picks the 6000
     * ms rather than the 1800 ms delay before a cocos page starts.
     */
    public static boolean needLongDelay;
    /**
     * One-shot intent source for hybrid URLs, used only while newHybridEnabled is also true and
     * nulled at the end of jump.
     */
    public static IntentProvider pageRouter;
    /**
     * Must be set together with pageRouter before a jump; jump resets it to false, so each routed
     * jump has to set it again.
     */
    public static boolean newHybridEnabled;
    /**
     * Robust patch hook passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void pageJump(Activity activity, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl}, null, changeQuickRedirect, true, 15383, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LivePageJumpHelper.pageJump jumpUrl=[" + jumpUrl + "] ");
        if (activity == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (isWxAppletUrl(jumpUrl)) {
            jumpWeChatApplet(activity, jumpUrl);
        } else {
            pageJumpForResult(activity, jumpUrl, 0);
        }
    }

    public static void openUrl(Activity activity, String url) {
        pageJump(activity, url);
    }

    /** Opens the page from any context: its activity, or else the activity on top. */
    public static void pageJump(android.content.Context context, String jumpUrl) {
        // Falls back to LiveContext's top activity when the context yields none; if that is also
        // null, pageJump returns without jumping.
        Activity activity = com.baidu.homework.livecommon.util.ActivityUtils.getActivity(context);
        pageJump(activity != null ? activity : com.baidu.homework.livecommon.LiveContext.getTopActivity(), jumpUrl);
    }

    /**
     * Tries, in order: applet URL, web URL (http, https or zyb prefix) through jump, then an
     * ARouter-built intent. If ARouter returns null the URL still goes through jump, so a URL that
     * neither matches nor routes reaches the Flutter, hybrid and native-scheme checks there.
     */
    public static void pageJumpSellByUseCacheHuskSwitch(Activity activity, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl}, null, changeQuickRedirect, true, 15384, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LivePageJumpHelper.pageJumpSellByUseCacheHuskSwitch jumpUrl=[" + jumpUrl + "] ");
        if (activity == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (isWxAppletUrl(jumpUrl)) {
            jumpWeChatApplet(activity, jumpUrl);
        } else if (isWebUrl(jumpUrl)) {
            jump(activity, jumpUrl, null, 0, true, false);
        } else {
            // ARouter builds the intent from the application-level context, not the activity, and
            // the activity only starts it.
            Intent intent = ARouter.getInstance().navigation(ApprouterService.class).buildIntent(LiveContext.getContext(), jumpUrl);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                jump(activity, jumpUrl, null, 0, true, false);
            }
        }
    }

    /**
     * Builds the hybrid intent from the application-level LiveContext context, so no caller
     * context is needed; the URL is used as given, without the base-URL prefix that jump adds.
     */
    public static Intent createHybridIntent(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15385, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        return new LiveCacheHybridActivity.IntentBuilder(LiveContext.getContext()).withUrl(url).getIntent();
    }

    /**
     * Same order as pageJumpSellByUseCacheHuskSwitch, but recode reaches jump only in the
     * ARouter-null fallback; web URLs are still sent with code 0, and an ARouter intent is started
     * without a result.
     */
    public static void pageJumpSellByUseCacheHuskSwitchWithCode(Activity activity, String jumpUrl, int recode) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl, new Integer(recode)}, null, changeQuickRedirect, true, 15386, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LivePageJumpHelper.pageJumpSellByUseCacheHuskSwitch jumpUrl=[" + jumpUrl + "] ");
        if (activity == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (isWxAppletUrl(jumpUrl)) {
            jumpWeChatApplet(activity, jumpUrl);
        } else if (isWebUrl(jumpUrl)) {
            jump(activity, jumpUrl, null, 0, true, false);
        } else {
            Intent intent = ARouter.getInstance().navigation(ApprouterService.class).buildIntent(LiveContext.getContext(), jumpUrl);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                jump(activity, jumpUrl, null, recode, true, false);
            }
        }
    }

    /**
     * Same order as pageJumpSellByUseCacheHuskSwitch; only the ARouter-null fallback passes
     * useJumpType as true.
     */
    public static void pageJumpSellByJumpTypeSwitch(Activity activity, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl}, null, changeQuickRedirect, true, 15387, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LivePageJumpHelper.pageJumpSellByJumpTypeSwitch jumpUrl=[" + jumpUrl + "]");
        if (activity == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (isWxAppletUrl(jumpUrl)) {
            jumpWeChatApplet(activity, jumpUrl);
        } else if (isWebUrl(jumpUrl)) {
            jump(activity, jumpUrl, null, 0, true, false);
        } else {
            Intent intent = ARouter.getInstance().navigation(ApprouterService.class).buildIntent(LiveContext.getContext(), jumpUrl);
            if (intent != null) {
                activity.startActivity(intent);
            } else {
                jump(activity, jumpUrl, null, 0, true, true);
            }
        }
    }

    /**
     * Unlike pageJump, this skips the applet check; a recode above 0 makes jump use
     * startActivityForResult, while 0 or a negative value starts the page plainly.
     */
    public static void pageJumpForResult(Activity activity, String jumpUrl, int recode) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl, new Integer(recode)}, null, changeQuickRedirect, true, 15388, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        jump(activity, jumpUrl, null, recode, false, false);
    }

    /**
     * The callback receives a JSON result once jump decides: code 200 when a page was started, 404
     * when the scheme is not handled, for example {"code":404,"data":{"url":"..."}}.
     */
    public static void pageJumpWithCallback(Activity activity, String jumpUrl, HybridWebView.WebViewCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, jumpUrl, callback}, null, changeQuickRedirect, true, 15389, new Class[]{Activity.class, String.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported && activity != null && !TextUtils.isEmpty(jumpUrl)) {
            jump(activity, jumpUrl, callback, 0, false, false);
        }
    }

    /**
     * As {@link #pageJumpWithCallback(Activity, String, HybridWebView.WebViewCallback)} from a
     * plain context: an activity jumps itself, otherwise the app's top activity does.
     */
    public static void pageJumpWithCallback(android.content.Context context, String jumpUrl, HybridWebView.WebViewCallback callback) {
        // Unlike pageJump(Context, String), only a direct Activity instance is used; a wrapped
        // context falls through to the top activity.
        Activity activity = context instanceof Activity ? (Activity) context : com.baidu.homework.livecommon.LiveContext.getTopActivity();
        pageJumpWithCallback(activity, jumpUrl, callback);
    }

    public static void jumpWeChatApplet(Activity activity, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl}, null, changeQuickRedirect, true, 15390, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // userName and path are required; flowPond is optional, and putting null into a JSONObject
        // removes the key, so a missing flowPond is simply absent from the data sent to
        // openApplet.
        Uri uri = Uri.parse(jumpUrl);
        String userName = uri.getQueryParameter("userName");
        String path = uri.getQueryParameter("path");
        String flowPond = uri.getQueryParameter("flowPond");
        if (userName == null || path == null) {
            PayCoinStatus.showMessage("跳转微信小程序参数错误");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("userName", userName);
            data.put("path", path);
            data.put("flowPond", flowPond);
            data.put("handlescheme", LivePreferenceUtils.getValue(LiveCommonPreference.KEY_IMP_JUMP_OTHER_APP_SWITCH));
            ComponentProvider.getService(WxAppletService.class).openApplet(activity, data, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for relative URLs such as "/course/detail", which jump then prefixes with
     * LiveContext.getBaseUrl().
     */
    private static boolean hasNoScheme(String jumpUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jumpUrl}, null, changeQuickRedirect, true, 15391, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Uri uri = Uri.parse(jumpUrl);
        return uri == null || uri.getScheme() == null;
    }

    /**
     * Central dispatcher for every non-applet jump: after normalising the URL it tries Flutter,
     * then hybrid (directly or through a nested url parameter), then native scheme, and reports
     * the outcome to the callback. Exceptions thrown while routing are printed, not rethrown.
     */
    private static void jump(final Activity activity, String jumpUrl, HybridWebView.WebViewCallback callback, final int requestCode, boolean finish, boolean useJumpType) {
        if (PatchProxy.proxy(new Object[]{activity, jumpUrl, callback, new Integer(requestCode), new Byte(finish ? (byte) 1 : (byte) 0), new Byte(useJumpType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15395, new Class[]{Activity.class, String.class, HybridWebView.WebViewCallback.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LivePageJumpHelper.jump jumpUrl=[" + jumpUrl + "] callback=[" + callback + "]");
        // Plain concatenation: no separator is inserted, so the base URL and the relative path are
        // joined exactly as given.
        if (hasNoScheme(jumpUrl)) {
            jumpUrl = LiveContext.getBaseUrl() + jumpUrl;
        }
        try {
            // Flutter URLs match case-insensitively and open with an empty argument map; this
            // branch returns inside the try, so the pageRouter and newHybridEnabled reset at the
            // end is not reached.
            if (isFlutterUrl(jumpUrl)) {
                ComponentProvider.getService(IFlutterService.class).openPage(activity, jumpUrl, new HashMap<String, Object>());
                invokeCallback(callback, jumpUrl, true);
                return;
            }
            // A non-hybrid wrapper URL is replaced by its url query parameter only when that inner
            // URL is itself hybrid; otherwise the wrapper is kept so the native-scheme check below
            // still sees it.
            if (!PayListStatus.isHybridUrl(jumpUrl)) {
                String realUrl = Uri.parse(jumpUrl).getQueryParameter("url");
                if (PayListStatus.isHybridUrl(realUrl)) {
                    jumpUrl = realUrl;
                }
            }
            if (PayListStatus.isHybridUrl(jumpUrl)) {
                LegacyLogger.logError("LivePageJumpHelper.jump to LiveCacheHybridActivity 使用新的hybrid壳");
                IntentProvider router;
                Intent intent;
                boolean lazyJump;
                // A caller-installed pageRouter wins over every other intent source, including the
                // cocos path, and never causes a delay.
                if (newHybridEnabled && (router = pageRouter) != null) {
                    intent = router.createIntent(activity, jumpUrl);
                    lazyJump = false;
                } else if (isCocosUrl(jumpUrl)) {
                    // A cocos page starts late only when finishLiveProcess found the live process
                    // running and sent its finish broadcast; otherwise its intent starts at once.
                    lazyJump = finishLiveProcess(activity);
                    intent = ARouter.getInstance().navigation(ApprouterService.class).buildCocosIntent(activity, jumpUrl);
                } else {
                    intent = new LiveCacheHybridActivity.IntentBuilder(activity).withUrl(jumpUrl).getIntent();
                    lazyJump = false;
                }
                if (lazyJump) {
                    // Give the live process time to close before opening the page
                    final long delay = needLongDelay ? 6000L : 1800L;
                    final Intent finalIntent = intent;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15402, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            int i = requestCode;
                            if (i > 0) {
                                activity.startActivityForResult(finalIntent, i);
                            } else {
                                activity.startActivity(finalIntent);
                            }
                        }
                    }, delay);
                } else {
                    // Only a positive request code starts the page for a result, so the caller's
                    // onActivityResult receives that code; the delayed Runnable above applies the
                    // same rule.
                    int i = requestCode;
                    if (i > 0) {
                        activity.startActivityForResult(intent, i);
                    } else {
                        activity.startActivity(intent);
                    }
                    invokeCallback(callback, jumpUrl, true);
                }
            } else if (LastPcContent.isNativeScheme(jumpUrl)) {
                if (LastPcContent.jumpNativePage(activity, jumpUrl, requestCode)) {
                    LegacyLogger.logError("LivePageJumpHelper.jump jumpNativePage success");
                    invokeCallback(callback, jumpUrl, true);
                } else {
                    LegacyLogger.logError("LivePageJumpHelper.jump scheme is not defined");
                    invokeCallback(callback, jumpUrl, false);
                }
            } else {
                LegacyLogger.logError("LivePageJumpHelper.jump scheme is not native");
                invokeCallback(callback, jumpUrl, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the one-shot routing state after the hybrid, native and fallback paths, and after
        // a caught exception, so a later jump uses the default intent builder unless both fields
        // are set again.
        pageRouter = null;
        newHybridEnabled = false;
    }

    /**
     * Sends {"code":200,"data":{"url":jumpUrl}} on success and code 404 on failure; a null
     * callback makes this a no-op. The URL reported is the normalised one, with the base prefix
     * added or the inner url unwrapped.
     */
    private static void invokeCallback(HybridWebView.WebViewCallback callback, String jumpUrl, boolean success) {
        if (PatchProxy.proxy(new Object[]{callback, jumpUrl, new Byte(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15396, new Class[]{HybridWebView.WebViewCallback.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported || callback == null) {
            return;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("code", success ? 200 : 404);
            root.put("data", new JSONObject().put("url", jumpUrl));
            callback.call(root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15397, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (StringUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("zyb://"))) {
            return false;
        }
        return true;
    }

    private static boolean isWxAppletUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15398, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return url != null && url.startsWith("app://") && url.contains("wxapplet");
    }

    private static boolean isFlutterUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15399, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !StringUtils.isEmpty(url) && url.toLowerCase().startsWith("flutter://");
    }

    /**
     * True only when the includeCocos query parameter equals exactly "1"; a value such as "true"
     * or a missing parameter gives false, and a parse failure is printed and treated as false.
     */
    public static boolean isCocosUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15400, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null) {
            String includeCocos = uri.getQueryParameter("includeCocos");
            if (!TextUtils.isEmpty(includeCocos) && "1".equals(includeCocos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans running processes for the one named by LiveProcessManager; when it is found and
     * activity is non-null, it broadcasts a finish request naming the IntentProvider service's
     * class and returns true. It returns false when the process is absent, activity is null or
     * anything throws, including a null process list, and logs the error.
     */
    public static boolean finishLiveProcess(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15401, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            String livePrecessName = LiveProcessManager.getLiveProcessName();
            ActivityManager manager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo proc : manager.getRunningAppProcesses()) {
                if (proc.processName.equals(livePrecessName) && activity != null) {
                    String className = ComponentProvider.getService(IntentProvider.class).getClassName();
                    // Any non-zero stored value makes jump wait 6000 ms before starting the cocos
                    // page; zero makes it wait 1800 ms.
                    needLongDelay = CpuThreadConfig.getLong("KEY_RESTORE_LESSON_ID") != 0L;
                    Log.d("cuotiben", "killProcess live needLongDelay：" + needLongDelay);
                    // The broadcast only asks receivers to finish; returning true is what makes
                    // jump delay the launch, since this method does not wait.
                    activity.sendBroadcast(new Intent("com.baidu.homework.action.finish.activity").putExtra("classname", className));
                    return true;
                }
            }
        } catch (Exception e) {
            LegacyLogger.logErrorWithArgs("cuotiben", new Object[]{"error:" + e.getMessage()});
        }
        return false;
    }
}
