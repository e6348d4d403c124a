/*
 * Answers the page's question of whether to treat the device as low-performance by mapping the
 * device level from DevicePrecheckHelper to a show flag of 1 or 0. Known levels are logged to
 * EventTracker2 and answered at once through doReturn, while level 0 starts a
 * LowPerformanceHandler with this action instead. doReturn reads the callback and activity that
 * onAction stored in fields. On a low result it shows the upgrade-device dialog once, guarded by
 * the shared changeDeviceShowed flag.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.support.LowPerformanceHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpLowPerformanceShow")
public class MvpLowPerformanceShowAction extends WebAction{

    /**
     * Kept from the last onAction so the public doReturn, which takes only the result, can reply
     * later.
     */
    HybridWebView.WebViewCallback returnCallback;
    /**
     * Weak, so a pending reply does not keep the activity alive; doReturn gives up once it has
     * been cleared.
     */
    WeakReference<Activity> weakReference;
    public static final int FE_SHOW_LOW_YES = 1;
    public static final int FE_SHOW_LOW_NO = 0;


    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        this.returnCallback = webViewCallback;
        this.weakReference = new WeakReference<>(activity);

        int result = DevicePrecheckHelper.getDeviceLevel(activity);

        // Levels 3 and 2 both answer show 1 and are logged as test_result "1" and "2". Level 1
        // answers show 0 and is logged as "0".
        switch (result) {
            case 3:
                EventTracker2.logEvent(LiveStatEvents.deviceDetect, new String[]{"test_result", "1"});
                doReturn(FE_SHOW_LOW_YES);
                break;
            case 2:
                EventTracker2.logEvent(LiveStatEvents.deviceDetect, new String[]{"test_result", "2"});
                doReturn(FE_SHOW_LOW_YES);
                break;
            case 1:
                EventTracker2.logEvent(LiveStatEvents.deviceDetect, new String[]{"test_result", "0"});
                doReturn(FE_SHOW_LOW_NO);
                break;
            case 0:
                // level not known yet: run the detection first
                new LowPerformanceHandler(this, activity).start();
                break;
            default:
                break;
        }
    }

    public void doReturn(int isLowPerformance) {
        if(weakReference.get() == null) {
            return;
        }

        // The dialog is shown only for a low result and only while the flag is unset; setting it
        // straight after keeps later calls from showing it again.
        if (isLowPerformance == FE_SHOW_LOW_YES && !DevicePrecheckHelper.isChangeDeviceShowed()) {
            DeviceDialogHelper.showUpgradeDeviceDialog(weakReference.get());
            DevicePrecheckHelper.setChangeDeviceShowed(true);
        }

        if (returnCallback != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("show", isLowPerformance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends {"show":1} or {"show":0}; unlike the other actions, the JSONObject itself is
            // passed rather than its string form.
            returnCallback.call(obj);
        }
    }
}
