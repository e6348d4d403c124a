/*
 * Opens the Cocos exercise view for a tid once its resources are on disk. onAction may show a
 * loading view, then asks PreDownManager to wait for the tid's download. A true return from
 * waitForDownload runs startUpdate at once; the listener's success also runs startUpdate, and its
 * failure reports the download code. startUpdate sends the full payload to the callback2
 * ContainerManager and turns the outcome into result 1 or 3. cocosCallBack hides the loading view
 * and reports the result to the page.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.container.callback2.CocosUpdateListener;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;
import com.dradenor.yike.mvp.resourcedown.callback.DownloadListener2;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookOpenCocos
 * 打开Cocos
 */
@FeAction(name = "exerciseBookOpenCocos")
public class ExerciseBookOpenCocosAction extends WebAction {

    private static final String TAG = "exerciseBookOpenCocos";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, final JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38921, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jSONObject != null && activity != null) {
            // 等待资源下载完成后，才打开cocos相关的逻辑
            JSONObject data = jSONObject.getJSONObject("data");
            // data must exist or getJSONObject throws. With no hideLoading key, the loading view
            // is shown.
            if (data.has("hideLoading")) {
                // isHide is true when hideLoading is 0, and only then is the loading view shown.
                // For example, hideLoading 1 skips the loading view.
                boolean isHide = data.getInt("hideLoading") == 0;
                if (isHide) {
                    if (activity instanceof PreLiveCacheHybridActivity) {
                        ((PreLiveCacheHybridActivity) activity).showLoadingView();
                    }
                }
            } else {
                if (activity instanceof PreLiveCacheHybridActivity) {
                    ((PreLiveCacheHybridActivity) activity).showLoadingView();
                }
            }
            // tid is required. A missing key throws JSONException before any wait starts, leaving
            // up the loading view if it was shown.
            long tid = data.getLong("tid");
            // A true return means the resources are already downloaded, so startUpdate runs
            // directly; the listener covers the case where the call has to wait.
            if (PreDownManager.getInstance().waitForDownload(activity, tid, new DownloadListener2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void downLoadSuccess(int code) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 38926, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The parameters are final so this anonymous listener can capture the original
                    // activity, payload and callback.
                    startUpdate(activity, jSONObject, webViewCallback);
                }

                @Override
                public void downLoadFail(int code) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 38927, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The page tells outcomes apart only by this number: 1 and 3 come from the
                    // update step, and any other value is the download failure code passed through
                    // unchanged.
                    cocosCallBack(activity, code, webViewCallback);
                }
            })) {
                // 资源已经下载，直接打开cocos
                startUpdate(activity, jSONObject, webViewCallback);
            }
        }
    }

    /**
     * Sends the whole original request to the Cocos container, not just its data object; the
     * listener turns success into result 1 and failure into result 3.
     */
    private void startUpdate(final Activity activity, final JSONObject jsonObject, final HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 38922, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ContainerManager.getInstance().sendParams(jsonObject, new CocosUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdateSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38928, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                cocosCallBack(activity, 1, webViewCallback);
            }

            @Override
            public void onUpdateFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38929, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                cocosCallBack(activity, 3, webViewCallback);
            }
        });
    }

    /**
     * code
     * 1 更新成功 3 更新失败，其余为下载失败时返回的code
     */
    private void cocosCallBack(Activity activity, int code, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(code), callback}, this, changeQuickRedirect, false, 38923, new Class[]{Activity.class, Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loading view is hidden on every outcome, including calls where it was never shown.
        if (activity instanceof PreLiveCacheHybridActivity) {
            ((PreLiveCacheHybridActivity) activity).hideLoadingView();
        }
        JSONObject object = new JSONObject();
        // A JSONException here is only logged; the callback still fires with whatever the object
        // holds.
        try {
            object.put("result", code);
        } catch (JSONException e) {
            ImLogger.e(TAG, e.getMessage());
        }
        // The result goes out as a JSON string; for example, an update failure sends {"result":3}.
        callback.call(object.toString());
    }
}
