/*
 * Handles the web page's teachingMaterialsCorrectOperation request, which reads or clears entries
 * held by PidCacheManager for a list of interactIds. The type parameter picks the operation: 1
 * fetches the cached JSON objects and 2 clears them. Replies carry a status and an optional data
 * object. Status 1 means data was found or the clear succeeded, 2 means nothing was found or the
 * clear failed, and 101 means params was null.
 */
package com.dradenor.yk.camera.wrapper.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.yk.log.YkLogger;
import com.dradenor.yk.camera.wrapper.cache.PidCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "teachingMaterialsCorrectOperation")
public final class CorrectOperationAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 2 in the constructor; it is both the type that asks for clearing and the reply status
     * for an empty fetch or a failed clear.
     */
    private final int RESULT_CODE_CLEAN_DATA;
    /**
     * Value 1 is both the type that asks for data and the success status of either operation.
     */
    private final int RESULT_CODE_GET_DATA = 1;

    public CorrectOperationAction() {
        RESULT_CODE_CLEAN_DATA = 2;
    }

    /**
     * A null activity, an absent or empty interactIds array, or a type other than 1 or 2 ends the
     * call with no reply. A missing type counts as other, because optInt reads it as 0.
     */
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        ArrayList<String> interactIds;
        int noIds = 0;
        Object[] args = {activity, params, webViewCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[3];
        paramTypes[0] = Activity.class;
        paramTypes[1] = JSONObject.class;
        paramTypes[2] = HybridWebView.WebViewCallback.class;
        if (!PatchProxy.proxy(args, this, redirect, false, 53345, paramTypes, Void.TYPE).isSupported) {
            YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "teachingMaterialsCorrectOperation onAction:params=" + params);
            if (webViewCallback == null) {
                YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectOperation 参数错误 returnCallback is null");
            }
            if (activity != null) {
                if (params == null) {
                    YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 params is null");
                    if (webViewCallback != null) {
                        webViewCallback.call(feCallback(101, (Map<String, ? extends JSONObject>) null));
                        return;
                    }
                    return;
                }
                int type = params.optInt("type");
                JSONArray interactIdArray = params.optJSONArray("interactIds");
                if (interactIdArray == null || interactIdArray.length() <= 0) {
                    interactIds = null;
                } else {
                    ArrayList<String> ids = new ArrayList<>(interactIdArray.length());
                    int length = interactIdArray.length();
                    // Each element is stored as its string form from optString, so numeric ids are
                    // kept as text rather than skipped.
                    for (int index = 0; index < length; index++) {
                        ids.add(interactIdArray.optString(index));
                    }
                    interactIds = ids;
                }
                Collection<String> collection = interactIds;
                if (collection == null || collection.isEmpty()) {
                    noIds = 1;
                }
                // Unlike a null params, this failure sends no reply, so the page's callback is not
                // called at all.
                if (noIds != 0) {
                    YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 interactIds is null");
                    return;
                }
                if (type == this.RESULT_CODE_GET_DATA) {
                    // A non-empty result replies status 1 with the map as data; an empty one
                    // replies status 2 with no data.
                    Map<String, JSONObject> pids = PidCacheManager.Companion.getInstance().getPids(interactIds);
                    if (!pids.isEmpty()) {
                        if (webViewCallback != null) {
                            webViewCallback.call(feCallback(this.RESULT_CODE_GET_DATA, pids));
                            return;
                        }
                        return;
                    } else if (webViewCallback != null) {
                        webViewCallback.call(feCallback(this.RESULT_CODE_CLEAN_DATA, (Map<String, ? extends JSONObject>) null));
                        return;
                    } else {
                        return;
                    }
                }
                if (type == this.RESULT_CODE_CLEAN_DATA) {
                    // A true result from cleanPids replies status 1 and false replies status 2;
                    // neither reply has data.
                    if (PidCacheManager.Companion.getInstance().cleanPids(interactIds)) {
                        if (webViewCallback != null) {
                            webViewCallback.call(feCallback(this.RESULT_CODE_GET_DATA, (Map<String, ? extends JSONObject>) null));
                            return;
                        }
                        return;
                    } else if (webViewCallback != null) {
                        webViewCallback.call(feCallback(this.RESULT_CODE_CLEAN_DATA, (Map<String, ? extends JSONObject>) null));
                    }
                }
            }
        }
    }

    /**
     * Copies a non-null map into a new JSONObject under "data". With a null map, put with a null
     * value drops the data key, so the reply holds only status.
     */
    private final JSONObject feCallback(int status, Map<String, ? extends JSONObject> map) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(status), map}, this, changeQuickRedirect, false, 53346, new Class[]{Integer.TYPE, Map.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject result = new JSONObject();
        result.put("status", status);
        result.put("data", map != null ? new JSONObject(map) : null);
        return result;
    }
}
