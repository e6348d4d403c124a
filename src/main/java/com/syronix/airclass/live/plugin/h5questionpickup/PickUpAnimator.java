/*
 * Runs the two animations that move the question panel between an H5 web view and the pick-up
 * view. Both static entry points follow the same order: show the panel's view through showView,
 * attach the web view to the panel's H5EventWatcher, then pass the attached view to
 * AnimationHelper with a listener that turns touches on the PickUpView off and on. The static
 * pickingUp flag is the only state kept here and records which animation was started last.
 * Exceptions and OutOfMemoryError are logged instead of being thrown to the caller.
 */
package com.syronix.airclass.live.plugin.h5questionpickup;

import android.util.Log;
import android.view.View;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.h5questionpickup.anim.AnimationHelper;
import com.syronix.airclass.live.plugin.h5questionpickup.util.H5EventWatcher;
import com.syronix.airclass.live.plugin.h5questionpickup.util.PickUpLog;
import com.syronix.airclass.live.plugin.h5questionpickup.view.PickUpView;
import com.syronix.widget.CacheHybridWebView;

public class PickUpAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every caller: showScaleAnimator sets it to false and
     * showPickUpAnimator sets it to true.
     */
    public static boolean pickingUp;

    // 点击弹框播放点动画
    public static void showScaleAnimator(CacheHybridWebView webView, PickUpPanel panel) {
        // When PatchProxy reports the call as supported, the method returns here and the body
        // below does not run; each method in this file starts with the same guard.
        if (PatchProxy.proxy(new Object[]{webView, panel}, null, changeQuickRedirect, true, 18565, new Class[]{CacheHybridWebView.class, PickUpPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null web view ends the call before any tracking or state change, so pickingUp keeps
        // its previous value.
        if (null == webView) {
            PickUpLog.log(" showScaleAnimator error webView is null ");
            return;
        }
        // panel must not be null, because its config is read before anything else; the ids become
        // strings by being joined to an empty string.
        EventTracker2.track(EventType.PICK_UP_SHOW, new String[]{"lessonid", "" + panel.config.mLessonId, "courseid", "" + panel.config.mCourseId});
        pickingUp = false;
        PickUpView pickUpView = panel.getPickUpView();
        H5EventWatcher h5EventWatcher = panel.h5Watcher;
        // showView attaches and shows the panel's view first, so the web view is attached to the
        // watcher only after the panel is on screen.
        panel.showView();
        try {
            View attachedView = h5EventWatcher.attachView(webView);
            // Touches are turned off when this animation starts, and this listener never turns
            // them back on.
            AnimationHelper.scaleAnimate(panel.activity, attachedView, panel, new AnimationHelper.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18567, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    pickUpView.setCanTouch(false);
                    h5EventWatcher.notifyShown(); // 通知h5弹框
                }

                @Override
                public void onAnimationEnd() {

                }
            });
        } catch (Exception e) {
            PickUpLog.log(" showScaleAnimator error [ " + Log.getStackTraceString(e) + " ]  ");
        } catch (OutOfMemoryError outOfMemoryError) {
            // On OutOfMemoryError the PickUpView's resources are released before logging; the null
            // check covers a panel whose views were never created.
            if (pickUpView != null) {
                pickUpView.release();
            }
            PickUpLog.log(" showScaleAnimator OutOfMemoryError [ " + Log.getStackTraceString(outOfMemoryError) + " ]  ");
        }

    }

    // 播放点点动画
    public static void showPickUpAnimator(CacheHybridWebView webView, PickUpPanel panel) {
        if (PatchProxy.proxy(new Object[]{webView, panel}, null, changeQuickRedirect, true, 18566, new Class[]{CacheHybridWebView.class, PickUpPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == webView) {
            PickUpLog.log(" showPickUpAnimator error webView is null ");
            return;
        }
        // Unlike the scale path, no PICK_UP_SHOW event is tracked here.
        pickingUp = true;
        PickUpView pickUpView = panel.getPickUpView();
        H5EventWatcher h5EventWatcher = panel.h5Watcher;
        panel.showView();
        try {
            View attachedView = h5EventWatcher.attachView(webView);
            AnimationHelper.pickUpAnimate(panel.activity, attachedView, panel, new AnimationHelper.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18569, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    pickUpView.setCanTouch(false);
                }

                @Override
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18568, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Touches come back only once the animation ends, and the web view is then set
                    // to GONE, so it takes no layout space either and the PickUpView is what
                    // remains visible.
                    pickUpView.setCanTouch(true);
                    webView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            PickUpLog.log(" showPickUpAnimator error [ " + Log.getStackTraceString(e) + " ] ");
        } catch (OutOfMemoryError outOfMemoryError) {
            if (pickUpView != null) {
                pickUpView.release();
            }
            PickUpLog.log(" showPickUpAnimator OutOfMemoryError [ " + Log.getStackTraceString(outOfMemoryError) + " ] ");
        }

    }

}
