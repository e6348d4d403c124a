/*
 * Handles the updateCourseScoreAction bridge call. The payload is parsed by Gson into an
 * OutlineUseScore, turned into a tab item labelled 学分 with its url, icon and text, and posted on
 * the event bus. Every failure is swallowed silently, so a bad payload posts nothing.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.StuinclassCourseOutline;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5 更新课程主页，学分tab上的数字
 */
@FeAction(name = "updateCourseScoreAction")
public class UpdateCourseScoreAction extends WebAction{
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // Patch guard: if a loaded patch supports this method, it handles the call and nothing is
        // posted here.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 52332, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || jsonObject == null) {
            return;
        }
        try {
            Gson gson=new Gson();
            StuinclassCourseOutline.OutlineUseScore score=gson.fromJson(jsonObject.toString(), StuinclassCourseOutline.OutlineUseScore.class);
            SelectTabCourseModel.TabItem item;

            // show must be a numeric string. For example, "1" gives true for the boolean argument
            // and "0" gives false. A null or non-numeric value throws, the empty catch swallows
            // it, and no event is posted.
            item = new SelectTabCourseModel.TabItem("学分",Integer.parseInt(score.show)==1,score.url,score.icon,score.text);

            // The tab item itself is the event object, so subscribers receive it by its type
            // rather than by a code.
            EventBusUtil.postEvent(item);
        } catch (Exception e) {

        }
    }
}
