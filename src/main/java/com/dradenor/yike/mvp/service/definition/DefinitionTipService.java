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

    default void showTip(String message) {
        showMessage(message);
    }

    /** A message with a highlighted part, e.g. the definition switched to. */
    default void showHighlightMessage(String message, String highlight) {
        showToastWithSubtitle(message, highlight);
    }

    default void showMessage(String message, String highlight) {
        showToastWithSubtitle(message, highlight);
    }

    /** The picture stalls: offers the definition {@code name} of {@code type}. */
    default void showToast(String name, String type) {
        showStutterTip(name, type);
    }
}
