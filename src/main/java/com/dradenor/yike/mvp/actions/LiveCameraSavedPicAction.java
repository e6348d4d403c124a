/*
 * Serves the web page's "liveCameraSavedPic" request in one of two modes chosen by "clearCache".
 * With 0, it looks up the cached image for an interaction id and asks CameraService to fetch the
 * saved picture, replying with the service's JSON plus that id. With 1, it removes the cached
 * images for a list of ids and replies {"status": 0}. The fields keep state between calls on one
 * instance, and callBackResult replies through whichever callback was stored last.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.cache.ImageCacheWriter;
import com.baidu.homework.router.service.camera.CameraService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.service.provider.ComponentProvider;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveCameraSavedPic")
public class LiveCameraSavedPicAction extends WebAction {
    /**
     * Sent as the "from" value when a missing file is recorded through ActionLogger.
     */
    public static final String FROM_HOMEWORK = "from_homework";
    static final String TAG = "liveCameraSavedPic";
    public static ChangeQuickRedirect changeQuickRedirect;
    private int clearCache = 0;
    /**
     * Kept between calls and replaced only when a request brings a non-empty id array.
     */
    private List<String> interactIdList;
    private String interactId = "";
    private final Logger log = new Logger("LiveCameraSavedPicAction", true);
    private boolean noNeedCut = false;
    private int optPhotoId = 0;
    private HybridWebView.WebViewCallback returnCallback;

    static void access$200(LiveCameraSavedPicAction liveCameraSavedPicAction, int i) {
        if (PatchProxy.proxy(new Object[]{liveCameraSavedPicAction, new Integer(i)}, null, changeQuickRedirect, true, 37319, new Class[]{LiveCameraSavedPicAction.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        liveCameraSavedPicAction.callBackResult(i);
    }

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37317, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is stored before the null check, so a later callBackResult uses it even
        // when this request carried no parameters.
        this.returnCallback = webViewCallback;
        // A request without parameters is only logged, and the page gets no reply.
        if (jSONObject == null) {
            this.log.e("liveCameraSavedPic", "FE没传参！");
            return;
        }
        this.clearCache = jSONObject.optInt("clearCache");
        this.optPhotoId = jSONObject.optInt("photoId");
        // noNeedCut is true only for the value 1. A missing clearCache reads as 0, so a request
        // without it takes the cache lookup path.
        this.noNeedCut = jSONObject.optInt("noNeedCut") == 1;
        this.log.e("liveCameraSavedPic", "clearCache = " + this.clearCache);
        int i = this.clearCache;
        if (i == 0) {
            this.interactId = jSONObject.optString("interactId");
            String cachedImagePath = ImageCacheWriter.getCachedImagePath(this.interactId);
            if (TextUtils.isEmpty(cachedImagePath)) {
                this.log.e("liveCameraSavedPic", "本地缓存没有");
                // With no cached file for this id, status -1 goes through the stored callback and
                // the camera service is not called.
                callBackResult(-1);
                return;
            }
            // The id is copied into a local so the reply carries this request's id, even if a
            // later call overwrites the interactId field before the service answers.
            final String requestInteractId = this.interactId;
            ComponentProvider.getService(CameraService.class).fetchSavedPic(activity, this.noNeedCut, this.optPhotoId, cachedImagePath, new CameraService.ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(JSONObject jSONObject) {
                    if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 37320, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A non-null result is passed on with "interactId" added. A null result means
                    // the file was not found, so status -1 is sent and the failure is recorded.
                    if (jSONObject != null) {
                        try {
                            jSONObject.put("interactId", requestInteractId);
                            // Success and failure both reply through this call's callback.
                            webViewCallback.call(jSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LiveCameraSavedPicAction.this.log.w("liveCameraSavedPic", "file not exist");
                        try {
                            if (webViewCallback != null) {
                                webViewCallback.call(new JSONObject().put("status", -1));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ActionLogger.record("LIVE_CAMERA_FAIL_NOT_EXIST", new String[]{"from", LiveCameraSavedPicAction.FROM_HOMEWORK});
                    }
                }
            });
        } else if (i == 1) {
            // An absent or empty array leaves the list from an earlier request in place, and those
            // ids are removed again.
            JSONArray optJSONArray = jSONObject.optJSONArray("interactIdList");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                this.interactIdList = new ArrayList<>(optJSONArray.length());
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    this.interactIdList.add(optJSONArray.optString(i2));
                }
            }
            List<String> list = this.interactIdList;
            if (list != null && list.size() > 0) {
                for (String removeCache : this.interactIdList) {
                    ImageCacheWriter.removeCache(removeCache);
                }
            }
            // Status 0 is sent even when there was nothing to remove; a clearCache value other
            // than 0 or 1 sends no reply at all.
            callBackResult(0);
        }
    }

    /**
     * Wraps the code as {"status": i} and sends it through the callback stored by the most recent
     * onAction; if none is stored, nothing is sent.
     */
    private void callBackResult(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 37318, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", i);
            if (this.returnCallback != null) {
                this.returnCallback.call(jSONObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
