/*
 * Handles "switchNextLesson": inside a LiveRoomActivity, it reads the target course and lesson ids
 * from the page's parameters and asks a new LiveChangeManager to switch the room to that lesson.
 * In any other activity it only logs the parameters.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.plugin.nextlive.LiveChangeManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "switchNextLesson")
public class LiveSwitchNextLesson extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 17249, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomActivity.LiveRoomLogger.e("LiveSwitchNextLesson", "\u53c2\u6570\uff1a" + jsonObject);
        if (activity instanceof LiveRoomActivity) {
            // getLong throws JSONException when either id is missing or not a number, which stops
            // the switch before any manager is created. Both keys are read only inside this
            // branch.
            long newCourseId = jsonObject.getLong("courseId");
            long newLessonId = jsonObject.getLong("lessonId");
            LiveRoomActivity conversationActivity = (LiveRoomActivity) activity;
            LiveChangeManager manager = new LiveChangeManager(conversationActivity, newCourseId, newLessonId, 0, true);
            manager.switchLesson();
        }
    }
}
