/*
 * Handles the page's "closeMvpSellCourseRecommend" call by restoring parts of the room on the UI
 * thread. LessonRecommendService is asked to show its recommendation, ControlBarListener to reset
 * the bar, and SellBubbleComponentService to show its bubble. Each service is looked up through
 * ServiceLocator and skipped when not registered. The bubble is shown only when no
 * PangtingCountDownService is registered. No reply goes back to the page.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.service.LessonRecommendService;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownService;
import com.dradenor.yike.mvp.plugin.sellbubble.SellBubbleComponentService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "closeMvpSellCourseRecommend")
public class CloseMvpSellCourseRecommendAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        // Inverted form of the patch guard: the body runs only when no patch takes the call.
        if (!PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37274, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            if (activity != null) {
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise, so the service calls below always happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37275, new Class[0], Void.TYPE).isSupported) {
                            // Services are looked up inside run, so each lookup reflects the
                            // room's state when the task runs, not when the action arrived.
                            LessonRecommendService lessonRecommendService = ServiceLocator.getInstance().getService(LessonRecommendService.class);
                            if (lessonRecommendService != null) {
                                lessonRecommendService.showRecommend();
                            }

                            ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                            if (controlBarListener != null) {
                                controlBarListener.resetBar();
                            }

                            PangtingCountDownService pangtingCountDownService = ServiceLocator.getInstance().getService(PangtingCountDownService.class);
                            SellBubbleComponentService sellBubbleService = ServiceLocator.getInstance().getService(SellBubbleComponentService.class);
                            // Example: with a count-down service registered, the bubble stays
                            // hidden even though the bubble service exists. With neither service
                            // registered, nothing is shown.
                            if (pangtingCountDownService == null && sellBubbleService != null) {
                                sellBubbleService.showBubble();
                            }

                        }
                    }
                });
            }
        }
    }
}
