/*
 * Forwards an exercise result from the page's "mvpExerciseFinish" request to the
 * intelligent-concern manager of the current live room. It copies exerciseId, status and time from
 * the nested data object into an ExerciseStatus. The manager is notified only when one exists for
 * that room and reports ready.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ExerciseStatus;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.IntelligentConcernManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpExerciseFinish")
public class MvpExerciseFinishAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // A null request body ends the call before any cast or lookup.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 37360, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || jsonObject == null) {
            return;
        }
        if (activity instanceof MvpHost) {
            long liveRoomId = 0;
            JSONObject optJSONObject = jsonObject.optJSONObject("data");
            // The nested data object must be present and carry exerciseId. Status and time fall
            // back to 0 through optInt when they are absent.
            if (optJSONObject == null || !optJSONObject.has("exerciseId")) {
                return;
            }
            RoomInfoProvider.RoomIdPair roomId = ((RoomInfoProvider) activity).getRoomId();
            // Without a room id pair, liveRoomId stays 0 and the manager is looked up for room 0.
            if (roomId != null) {
                liveRoomId = roomId.liveRoomId;
            }
            ExerciseStatus exerciseStatus = new ExerciseStatus();
            exerciseStatus.exerciseId = optJSONObject.optInt("exerciseId");
            exerciseStatus.status = optJSONObject.optInt("status");
            exerciseStatus.time = optJSONObject.optInt("time");
            IntelligentConcernManager intelligentConcernManager = IntelligentConcernManager.getInstance(liveRoomId);
            if (intelligentConcernManager != null && intelligentConcernManager.isReady()) {
                intelligentConcernManager.notifyListener(exerciseStatus);
            }
        }
    }
}
