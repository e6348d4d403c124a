/*
 * Entry activity for calls from the WeChat SDK. It hands each launch intent to an IWXAPI instance,
 * which calls back onReq for requests from WeChat and onResp for share and mini-program results.
 * Results reach the rest of the app through static state: a share helper set by setShareUtil, and
 * a list of ConfigStatus listeners holding at most one per directly implemented interface. Most
 * methods first ask PatchProxy whether to redirect the call, and return early when it reports the
 * call as supported.
 */
package com.syronix.youxue.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.callback.ConfigStatus;
import com.baidu.homework.common.callback.MiniProgramCallback;
import com.baidu.homework.common.utils.WxShareUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.helper.WxAppIdHelper;
import com.baidu.homework.router.LiveWebRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public class WXEntryActivity extends YKBaseActivity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IWXAPI wxApi;
    /**
     * Chosen once at class load from the release flag; onCreate creates and registers the API with
     * this id.
     */
    public static String appId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27731, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂获取IWXApI的实例
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        // The instance is created with signature checking on and registered before any intent is
        // handled.
        wxApi.registerApp(appId);
        try {
            Intent intent = getIntent();
            // Dispatches the intent to onReq or onResp on this activity. If dispatch throws, the
            // error is printed and the activity is not finished here.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收到传过来的intent后，调用WXAPI类的handleIntent方法
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27732, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
    /*
     * 微信 ---> App 回调，类型：请求
     */
    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.proxy(new Object[]{baseReq}, this, changeQuickRedirect, false, 27733, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
            return;
        }
        // 4：微信打开 App 并传递消息
        if (baseReq.getType() == 4 && baseReq instanceof ShowMessageFromWX.Req) {
            String url = ((ShowMessageFromWX.Req)baseReq).message.messageExt;
            String hostName = LiveWebRouter.getHost();
            Uri uri = Uri.parse(LiveWebRouter.getSchema() + "://" + hostName).buildUpon()
                    .appendQueryParameter("url", url)
                    .build();
            try {
                // A notLogin=true flag on the target lets it open without a session. Otherwise a
                // logged-out user only closes this activity, with no navigation. If parsing
                // throws, navigation goes ahead.
                boolean notLogin = Uri.parse(url).getBooleanQueryParameter("notLogin", false);
                if (!notLogin && !LiveContext.getInstance().isLogin()) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                // 参数解析失败时照常跳转
            }
            // Implicit intent with only data set, so it resolves to whatever handles the app's
            // scheme and host.
            Intent intent = new Intent();
            intent.setData(uri);
            startActivity(intent);
        }
        baseReq.getType();
        // Requests of any other type are just closed.
        finish();
    }

    /**
     * 微信APP ---> App, 返回数据
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 27737, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response only closes the activity.
        if (baseResp == null) {
            finish();
            return;
        }
        // 19：拉起小程序的返回
        if (baseResp.getType() == 19) {
            // Type 19 results go to the first listener whose class directly implements
            // MiniProgramCallback, which is removed after one result. Every other type goes to the
            // share helper, if one is set.
            WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp)baseResp;
            final ConfigStatus listener = findListener(MiniProgramCallback.class);
            if (listener != null) {
                listener.onResult(resp.errCode, resp.errStr);
                unregisterListener(listener);
            }
        }else if (shareUtil != null) {
            shareUtil.onShareResult(baseResp.errCode, baseResp.errStr);
        }
        // Every non-null response ends by closing the activity.
        finish();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the static share helper and every registered listener, so registrations do not
        // outlive this activity.
        if (shareUtil != null) {
            shareUtil = null;
        }
        listeners.clear();
    }


    private static WxShareUtil shareUtil;


    public static void setShareUtil(WxShareUtil util) {
        shareUtil = util;
    }

    /**
     * Copy-on-write, so lookups iterate a snapshot while register and unregister modify the list.
     */
    private static CopyOnWriteArrayList<ConfigStatus> listeners;

    static {
        if(BaseApplication.isReleased()){
            appId = WxAppIdHelper.RELEASE_APP_ID;
        }else {
            appId = WxAppIdHelper.DEBUG_APP_ID;
        }
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * For each interface the listener's class directly implements, removes the first registered
     * listener that shares it, then appends the new one. Example: registering B that implements
     * MiniProgramCallback removes an earlier A that implements it, so
     * findListener(MiniProgramCallback.class) then returns B. A null listener is ignored.
     */
    public static void registerListener(ConfigStatus listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 27734, new Class[]{ConfigStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        // 同一接口只保留最新注册的监听
        for (Class iface : listener.getClass().getInterfaces()) {
            unregisterListener(findListener(iface));
        }
        listeners.add(listener);
    }

    /**
     * Null or unregistered listeners are ignored. This also absorbs the null that registerListener
     * passes when findListener finds no match.
     */
    public static void unregisterListener(ConfigStatus listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 27735, new Class[]{ConfigStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            return;
        }
        WXEntryActivity.listeners.remove(listener);
    }

    /**
     * Returns the first listener, in registration order, whose own class lists cls among its
     * directly declared interfaces. getInterfaces omits interfaces gained from superclasses or
     * through other interfaces, so such listeners are not matched.
     */
    private static ConfigStatus findListener(Class<? extends ConfigStatus> cls) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 27736, new Class[]{Class.class}, ConfigStatus.class);
        if (patchResult.isSupported) {
            return (ConfigStatus)patchResult.result;
        }
        if (cls == null) {
            return null;
        }
        for (ConfigStatus listener : listeners) {
            if (listener == null) {
                continue;
            }
            Class[] interfaces = listener.getClass().getInterfaces();
            if (interfaces != null) {
                for (Class iface : interfaces) {
                    if (iface == null || iface != cls) {
                        continue;
                    }
                    return listener;
                }
            }
        }
        return null;
    }
}
