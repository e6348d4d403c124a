/*
 * Handles showTreasureBox by showing the entries of the params data array one dialog at a time.
 * Each entry's playform picks a RewardBoxView (1, the default) or a BoxPresenter (2). A single
 * CloseListener advances the index field as each dialog closes and shows the next entry. After the
 * last entry it calls returnCallback with an empty string, while null params or empty data end the
 * request without any reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.box.BoxPresenter;
import com.dradenor.yike.mvp.dialog.RewardBoxView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "showTreasureBox")
public class MvpShowTreasureBoxAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position of the entry currently shown. It is reset at the start of each request and advanced
     * only by the close listener.
     */
    private int index = 0;

    /**
     * action 入口
     */
    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37448, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported)
            return;

        Logger.log("MvpShowTreasureBoxAction params [ " + params + " ] ");
        if (params == null) {
            return;
        }
        final JSONArray dataArr = params.optJSONArray("data");
        if (dataArr == null || dataArr.length() <= 0) {
            return;
        }

        // Reset so a new request starts from the first entry even if this instance handled an
        // earlier sequence.
        index = 0;
        showDialog(activity, dataArr.optJSONObject(0), new RewardBoxView.CloseListener() {

            @Override
            public void onClose(boolean isConfirm) {
                if (PatchProxy.proxy(new Object[]{new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37451, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // With three entries, the first two closes move index to 1 and 2 and show those
                // entries; the third close makes index 3, equal to the length, so the page is told
                // the sequence has ended. isConfirm does not change the flow.
                index++;
                if (index >= dataArr.length()) {
                    if (returnCallback != null) {
                        returnCallback.call("");
                    }
                    return;
                }

                // Passing this same listener keeps the chain going over the same array and index.
                showDialog(activity, dataArr.optJSONObject(index), this);
            }
        });
    }

    /**
     * 弹框
     */
    private void showDialog(Activity activity, JSONObject dataObj, RewardBoxView.CloseListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, dataObj, listener}, this, changeQuickRedirect, false, 37449, new Class[]{Activity.class, JSONObject.class, RewardBoxView.CloseListener.class}, Void.TYPE).isSupported) {
            return;
        }
        /**
         *  1 使用原来的弹出框；
         *  2 使用 BoxPresenter 弹框
         */
        if (dataObj == null) {
            // A null entry, e.g. an array element that is not an object, counts as closed without
            // confirmation, so the sequence skips to the next entry.
            listener.onClose(false);
            return;
        }
        // Values other than 1 and 2 show nothing and do not call the listener, so no later entries
        // are shown and the page gets no reply.
        int playform = dataObj.optInt("playform", 1);

        if (playform == 1) {

            RewardBoxView rewardBoxView = new RewardBoxView();
            rewardBoxView.show(activity);
            Logger.log("Show dialog [ " + dataObj + " ] ");
            rewardBoxView.showReward(dataObj.optString("content"), dataObj.optString("lessonId"),
                    dataObj.optString("courseId"), listener);
        } else if (playform == 2) {
            try {
                //Activity 失效直接返回
                if (ActivityUtils.isUnavailable(activity)) {
                    // An unavailable activity also returns without calling the listener, which
                    // ends the sequence here.
                    return;
                }
                // BoxPresenter takes courseId, lessonId, liveRoomId and groupId from the entry;
                // any exception while building or showing it is only printed, and the listener is
                // not called on that path.
                new BoxPresenter((Activity) activity, dataObj.optString("courseId"), dataObj.optString("lessonId"),
                        dataObj.optString("liveRoomId"), dataObj.optString("groupId"), false).show(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
