/*
 * Contract for a signal driver: courseware readiness and load callbacks, forwarding a PPT JS
 * action with its data, and release.
 */
package com.dradenor.yike.mvp.message.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

public interface SignalDriverService extends ComponentProvider {
    /**
     * 课件准备发送数据
     */
    void onCourseWareReadyToReceive();

    /**
     * 课件加载完成
     */
    void onCourseWareLoadSuccess();

    void callJs(PptJsAction action, String data);


    void release();
}
