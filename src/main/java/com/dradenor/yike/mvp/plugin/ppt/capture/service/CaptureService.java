/*
 * Component-provider contract for reporting capture errors, label size and text, and for toggling
 * capture, label and overlay visibility.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface CaptureService extends ComponentProvider {
    void onCaptureError(String error);

    void onLabelSize(String label, int width, int height);

    void onLabelText(String label, String text);

    void setCaptureEnabled(boolean enabled);

    void setLabelVisible(boolean visible);

    void setOverlayVisible(boolean visible);
}
