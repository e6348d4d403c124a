package com.dradenor.yike.mvp.service.definition;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 清晰度提示服务接口
 */
public interface DefinitionTipService extends ComponentProvider {

    void showToast(String message);

    /**
     * Empty text shows network advice only; type is what a tap loads.
     */
    void showStutterTip(String text, String type);

    void showMessage(String message);

    void showToastWithSubtitle(String title, String subtitle);
}
