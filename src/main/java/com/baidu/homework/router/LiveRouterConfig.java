/*
 * Supplies the hybrid web layer's host-side configuration by overriding BaseHybridConfig. It
 * provides identity values (uid, cuid, device id, OAID, channel), cookies, web action lookup, URL
 * conversion, device form, sharing, client location info and a set of provider objects. Most
 * methods first pass their arguments to PatchProxy.proxy and return the patched result when
 * isSupported is true; otherwise they run the body that follows. The class keeps no instance
 * state: each getter reads static helpers such as LoginManager, AppInfo, LiveContext and
 * LocationUtils at the moment it is called.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.device.DeviceHelper;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.WebActionRegistry;
import com.baidu.homework.activity.web.actions.DefaultAction;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.AppInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.JsonUtils;
import com.baidu.homework.common.utils.LocationUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ShareCallbackAdapter;
import com.baidu.homework.router.provider.LiveActivityProvider;
import com.baidu.homework.router.provider.LiveDialogProvider;
import com.baidu.homework.router.provider.LiveDownloadProvider;
import com.baidu.homework.router.provider.LiveImageProvider;
import com.baidu.homework.router.provider.LiveLoginProvider;
import com.baidu.homework.router.provider.LivePermissionProvider;
import com.baidu.homework.router.provider.LiveStatisticsProvider;
import com.baidu.homework.router.service.ShareUtilService;
import com.baidu.homework.uba.api.IUBAService;
import com.bun.miitmdid.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.util.LiveUrlHelper;
import com.syronix.export.ActivityProvider;
import com.syronix.export.BaseHybridConfig;
import com.syronix.export.ClientInfo;
import com.syronix.export.DialogProvider;
import com.syronix.export.DownloadProvider;
import com.syronix.export.ImageProvider;
import com.syronix.export.LoginProvider;
import com.syronix.export.PayProvider;
import com.syronix.export.PermissionProvider;
import com.syronix.export.StatisticsProvider;
import com.syronix.export.UploadProvider;
import com.dradenor.oaid.OaidHelper;
import com.dradenor.router.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveRouterConfig extends BaseHybridConfig {
    /**
     * Shared by the PatchProxy guards in this class as the lookup for a replacement
     * implementation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes the application to the inherited init during construction.
     */
    public LiveRouterConfig(Application app) {
        init(app);
    }

    @Override
    public String getHybridActivityName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15226, new Class[0], String.class);
        // Names LiveCacheHybridActivity, by its canonical class name, as the hybrid activity.
        return result.isSupported ? (String) result.result : LiveCacheHybridActivity.class.getCanonicalName();
    }

    @Override
    public float getScaleRatio() {
        // Fixed value with no patch guard, so a patch cannot change it.
        return 0.25f;
    }

    @Override
    public long getUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15227, new Class[0], Long.TYPE);
        // A logged-out user yields 0 without reading LoginManager's uid at all; only a logged-in
        // user has the stored uid unboxed to a long.
        return result.isSupported ? ((Long) result.result).longValue() : !LoginManager.getInstance().isLogin() ? 0 : LoginManager.getInstance().getUid().longValue();
    }

    @Override
    public String getCuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15228, new Class[0], String.class);
        return result.isSupported ? (String) result.result : AppInfo.getCuid();
    }

    @Override
    public String getCookie(String url2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url2}, this, changeQuickRedirect, false, 15229, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // The page URL is resolved through LiveContext before NetRequest is asked for its
            // cookie. Any throwable from either step is printed and becomes an empty string, so
            // the web layer never receives an exception from this method.
            return NetRequest.getCookie(LiveContext.resolveUrl(url2));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public WebAction getWebAction(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 15231, new Class[]{String.class}, WebAction.class);
        // Looks the action name up in WebActionRegistry; hasWebAction below asks the same
        // registry.
        return result.isSupported ? (WebAction) result.result : WebActionRegistry.getAction(action);
    }

    @Override
    public String joinCookies(String host) {
        List arrayList;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 15230, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The argument is parsed as a JSON array of strings, not used as a host name; for example
        // ["a=1","b=2"] joins to a=1; b=2.
        List<String> list = JsonUtils.parseList(host, String.class);
        if (list != null) {
            arrayList = list;
        } else {
            // When parseList gives null, an empty list is joined and the result is an empty
            // string.
            arrayList = new ArrayList();
        }
        return TextUtils.join("; ", arrayList);
    }

    @Override
    public boolean shouldInterceptUrl(String host) {
        // Always false, whatever URL is passed in.
        return false;
    }

    @Override
    public boolean hasWebAction(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 15232, new Class[]{String.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : WebActionRegistry.hasAction(action);
    }

    @Override
    public boolean isDefaultAction(WebAction action) {
        // Identifies the fallback action by type, so any DefaultAction instance, including a
        // subclass, counts as default.
        return action instanceof DefaultAction;
    }

    @Override
    public PayProvider getPayProvider() {
        // No payment provider is offered; callers receive null.
        return null;
    }

    @Override
    public UploadProvider getUploadProvider() {
        // No upload provider is offered; callers receive null.
        return null;
    }

    @Override
    public void share(Activity ctx, String title, String content, String iconName, String shareMsg, String url2, String uploadLogID, List<Integer> positionList, HybridWebView.WebViewCallback callback) {
        String url22;
        String shareMsg2;
        String logID;
        // The whole body is skipped when a patch handles the call. Otherwise each empty argument
        // gets a default before the share dialog is shown.
        if (!PatchProxy.proxy(new Object[]{ctx, title, content, iconName, shareMsg, url2, uploadLogID, positionList, callback}, this, changeQuickRedirect, false, 15233, new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            try {
                // Wraps the web view callback; the adapter's shareCallback is what the share
                // service receives, and results reach the web view callback as a JSONObject.
                ShareCallbackAdapter share = new ShareCallbackAdapter(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void callback(JSONObject data) {
                        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15249, new Class[]{JSONObject.class}, Void.TYPE).isSupported && callback != null) {
                            callback.call(data);
                        }
                    }

                    @Override
                    public void callback(Object obj) {
                        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15250, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            // The untyped callback casts to JSONObject and forwards to the typed
                            // overload, which drops the result when no web view callback was
                            // given.
                            callback((JSONObject) obj);
                        }
                    }
                });
                // An empty title falls back to the app_name string resource, read through the
                // activity.
                String title2 = TextUtils.isEmpty(title) ? ctx.getString(R.string.app_name) : title;
                String content2 = TextUtils.isEmpty(content) ? "帮帮好课,在家学的直播课" : content;
                // An empty url is replaced by a fixed download page link.
                if (TextUtils.isEmpty(url2)) {
                    url22 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.baidu.homework&g_f=991653";
                } else {
                    url22 = url2;
                }
                // This tests the original url2, not url22. With no url, a message is built from
                // title2 and the default link, and any shareMsg passed in is ignored. With a url,
                // shareMsg is passed through unchanged, even when it is empty.
                if (TextUtils.isEmpty(url2)) {
                    shareMsg2 = title2 + url22 + " (想了解更多?@帮帮好课App,下载App: http://www.studyapp.example )";
                } else {
                    shareMsg2 = shareMsg;
                }
                // An empty log id falls back to a fixed share-button event name.
                if (TextUtils.isEmpty(uploadLogID)) {
                    logID = "Native_Share_WebActivity_Show_Share_Btn";
                } else {
                    logID = uploadLogID;
                }
                // Looks the icon up by name among the package's raw resources; getIdentifier
                // returns 0 when no such resource exists, and that 0 is passed on as is.
                int resId = ctx.getResources().getIdentifier(iconName, "raw", ctx.getPackageName());
                // The share service is fetched from ARouter on every call. Any exception here,
                // including one from a null navigation result, is caught below and only printed,
                // so the share then does nothing.
                ARouter.getInstance().navigation(ShareUtilService.class).showMoreDialog(ctx, title2, content2, url22, iconName, shareMsg2, resId, logID, "LiveCacheHybridActivity", true, share.shareCallback, positionList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ClientInfo getClientInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15234, new Class[0], ClientInfo.class);
        if (result.isSupported) {
            return (ClientInfo) result.result;
        }
        // Builds a fresh ClientInfo on each call from the current LocationUtils values plus the
        // app name and id held in LiveContext, so the location is as of call time.
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setProvince(LocationUtils.getProvince());
        clientInfo.setCity(LocationUtils.getCity());
        clientInfo.setLatitude(LocationUtils.getLatitude());
        clientInfo.setLongitude(LocationUtils.getLongitude());
        clientInfo.setAddress(LocationUtils.getAddress());
        clientInfo.setAppName(LiveContext.appName);
        clientInfo.setAppId(LiveContext.appId);
        return clientInfo;
    }

    @Override
    public ActivityProvider getActivityProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15238, new Class[0], ActivityProvider.class);
        // Each provider getter below builds a new instance on every call, so two calls never share
        // a provider object.
        return result.isSupported ? (ActivityProvider) result.result : new LiveActivityProvider();
    }

    @Override
    public ImageProvider getImageProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15236, new Class[0], ImageProvider.class);
        return result.isSupported ? (ImageProvider) result.result : new LiveImageProvider();
    }

    @Override
    public StatisticsProvider getStatisticsProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15239, new Class[0], StatisticsProvider.class);
        return result.isSupported ? (StatisticsProvider) result.result : new LiveStatisticsProvider();
    }

    @Override
    public DialogProvider getDialogProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15237, new Class[0], DialogProvider.class);
        return result.isSupported ? (DialogProvider) result.result : new LiveDialogProvider();
    }

    @Override
    public LoginProvider getLoginProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15235, new Class[0], LoginProvider.class);
        return result.isSupported ? (LoginProvider) result.result : new LiveLoginProvider();
    }

    @Override
    public DownloadProvider getDownloadProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15241, new Class[0], DownloadProvider.class);
        return result.isSupported ? (DownloadProvider) result.result : new LiveDownloadProvider();
    }

    @Override
    public PermissionProvider getPermissionProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15240, new Class[0], PermissionProvider.class);
        return result.isSupported ? (PermissionProvider) result.result : new LivePermissionProvider();
    }

    @Override
    public String convertUrl(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 15242, new Class[]{String.class}, String.class);
        // Delegates the conversion to LiveUrlHelper unless a patch answers.
        return result.isSupported ? (String) result.result : LiveUrlHelper.convertUrl(action);
    }

    @Override
    public String getUserAgentSuffix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15243, new Class[0], String.class);
        // Pads get the youxue_isPad/1 suffix and phones get an empty suffix.
        return result.isSupported ? (String) result.result : !DensityUtil.isPad(AppContextHolder.getContext()) ? "" : "youxue_isPad/1";
    }

    @Override
    public int getDeviceType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15244, new Class[0], Integer.TYPE);
        // 1 for a pad and 0 otherwise, using the same DensityUtil check as the user agent suffix;
        // the branches are ordered with the unpatched case first.
        return !result.isSupported ? DensityUtil.isPad(AppContextHolder.getContext()) ? 1 : 0 : ((Integer) result.result).intValue();
    }

    @Override
    public String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15245, new Class[0], String.class);
        // Channel comes from AppInfo unless a patch supplies one.
        return !result.isSupported ? AppInfo.getChannel() : (String) result.result;
    }

    @Override
    public void logEvent(String key, int type, String utError) {
        if (!PatchProxy.proxy(new Object[]{key, new Integer(type), utError}, this, changeQuickRedirect, false, 15246, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The UBA service is looked up for each event; when ServiceRouter returns none, the
            // event is dropped without error.
            IUBAService mUbaService = ServiceRouter.getService(IUBAService.class);
            if (mUbaService != null) {
                mUbaService.logEvent(key, type, utError);
            }
        }
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15247, new Class[0], String.class);
        // Device id comes from DeviceHelper's singleton.
        return result.isSupported ? (String) result.result : DeviceHelper.INSTANCE.getDeviceId();
    }

    @Override
    public String getOaid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15248, new Class[0], String.class);
        // OAID is read through OaidHelper using the base application as context.
        return !result.isSupported ? OaidHelper.INSTANCE.getOaid(BaseApplication.getApplication()) : (String) result.result;
    }
}
