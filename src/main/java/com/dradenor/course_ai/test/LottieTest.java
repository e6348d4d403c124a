/*
 * Adds a debug-panel action whose callback adds three buttons, each playing a different Lottie
 * animation resource as a temporary looping overlay on the activity. playLottieOverlay creates the
 * view and schedules its removal 3 seconds later through TaskScheduler. Only then does it attach
 * the view and start playback. Each method and anonymous class first defers to its Robust patch
 * proxy and returns early when a patch handles the call.
 */
package com.dradenor.course_ai.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.SecureLottieAnimationView;

public class LottieTest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * activity and panel are final so the anonymous callbacks can capture them. The captured
     * activity is the one that receives the overlays at click time, not at setup.
     */
    static void addLottieTests(final Activity activity, final DebugPanel panel) {
        if (PatchProxy.proxy(new Object[]{activity, panel}, null, changeQuickRedirect, true, 29188, new Class[]{Activity.class, DebugPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        panel.addActionButton("lotte测试", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object n) {
                if (PatchProxy.proxy(new Object[]{n}, this, changeQuickRedirect, false, 29191, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                panel.addButton("已作答", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29192, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The three buttons differ only in the animation resource id they pass.
                        playLottieOverlay(activity, 2131755170);
                    }
                });
                panel.addButton("课程结束出现", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29193, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        playLottieOverlay(activity, 2131755009);
                    }
                });
                panel.addButton("课程结束停留", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29194, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        playLottieOverlay(activity, 2131755010);
                    }
                });
            }
        });
    }

    // Shows the animation over the content view and removes it after 3 seconds.
    private static void playLottieOverlay(Activity activity, int animationRes) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(animationRes)}, null, changeQuickRedirect, true, 29189, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If this lookup returns null, the addView call below throws NullPointerException.
        final ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
        final SecureLottieAnimationView lottieAnimationView = new SecureLottieAnimationView(activity);
        lottieAnimationView.setAnimation(animationRes);
        // Looping keeps the animation playing until the delayed task stops it. The 3-second delay,
        // not the animation's own length, therefore sets how long the overlay shows.
        lottieAnimationView.loop(true);
        // The view takes the animation's own size.
        lottieAnimationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The delay starts counting here, before the view is attached, so the timing runs from
        // scheduling rather than from playback start.
        TaskScheduler.postDelayed(new BaseTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29195, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Playback is paused and cancelled before the view is detached from the container.
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.cancelAnimation();
                // Each click creates its own view and its own removal task, so overlapping clicks
                // stack overlays that disappear independently.
                viewGroup.removeView(lottieAnimationView);
            }
        }, 3000);
        // addView appends the overlay as the last child, so by default it draws above the
        // container's existing children.
        viewGroup.addView(lottieAnimationView);
        lottieAnimationView.playAnimation();
    }
}
