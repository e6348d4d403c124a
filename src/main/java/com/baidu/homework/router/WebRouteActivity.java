/*
 * Receives an external link in a short-lived activity, decides where it leads, and finishes itself
 * on every path. While the air class service is off, onCreate defers the link through the static
 * routeHandler. Otherwise it normalizes the link and, after host whitelist checks, opens web and
 * approuter links through LivePageJumpHelper. Anything else goes through LiveWebRouter.rewriteUri
 * into fixUri and then to navigate or the air class service. Refused or unusable links fall back
 * to the home page. lastRouteUrl holds a deferred link and is cleared once a jump is made.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.approuter.AppRouterSupport;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.services.airclass.AirClassService;
import com.syronix.component.services.route.RouteKey;
import com.syronix.component.services.route.RouteService;
import com.syronix.util.UrlUtils;

import java.net.URL;
import java.util.Collections;
import java.util.List;

public class WebRouteActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every send clears the queue first, so at most one deferred link is pending and the newest
     * wins.
     */
    private static Handler routeHandler;
    /**
     * Set to the deferred link while the service is off, and to empty text only after a
     * LivePageJumpHelper jump in onCreate.
     */
    public static String lastRouteUrl;
    /**
     * Filled by onCreate before navigate reads it; while it is null, navigate only finishes.
     */
    private Uri fixUri;

    public WebRouteActivity() {
        this.fixUri = null;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        boolean z;
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15218, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
        Uri data = getIntent().getData();
        LegacyLogger.logError("router: " + data + " , schema = " + LiveWebRouter.getSchema() + " , host = " + LiveWebRouter.getHost());
        if (data == null) {
            finish();
            return;
        }
        boolean airClassEnable = ComponentProvider.get(AirClassService.class).isEnabled();
        if (!airClassEnable) {
            // Not ready yet: open the home page and let the handler retry the route later
            openHomePage();
            lastRouteUrl = data.toString();
            routeHandler.removeCallbacksAndMessages(null);
            // The uri travels in msg.obj, which the handler casts back to Uri when it reopens this
            // activity.
            Message.obtain(routeHandler, 0, data).sendToTarget();
            finish();
            return;
        }
        if (data != null) {
            ActionLogger.log("LIVE_RECEIVE_URL_SCHEMA", new String[]{"uri", data.toString(), "from", data.getQueryParameter("from")});
        }
        data.toString();
        // From here on url is the normalized form while data keeps the original; the first
        // whitelist check still reads data's url parameter.
        String url = normalizeUrl(data.toString());
        Uri targetUri = Uri.parse(url);
        Activity activity = findTopActivity();
        if (UrlUtils.isValidUrl(url)) {
            if (!isInWhiteList(data) || !isTargetInWhiteList(url)) {
                LegacyLogger.logError("router 白名单校验未通过：" + ("url = " + targetUri + " , schema = " + LiveWebRouter.getSchema() + " , host = " + LiveWebRouter.getHost()));
                openHomePage();
                finish();
                return;
            }
            LivePageJumpHelper.pageJump(activity, url);
            finish();
            z = true;
        } else {
            z = false;
        }
        // z becomes true only if no web jump happened, the old route mode is on and the link has a
        // supported approuter scheme. Short-circuiting leaves z false when an earlier test fails.
        if (!z && targetUri != null && !LiveContext.isNewRouteEnabled() && (z = AppRouterSupport.isSupportAppRouterScheme(url))) {
            LegacyLogger.logError("router: try [approuter] jump -> " + url);
            LivePageJumpHelper.pageJump(activity, url);
            finish();
        }
        if (z) {
            lastRouteUrl = "";
            LegacyLogger.logError("router: 被处理掉 " + url);
            return;
        }
        this.fixUri = LiveWebRouter.rewriteUri(data);
        if (LiveContext.isNewRouteEnabled()) {
            navigate(activity);
        } else if (ComponentProvider.get(AirClassService.class).isEnabled() && this.fixUri != null) {
            LegacyLogger.logError("router: try [airclass][old] jump_2 -> " + this.fixUri);
            navigate(activity);
        } else {
            LegacyLogger.logError("router: try [airclass][old] jump_1 -> " + this.fixUri);
            try {
                // Exceptions from the service are printed and swallowed, so the home page still
                // opens and the activity finishes.
                ComponentProvider.get(AirClassService.class).route(this.fixUri != null ? this.fixUri.toString() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            openHomePage();
            finish();
        }
    }

    // Rewrites the incoming link into an approuter or web url where possible
    private static String normalizeUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 15219, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Approuter-prefixed or UrlUtils-valid links return unchanged. If the url query parameter
        // is such a link, the result is the raw text from where its decoded value first appears.
        // If that value isn't found verbatim, substring throws and the catch returns the input.
        if (!url.startsWith("approuter://www.app.example") && !UrlUtils.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            try {
                String urlInUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(urlInUrl) && (urlInUrl.startsWith("approuter://www.app.example") || UrlUtils.isValidUrl(urlInUrl))) {
                    url = url.substring(url.indexOf(urlInUrl));
                } else {
                    int endSchemaIndex = url.indexOf("/", (uri.getScheme() + "://").length());
                    if (endSchemaIndex > 0) {
                        url = url.replace(url.substring(0, endSchemaIndex), "approuter://www.app.example");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
        return url;
    }

    private boolean isInWhiteList(Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 15220, new Class[]{Uri.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        List<String> list = RouterWhiteList.getWhiteList();
        if (!RouterWhiteList.enabled) {
            return true;
        }
        String urlParams = uri.getQueryParameter("url");
        LegacyLogger.logDebug("router: isWhiteList" + uri.toString());
        if (TextUtils.isEmpty(urlParams)) {
            return false;
        }
        if (urlParams.startsWith("app://")) {
            return true;
        }
        if (list != null && !list.isEmpty()) {
            for (String item : list) {
                if (isHostMatch(urlParams, item)) {
                    return true;
                }
            }
            LegacyLogger.logError("router: uri is not WhiteList:" + uri);
            return false;
        }
        return false;
    }

    /**
     * Checks the host of the whole url; passes when the whitelist is disabled and fails on a null
     * list or when no entry matches.
     */
    private static boolean isTargetInWhiteList(String url) {
        if (!RouterWhiteList.enabled) {
            return true;
        }
        List<String> list = RouterWhiteList.getWhiteList();
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (isHostMatch(url, item)) {
                return true;
            }
        }
        LegacyLogger.logError("router: target is not WhiteList:" + url);
        return false;
    }

    /**
     * A host equal to the entry, or ending in a dot followed by it, matches, so sub.X matches X
     * but preX does not. Text java.net.URL can't parse yields false.
     */
    private static boolean isHostMatch(String urlStr, String mainDomain) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlStr, mainDomain}, null, changeQuickRedirect, true, 15221, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            URL url = new URL(urlStr);
            String host = url.getHost();
            return TextUtils.equals(host, mainDomain) || host.endsWith("." + mainDomain);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void openHomePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startActivity(ComponentProvider.get(RouteService.class).createIntent(RouteKey.INIT_ACTIVITY, null));
        LegacyLogger.logError("router: 首页未打开，或者链接为空，跳转到首页");
    }

    private void navigate(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15223, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.fixUri != null) {
            LegacyLogger.logError("router: 跳转地址：fixUri = " + this.fixUri);
            // These links carry the real page in their url parameter, which is decoded and opened
            // as a hybrid page. The whitelist blocks it only when it is a valid url with an
            // unlisted host; values UrlUtils rejects still go to pageJump.
            if ((this.fixUri.toString().contains("/app/live/web") || this.fixUri.toString().contains("/basework/live/coursedetail")) && this.fixUri.toString().contains("url")) {
                String hybridUrl = StringUtils.decodeUrl(this.fixUri.getQueryParameter("url"));
                LegacyLogger.logError("router: 跳转地址：hybrid url = " + hybridUrl);
                if (UrlUtils.isValidUrl(hybridUrl) && !isTargetInWhiteList(hybridUrl)) {
                    openHomePage();
                } else {
                    LivePageJumpHelper.pageJump(activity, hybridUrl);
                }
            } else {
                ARouter.getInstance().build(this.fixUri).navigation();
            }
        }
        finish();
    }

    /**
     * Walks the lifecycle stack from its last entry back, skipping nulls, this class and ignored
     * activities, and otherwise falls back to LiveContext's current activity. Collections.reverse
     * works in place on the returned list.
     */
    private Activity findTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15224, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        List<Activity> copy = LiveLifecycleState.getActivityStack();
        Collections.reverse(copy);
        Activity candidate = null;
        for (Activity activity : copy) {
            // Class names are compared, so only exact WebRouteActivity instances are skipped, not
            // subclasses.
            if (activity != null && !activity.getClass().getName().equals(WebRouteActivity.class.getName()) && !ActivityUtils.isIgnoredActivity(activity)) {
                candidate = activity;
                break;
            }
        }
        if (candidate == null) {
            candidate = LiveContext.getCurrentActivity();
        }
        return candidate;
    }

    static {
        Handler handler;
        // Retries every 200 ms until the air class service is ready, then reopens this activity with the saved uri
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15225, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                // Message.obtain(msg) makes a copy because the original is recycled after
                // handleMessage returns. Clearing the queue first keeps a single retry pending.
                boolean airClassEnable = ComponentProvider.get(AirClassService.class).isEnabled();
                if (!airClassEnable) {
                    WebRouteActivity.routeHandler.removeCallbacksAndMessages(null);
                    WebRouteActivity.routeHandler.sendMessageDelayed(Message.obtain(msg), 200L);
                    return;
                }
                WebRouteActivity.routeHandler.removeCallbacksAndMessages(null);
                // Relaunching with the saved uri runs onCreate again, now with the service
                // enabled.
                Activity activity = LiveContext.getCurrentActivity();
                Intent intent = new Intent(activity, WebRouteActivity.class);
                intent.setData((Uri) msg.obj);
                activity.startActivity(intent);
            }
        };
        routeHandler = handler;
    }
}
