/*
 * Switches the interactive-question layout in or out of full screen when the page sends
 * "interactFullScreen"; isFullScreen 1 opens it and any other value closes it. For a live MvpHost
 * it drives the Expandable service and uses the control bar's isFirstShow to record that this
 * action did the expanding, which the close path reads before collapsing. For a PlaybackHost it
 * shows or hides the playback control bar depending on the controller's capturing state, and on
 * open it answers the page after 300 ms. An activity of both types runs both branches.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "interactFullScreen")
public class MvpInteractFullScreenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 37361, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("interactFullScreen", "jsonObject [ " + jsonObject + " ] ");
        // The live branch needs isFullScreen to be present. A request without it leaves the live
        // layout untouched.
        if (activity != null && (activity instanceof MvpHost) && jsonObject != null && jsonObject.has("isFullScreen")) {
            int optInt = jsonObject.optInt("isFullScreen");
            MvpHost mvpHost = (MvpHost) activity;
            if (optInt == 1) {
                Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                if (expandable != null) {
                    if (!expandable.isShown()) {
                        LogUtil.logError("interactFullScreen", "互动题打开执行全屏操作");
                        expandable.setShown(true);
                        // This marks that this action opened full screen, and the close branch
                        // checks the flag before collapsing.
                        mvpHost.getController().getControlBar().isFirstShow = true;
                    } else {
                        // When the panel is already expanded, the layout is only re-enabled and
                        // isFirstShow keeps its earlier value.
                        RoomLayoutApi roomLayoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                        if (roomLayoutApi != null) {
                            roomLayoutApi.setLayoutEnabled(true);
                        }
                    }
                }
            } else {
                Expandable expandable2 = ServiceLocator.getInstance().getService(Expandable.class);
                if (expandable2 != null) {
                    if (!expandable2.isAnimating()) {
                        boolean z = mvpHost.getController().getControlBar().isFirstShow;
                        // When isFirstShow is false, the panel is left as it is and only the log
                        // line runs. The flag is not cleared here.
                        if (z) {
                            expandable2.setShown(false);
                        }
                        LogUtil.logError("interactFullScreen", "互动题关闭执行关闭全屏操作 mAutoFullScreen=" + z);
                    } else {
                        // While the Expandable is animating, the layout is disabled instead of
                        // collapsing.
                        RoomLayoutApi roomLayoutApi2 = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                        if (roomLayoutApi2 != null) {
                            roomLayoutApi2.setLayoutEnabled(false);
                        }
                    }
                }
            }
        }
        if (activity instanceof PlaybackHost) {
            int optInt2 = jsonObject.optInt("isFullScreen");
            PlaybackHost playbackHost = (PlaybackHost) activity;
            BaseControlBar controlBar = playbackHost.getControlBar();
            if (optInt2 == 1) {
                // Open applies only when the controller is not capturing, and the page then gets
                // an empty reply 300 ms later through the activity's handler. While capturing, the
                // page gets no reply at all.
                if (!playbackHost.getPlaybackController().isCapturing()) {
                    controlBar.refresh();
                    controlBar.visible = true;
                    LogUtil.logError("interactFullScreen", "互动题打开执行全屏操作");
                    ((LiveBaseActivity) activity).postDelayedToHandler(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37362, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            returnCallback.call("");
                        }
                    }, 300L);
                }
            } else if (playbackHost.getPlaybackController().isCapturing() && controlBar.visible) {
                // Close hides the bar only while capturing and visible, and no reply is sent to
                // the page on this path.
                controlBar.visible = false;
                controlBar.refresh();
                LogUtil.logError("interactFullScreen", "互动题关闭执行关闭全屏操作");
            }
        }
    }
}
