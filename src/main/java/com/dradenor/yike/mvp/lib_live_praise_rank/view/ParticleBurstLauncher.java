/*
 * Plays a particle burst split into six columns across a container view. startWhenLaidOut reads
 * the container's window position and width; if the width is still 0 it waits on a one-shot
 * pre-draw listener, otherwise it emits at once. emitParticles then builds six ParticleSystems
 * with the same motion settings, placed evenly across the width and emitting from y 0.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.plattysoft.leonids.ParticleSystem;

/**
 * 粒子爆发启动器
 */
public class ParticleBurstLauncher {
    
    /**
     * 启动流程：容器宽度为0时等待视图绘制前再开始动画
     * @param activity 宿主Activity
     * @param container 承载粒子动画的容器视图
     */
    public void startWhenLaidOut(final Activity activity, final View container) {
        // The window location is read here. The pre-draw path reads it again once layout is done.
        try {
            // The listener refills this same array later, so both paths hand emitParticles an
            // array with the x coordinate in index 0.
            final int[] paramValues = new int[2];
            // 获取View的位置
            container.getLocationInWindow(paramValues);
            final int width = container.getWidth();
            // Emitting with a zero width would put all six emitters on the same x, position[0].
            if (0 == width) {
                final ViewTreeObserver viewTreeObserver1 = container.getViewTreeObserver();
                viewTreeObserver1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the burst runs once rather than on
                        // every frame, and returning true lets the pending draw go ahead.
                        viewTreeObserver1.removeOnPreDrawListener(this);
                        container.getLocationInWindow(paramValues);
                        int width1 = container.getWidth();
                        // If the view still reports no width after layout, the screen width is
                        // used so the columns still spread out.
                        if (width1 == 0) width1 = DensityUtil.getScreenWidth();
                        emitParticles(
                                activity,
                                (ViewGroup) container, 10, 3000, paramValues, width1
                        );
                        return true;
                    }

                });
            } else {
                // The width is already known, so emission starts immediately with the location
                // read above.
                emitParticles(
                        activity,
                        (ViewGroup) container, 10, 3000, paramValues, width
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据容器宽度在水平方向上创建六组粒子发射器
     * @param activity 宿主Activity
     * @param root 根容器视图
     * @param num 粒子数量
     * @param duration 动画持续时间（毫秒）
     * @param position 基准位置坐标 [x, y]
     * @param width 容器宽度（用于计算水平分布）
     */
    private static void emitParticles(Activity activity, ViewGroup root,
            int num, int duration, int[] position, int width
        ) {
        // With no Activity no ParticleSystem is built and the call does nothing.
        if (null == activity) return;


        // The six systems differ only in the fixed third constructor argument and in x. That x is
        // position[0] plus width times 1, 3, 5, 7, 9 or 11 twelfths, the centre of each sixth.
        // Example: position[0] 0 and width 1080 give 90, 270, 450, 630, 810 and 990. The multiply
        // happens before the integer divide, so a small width is rounded down only once.
        new ParticleSystem(
            activity, num,
                2131234906,duration
        )
            .setParentViewGroup(root)
            .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
            .setRotationSpeed(30f)
            .setScaleRange(0.8f,2f)
            .setAcceleration(0.0003f,90)
            .emit(position[0] + width * 1 / 12, 0, num, duration);
        new ParticleSystem(
            activity, num,
                2131234907,duration
        )
                .setParentViewGroup(root)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30f)
                .setScaleRange(0.8f,2f)
                .setAcceleration(0.0003f,90)
                .emit(position[0] + width * 3 / 12, 0, num, duration);
        new ParticleSystem(
            activity, num, 2131234908, duration
        )
                .setParentViewGroup(root)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30f)
                .setScaleRange(0.8f,2f)
                .setAcceleration(0.0003f,90)
                .emit(position[0] + width * 5 / 12, 0, num, duration);
        new ParticleSystem(
                activity, num,2131234909, duration
        )
                .setParentViewGroup(root)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30f)
                .setScaleRange(0.8f,2f)
                .setAcceleration(0.0003f,90)
                .emit(position[0] + width * 7 / 12, 0, num, duration);
        new ParticleSystem(
            activity, num, 2131234910,duration
        )
                .setParentViewGroup(root)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30f)
                .setScaleRange(0.8f,2f)
                .setAcceleration(0.0003f,90)
                .emit(position[0] + width * 9 / 12, 0, num, duration);
        // This is the last column, at 11/12 of the width; with x 0 and width 1080 it lands at 990.
        new ParticleSystem(
            activity, num, 2131234911, duration
        )
                .setParentViewGroup(root)
                .setSpeedModuleAndAngleRange(0.2f, 0.3f, 0, 180)
                .setRotationSpeed(30f)
                .setScaleRange(0.8f,2f)
                .setAcceleration(0.0003f,90)
                .emit(position[0] + width * 11 / 12, 0, num, duration);
    }
}
