/*
 * Opens WeChat from a course page in one of two ways: it copies the teacher's WeChat number to the
 * clipboard and launches the WeChat app, or it launches a WeChat mini program through the WeChat
 * open SDK. isWeChatInstalled gates the first way by looking up the WeChat package. The second way
 * fills in a missing app id and user name from config and logs a course event.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.helper.MiniProgramConfig;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenor.yike.senior.coursestat.CourseEventLogger;

/**
 * 微信操作助手
 *
 */
public class WeChatHelper {

    /**
     * Robust patch hook: when a patch reports isSupported, each static method returns the patch's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断微信是否安装
     *
     * @param context context
     * @return yes:已安装,no:未安装
     */
    public static boolean isWeChatInstalled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 52703, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent; the catch leaves packageInfo null,
            // so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            // not installed
        }
        return packageInfo != null;
    }

    /**
     * useWeChatNumber selects the path: true copies wxData.wxNum and opens WeChat, and false
     * launches the mini program described by wxData. Only the second path tracks courseId.
     */
    public static void launchWeChat(Activity activity, boolean useWeChatNumber, GetTeacherWeChat wxData, long courseId) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(useWeChatNumber ? (byte) 1 : (byte) 0), wxData, new Long(courseId)}, null, changeQuickRedirect, true, 52704, new Class[]{Activity.class, Boolean.TYPE, GetTeacherWeChat.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (useWeChatNumber) {
            if (isWeChatInstalled(activity)) {
                //复制微信号
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(wxData.wxNum);
                //打开微信应用
                PackageManager packageManager = activity.getPackageManager();
                Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                // A new launcher MAIN intent reuses only the component from WeChat's launch
                // intent, and NEW_TASK starts WeChat as its own task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(it.getComponent());
                activity.startActivity(intent);
                ToastUtil.showToast("微信号已复制，正在打开微信");
            } else {
                ToastUtil.showToast("添加微信前请先下载微信哦～");
            }
        } else {
            // Example: an empty appId falls back to the primary mini program id in the online
            // environment and to a fixed literal otherwise, while a non-empty appId is used as it
            // is.
            String id = TextUtils.isEmpty(wxData.appId) ?
                    (LiveContext.isOnlineEnv() ? MiniProgramConfig.APP_ID_PRIMARY : "YOUR_WECHAT_APP_ID") : wxData.appId;
            String user = TextUtils.isEmpty(wxData.userName) ? MiniProgramConfig.DEFAULT_USER_NAME : wxData.userName;
            String path = wxData.path;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, id);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = user;
            // An empty or null path leaves req.path unset rather than sending an empty value.
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = wxData.type;
            api.sendReq(req);
            // The course event is logged right after the request is sent, whatever the SDK does
            // with it.
            CourseEventLogger.track(CourseEventLogger.courseHomeWechat, courseId, 0);
        }
    }
}
