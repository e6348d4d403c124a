/*
 * Handles the web page's "openLiveWindow" request by reading window options from the JSON params,
 * making a relative url absolute against the live host, and opening one of two hybrid web
 * activities for a result. onAction parses every option once and passes them all to
 * jumpToPreProcessHybrid when LivePageJumpHelper.isCocosUrl accepts the url, and to
 * jumpToNewHybrid otherwise. Both builders apply only the options whose keys are present in
 * params. The callback from onAction is kept in a field, so onActivityResult can answer the page
 * with an empty JSON object when the opened window returns with the matching request code.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.util.PayListStatus;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "openLiveWindow")
public class OpenLiveWindowAction extends WebAction {
    /**
     * Set by the Robust hot-patch framework; when a patch is loaded, each PatchProxy.proxy check
     * below can send the call to the patch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for both startActivityForResult calls; onActivityResult replies to the page
     * only for this code and ignores other results passing through this action.
     */
    private static final int REQUEST_CODE = 2233;
    /**
     * Keys the page may send in params; the builders forward each option only when its key is
     * present.
     */
    private static final String ACTION_PARAM_DIALOG_TITLE = "dialogTitle";
    private static final String ACTION_PARAM_DIALOG_SUBTITLE = "dialogSubTitle";
    private static final String ACTION_PARAM_DIALOG_POSITIVE_TEXT = "positiveText";
    private static final String ACTION_PARAM_DIALOG_NEGATIVE_TEXT = "negativeText";
    private static final String ACTION_PARAM_STATIC_TITLE = "staticTitle";
    private static final String ACTION_PARAM_HIDE_STATUS = "hideStatus";
    private static final String action_param_dialog_close_btn = "dialogCloseBtn";
    private static final String ACTION_PARAM_HIDE_NAV = "hideNav";
    private static final String ACTION_PARAM_ISLANDSCAPE = "isLandscape";
    private static final String ACTION_PARAM_LANDSCAPETYPE = "landscapeType";
    private static final String ACTION_PARAM_LOADINGTYPE = "loadingType";
    private static final String ACTION_PARAM_STABARFULL = "staBarFull";
    private static final String ACTION_PARAM_INPUT_HTML = "inputHtml";
    private static final String HYBRID_SWITCH = "hybridSwitch";
    private static final String ACTION_OPEN_WINDOW_PARAM_URL = "url";

    /**
     * Holds the callback of the latest onAction call with non-null activity and params; a later
     * call replaces it, so only the latest opener is answered in onActivityResult.
     */
    private HybridWebView.WebViewCallback callback;

    /**
     * Does nothing if activity or params is null. Missing options get optInt's 0 or optString's
     * "", but the builders skip absent keys, so these defaults never reach the intent. The url key
     * is required: getString throws JSONException when it is missing, which reaches the caller
     * before any activity starts.
     */
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // When a Robust patch handles this call, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37463, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null && params != null) {
            // Stored before the url is read, so the field already holds this callback even if
            // getString then throws.
            this.callback = callback;
            String dialogTitle = params.optString(ACTION_PARAM_DIALOG_TITLE);
            String dialogSubTitle = params.optString(ACTION_PARAM_DIALOG_SUBTITLE);
            String positiveText = params.optString(ACTION_PARAM_DIALOG_POSITIVE_TEXT);
            String negativeText = params.optString(ACTION_PARAM_DIALOG_NEGATIVE_TEXT);
            int showCancelBtn = params.optInt(action_param_dialog_close_btn, 0);
            String url = params.getString(ACTION_OPEN_WINDOW_PARAM_URL);
            // relative urls get the live host prepended
            if (!PayListStatus.isFullUrl(url)) {
                // Plain string concatenation with no separator added: for a relative "course/page"
                // the result is the host url followed directly by "course/page", so either the
                // host or the path must supply the slash.
                url = LiveContext.getHostUrl() + url;
            }
            int hideNav = params.optInt(ACTION_PARAM_HIDE_NAV, 0);
            int hideStatus = params.optInt(ACTION_PARAM_HIDE_STATUS, 0);
            int landscapeType = params.optInt(ACTION_PARAM_LANDSCAPETYPE, 0);
            int isLandscape = params.optInt(ACTION_PARAM_ISLANDSCAPE, 0);
            String inputHtml = params.optString(ACTION_PARAM_INPUT_HTML);
            String staticTitle = params.optString(ACTION_PARAM_STATIC_TITLE);
            // optInt without an explicit fallback also yields 0 when the key is absent.
            int loadingType = params.optInt(ACTION_PARAM_LOADINGTYPE);
            int staBarFull = params.optInt(ACTION_PARAM_STABARFULL, 0);

            // Urls accepted by isCocosUrl go to the pre-process activity, which also receives the
            // framework download state; all others go to LiveCacheHybridActivity.
            if(LivePageJumpHelper.isCocosUrl(url)){
                jumpToPreProcessHybrid(activity, params, dialogTitle, dialogSubTitle, positiveText, negativeText, showCancelBtn, url, hideNav, hideStatus, landscapeType, isLandscape, inputHtml, staticTitle, loadingType, staBarFull);
            }else {
                jumpToNewHybrid(activity, params, dialogTitle, dialogSubTitle, positiveText, negativeText, showCancelBtn, url, hideNav, hideStatus, landscapeType, isLandscape, inputHtml, staticTitle, loadingType, staBarFull);
            }

        }
    }

    /**
     * Builds a LiveCacheHybridActivity intent. An option the page omits keeps the builder's own
     * default instead of the parsed 0 or "". The dialog is configured when either the title or the
     * subtitle key exists, and all five dialog values are passed, including empty ones.
     */
    private void jumpToNewHybrid(Activity activity, JSONObject params, String dialogTitle, String dialogSubTitle, String positiveText, String negativeText, int showCancelBtn, String url, int hideNav, int hideStatus, int landscapeType, int isLandscape, String inputHtml, String staticTitle, int loadingType, int staBarFull) {
        if (PatchProxy.proxy(new Object[]{activity, params, dialogTitle, dialogSubTitle, positiveText, negativeText, new Integer(showCancelBtn), url, new Integer(hideNav), new Integer(hideStatus), new Integer(landscapeType), new Integer(isLandscape), inputHtml, staticTitle, new Integer(loadingType), new Integer(staBarFull)}, this, changeQuickRedirect, false, 37464, new Class[]{Activity.class, JSONObject.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveCacheHybridActivity.IntentBuilder builder = new LiveCacheHybridActivity.IntentBuilder(activity);
        if (params.has(ACTION_PARAM_DIALOG_TITLE) || params.has(ACTION_PARAM_DIALOG_SUBTITLE)) {
            // Dialog配置
            builder.withDialog(dialogTitle, dialogSubTitle, positiveText, negativeText, showCancelBtn);
        }
        if (params.has(ACTION_OPEN_WINDOW_PARAM_URL)) {
            // 跳转URL
            builder.withUrl(url);
        }
        if (params.has(ACTION_PARAM_HIDE_NAV)) {
            // 隐藏标题
            builder.withHideNav(hideNav);
        }
        if (params.has(ACTION_PARAM_HIDE_STATUS)) {
            builder.withHideStatus(hideStatus);
        }
        if (params.has(ACTION_PARAM_LANDSCAPETYPE)) {
            builder.withLandscapeType(landscapeType);
        }
        if (params.has(ACTION_PARAM_ISLANDSCAPE)) {
            // 设置横屏
            builder.withLandscape(isLandscape);
        }
        if (params.has(ACTION_PARAM_INPUT_HTML)) {
            // 接收H5传过来的html数据
            builder.withInputHtml(inputHtml);
        }
        if (params.has(ACTION_PARAM_STATIC_TITLE)) {
            // 默认标题
            builder.withStaticTitle(staticTitle);
        }
        if (params.has(ACTION_PARAM_LOADINGTYPE)) {
            builder.withLoadingType(loadingType);
        }
        if (params.has(ACTION_PARAM_STABARFULL)) {
            // 状态栏
            builder.withStaBarFull(staBarFull);
        }
        // Started for a result with REQUEST_CODE so onActivityResult can reply to the page once
        // this window closes.
        activity.startActivityForResult(builder.getIntent(), REQUEST_CODE);
    }

    /**
     * Maps the same options as jumpToNewHybrid through PreLiveIntentBuilder's setters, plus the
     * framework download flag; an option added to one method has to be added to the other by hand.
     */
    private void jumpToPreProcessHybrid(Activity activity, JSONObject params, String dialogTitle, String dialogSubTitle, String positiveText, String negativeText, int showCancelBtn, String url, int hideNav, int hideStatus, int landscapeType, int isLandscape, String inputHtml, String staticTitle, int loadingType, int staBarFull) {
        if(PatchProxy.proxy(new Object[]{activity, params, dialogTitle, dialogSubTitle, positiveText, negativeText, new Integer(showCancelBtn), url, new Integer(hideNav), new Integer(hideStatus), new Integer(landscapeType), new Integer(isLandscape), inputHtml, staticTitle, new Integer(loadingType), new Integer(staBarFull)}, this, changeQuickRedirect, false, 37465, new Class[]{
                Activity.class, JSONObject.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE
        }, Void.TYPE).isSupported){
            return;
        }

        PreLiveCacheHybridActivity.PreLiveIntentBuilder builder = new PreLiveCacheHybridActivity.PreLiveIntentBuilder(activity);
        if (params.has(ACTION_PARAM_DIALOG_TITLE) || params.has(ACTION_PARAM_DIALOG_SUBTITLE)) {
            // Dialog配置
            builder.setDialogTexts(dialogTitle, dialogSubTitle, positiveText, negativeText, showCancelBtn);
        }
        if (params.has(ACTION_OPEN_WINDOW_PARAM_URL)) {
            // 跳转URL
            builder.setUrl(url);
        }
        if (params.has(ACTION_PARAM_HIDE_NAV)) {
            // 隐藏标题
            builder.setHideNav(hideNav);
        }
        if (params.has(ACTION_PARAM_HIDE_STATUS)) {
            builder.setHideStatus(hideStatus);
        }
        if (params.has(ACTION_PARAM_LANDSCAPETYPE)) {
            builder.setLandscapeType(landscapeType);
        }
        if (params.has(ACTION_PARAM_ISLANDSCAPE)) {
            // 设置横屏
            builder.setLandscape(isLandscape);
        }
        if (params.has(ACTION_PARAM_INPUT_HTML)) {
            // 接收H5传过来的html数据
            builder.setInputHtml(inputHtml);
        }
        if (params.has(ACTION_PARAM_STATIC_TITLE)) {
            // 默认标题
            builder.setStaticTitle(staticTitle);
        }
        if (params.has(ACTION_PARAM_LOADINGTYPE)) {
            builder.setLoadingType(loadingType);
        }
        if (params.has(ACTION_PARAM_STABARFULL)) {
            // 状态栏
            builder.setStaBarFull(staBarFull);
        }

        // frameworkDone is read once at launch time; a download that finishes after this line is
        // not reflected in the intent.
        builder.setCocosFrameworkQteDownComplete(PreDownManager.getInstance().frameworkDone);

        // getIntent2 produces the intent; the same REQUEST_CODE lets both paths share the single
        // reply in onActivityResult.
        activity.startActivityForResult(builder.getIntent2(),REQUEST_CODE);
    }

    /**
     * Calls the superclass first, then, for REQUEST_CODE only, calls the stored callback with an
     * empty JSON object. The page therefore learns that the window closed but gets no result data,
     * since resultCode and data are not read.
     */
    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, hybridWebView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 37466, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (callback != null) {
                callback.call(new JSONObject());
            }
        }
    }
}
