/*
 * Declares the view side of small-class video mic: changing and switching mic status, accepting a
 * mic by client id, taking a student off stage, supplying a student's video view either as a
 * return value or through a SurfaceCallback, reporting whether a mic session is live, and
 * requesting permission with a dialog listener.
 */
package com.dradenor.yike.mvp.hx.lianmai.second;

import android.view.View;

import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.syronix.player.callback.SurfaceCallback;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;

/**
 * 小数连麦视图接口
 *
 */
public interface MicInteractView extends PluginData {

    public void changeMicStatus(MathVideoMicLcsBean micBean);

    public void micOff();

    public void micOn();

    public void acceptVideoMic(String clientId);

    public void micStageOff(MathVideoMicLcsBean studetnBeans); //下台

    //获取连麦视图
    public View getSurfaceView(MathVideoMicLcsBean studetnBeans);

    public void getSurfaceViewAsync(MathVideoMicLcsBean studetnBeans, SurfaceCallback callback);

    boolean isLiving(); //判断当前视频连麦

    void requestPermission(DialogStateListener listener);
}
