/*
 * Shares a local image file to a WeChat chat or the timeline, registered as a page-router
 * provider. Each call creates an SDK client with the app id from WXEntryActivity, checks that
 * WeChat is installed, and sends one image message by file path.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.IWXShareUtil;
import com.syronix.youxue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/** Sends an image file to WeChat through the WeChat SDK; tells the user when WeChat is missing. */
@Route(path = "/app/live/wxshareutil")
public class WxShareImageServiceImpl implements IWXShareUtil {

    /**
     * Nothing to set up, since each share creates its own client.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void shareImage(Activity activity, Scene scene, File image) {
        // A missing activity, a null file or a file not on disk ends the call silently, with no
        // toast.
        if (activity == null || image == null || !image.exists()) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请先安装微信");
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        // The message carries only the file's absolute path, not its bytes.
        imageObject.imagePath = image.getAbsolutePath();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with "img" followed by the current milliseconds, so separate sends get
        // different transaction strings.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = new WXMediaMessage(imageObject);
        // Only TIMELINE goes to the timeline; any other scene, null included, is sent to a chat.
        req.scene = scene == Scene.TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
