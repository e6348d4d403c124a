/*
 * Launches a burst of falling icon particles from the top edge of a given view, spread over six
 * evenly spaced columns. launch reads the view's position in the window and its width. It emits at
 * once, or, if the width is still zero because layout has not run, it waits for a one-shot
 * pre-draw listener. emitParticles starts one Leonids ParticleSystem per drawable, all with the
 * same motion settings and differing only in image and x origin. Exceptions thrown directly inside
 * launch are caught and printed rather than passed on.
 */
package com.dradenor.yike.mvp.plugin.common.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.plattysoft.leonids.ParticleSystem;

/**
 * DESC：全屏飞花
 */
public class ParticleLauncher {
    /**
     * Redirect hook: when it handles a call, PatchProxy reports it as supported and the method
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void launch(Activity activity, View parent) {
        if (PatchProxy.proxy(new Object[]{activity, parent}, this, changeQuickRedirect, false, 44462, new Class[]{Activity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            final int[] location = new int[2];
            parent.getLocationInWindow(location);
            int w = parent.getWidth();//宽度还未测量时，等到绘制前再发射
            // Zero width means the view has not been measured yet; emitting now would put all six
            // column origins at location[0].
            if (w == 0) {
                ViewTreeObserver observer = parent.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onPreDraw() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44465, new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                        // Removed first so the burst fires only once, on the first pre-draw after
                        // registration.
                        observer.removeOnPreDrawListener(this);
                        // If the width is still zero at draw time, the screen width is used
                        // instead so the columns still spread out.
                        int w = parent.getWidth() == 0 ? DensityUtil.getScreenWidth() : parent.getWidth();
                        emitParticles(activity, (ViewGroup) parent, 10, 3000, location, w);
                        return true;
                    }
                });
            } else {
                emitParticles(activity, (ViewGroup) parent, 10, 3000, location, w);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each system gets eachNum as both its particle cap and its particles per second, and duration
     * as both particle lifetime and emission time in milliseconds. With 10 and 3000, each column
     * emits for three seconds with at most 10 particles alive at once.
     */
    private static void emitParticles(Activity activity, ViewGroup parent, int eachNum, int duration, int[] location, int w) {
        if (PatchProxy.proxy(new Object[]{activity, parent, new Integer(eachNum), new Integer(duration), location, new Integer(w)}, null, changeQuickRedirect, true, 44463, new Class[]{Activity.class, ViewGroup.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Speeds of 0.2 to 0.3 at angles 0 to 180 send particles sideways and downward from y 0,
        // since screen y grows downward. The acceleration at angle 90 keeps pulling them down.
        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_money, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 1 / 12, 0, eachNum, duration);

        // The same settings are used again; only the drawable and the column change. Origins
        // follow location[0] + w*k/12 for k = 1, 3, 5, 7, 9 and 11, which are the middles of six
        // equal columns. With location[0] 0 and w 1080, they are 90, 270, 450, 630, 810 and 990.
        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_gold, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 3 / 12, 0, eachNum, duration);

        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_money2, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 5 / 12, 0, eachNum, duration);

        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_gold2, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 7 / 12, 0, eachNum, duration);

        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_money3, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 9 / 12, 0, eachNum, duration);

        new ParticleSystem(activity, eachNum, R.drawable.live_common_mvp_icon_gold3, duration)
                .setParentViewGroup(parent)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30)
                .setScaleRange(0.8f, 2.0f)
                .setAcceleration(0.0003f, 90)
                .emit(location[0] + w * 11 / 12, 0, eachNum, duration);
    }
}
