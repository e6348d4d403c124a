/*
 * Handles the front-end "CoursewareAreaClicked" event by telling native code that the courseware
 * area was tapped, through two independent checks. An MvpHost activity triggers the
 * ControlBarListener service found through ServiceLocator. An activity implementing
 * CoursewareClickHandler gets handleCoursewareClick, so an activity that is both receives both
 * calls.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.live.base.CoursewareClickHandler;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.syronix.debug.DebugLog;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPT区域点击
 */
@FeAction(name = "CoursewareAreaClicked")
public class CoursewareAreaClickedWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        DebugLog.log("ppt CoursewareAreaClicked params [ " + jsonObject + " ] ");
        if (activity instanceof MvpHost) {
            MvpHost host = (MvpHost) activity;
            // The listener comes from the service locator rather than from host, and when none is
            // registered the control bar is not notified.
            ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
            if (controlBarListener != null) {
                controlBarListener.onCoursewareAreaClicked();
            }
        }
        if(activity instanceof CoursewareClickHandler ){
            ((CoursewareClickHandler)activity).handleCoursewareClick();
        }
    }
}
