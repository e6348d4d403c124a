package com.baidu.homework.common.utils;

import android.app.Activity;

import com.syronix.youxue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat (a friend or the moments) and hands WeChat's answer, which comes
 * back through the WeChat entry screen, to the listener.
 */
public class WxShareUtil {
    public interface Listener {
        void onShareResult(int errCode, String errStr);
    }

    private final Listener listener;

    public WxShareUtil(Listener listener) {
        this.listener = listener;
    }

    /** False when WeChat is not installed or did not take the request. */
    public boolean shareWebPage(Activity activity, String url, String title, String description, boolean moments) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.appId, true);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXEntryActivity.setShareUtil(this);
        return api.sendReq(req);
    }

    /** WeChat's answer: errCode 0 shared, -2 cancelled, other values failed. */
    public void onShareResult(int errCode, String errStr) {
        WXEntryActivity.setShareUtil(null);
        if (listener != null) {
            listener.onShareResult(errCode, errStr);
        }
    }

    public static boolean isCancel(int errCode) {
        return errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
    }
}
