/*
 * Handles ad clicks. A ClickRequest bundles the activity, the material index and the click URL,
 * and dispatchPreClick hands it to whatever listener the shared AdxModuleHelper holds at that
 * moment; the default listener always returns false. checkDeepLink turns a link into a dial,
 * send-to or browsable view Intent and returns it only when some activity can handle it.
 * openUrlInBrowserWithoutDialog starts a plain view Intent directly.
 */
package com.dradenor.imp.home.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.StringUtils;

import java.util.List;

public class ADXClickHelper implements INoProguard {
    /**
     * 定义原始的点击事件处理
     * 如外部不定义，默认执行组件内部的逻辑
     */
    public static class ADXRealClickListener implements INoProguard {

        /**
         * 前置点击处理
         */
        public boolean handlePreClick(ClickRequest clickRequest) { return false; }
    }

    /**
     * 点击请求
     */
    public static class ClickRequest {

        public Activity activity;
        public int position; //素材索引
        public String clickUrl;
        /**
         * Defaults to 0 and changes only through setShowType, which returns this so it can be
         * chained after the constructor.
         */
        public int showType = 0;//点击区域，可做标识

        public ClickRequest(Activity activity, int postion, String clickUrl) {
            this.activity = activity;
            this.position = postion;
            this.clickUrl = clickUrl;
        }

        public ClickRequest setShowType(int showType){
            this.showType = showType;
            return this;
        }

        /**
         * 分发点击，交给当前注册的点击处理
         * @return 点击处理的返回值
         */
        public boolean dispatchPreClick(){
            // The listener is looked up on each dispatch, so one replaced later through
            // setClickHelper also applies to requests already built; its boolean result is
            // returned unchanged.
            ADXRealClickListener listener = AdxModuleHelper.getInstance().getClickHelper();
            return listener.handlePreClick(this);
        }
    }

    /**
     * 检测是否深层链接，并返回对应的Intent
     */
    public static Intent checkDeepLink(Context ctx, String link) {
        try {
            Intent intent;
            // The scheme checks are case-sensitive prefix matches; a null link throws here, and
            // the catch turns that into a null result.
            if (link.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
            } else if (link.startsWith("sms:") || link.startsWith("mailto:") ||
                    link.startsWith("smsto:") || link.startsWith("mms:") || link.startsWith("mmsto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(link));
            } else {
                // Any other link, whether an http link or an app scheme, is treated as a browsable
                // VIEW link.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(link));
            }
            PackageManager pm = ctx.getPackageManager();
            // Only activities that answer DEFAULT-category matching count; with none, the method
            // falls through to null rather than returning an intent that could not start.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // NEW_TASK lets the caller start the intent from a non-Activity Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        } catch (Throwable e) {
        }
        // Null means no handler was found, or building or querying the intent failed.
        return null;
    }

    /**
     * 不带弹框的具备打开系统拉起能力的函数
     * @param act Activity
     * @param url URL
     */
    public static void openUrlInBrowserWithoutDialog(Activity act, String url) {
        // A null or empty URL does nothing, and a failed start is swallowed, so the caller never
        // learns whether anything opened.
        if (StringUtils.isNotEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                act.startActivity(intent);
            } catch(Exception e) {
            }
        }
    }
}
