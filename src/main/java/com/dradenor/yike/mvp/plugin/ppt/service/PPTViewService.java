package com.dradenor.yike.mvp.plugin.ppt.service;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

/**
 * Narrower service: show a typed view, show a message, or toggle visibility.
 */
public interface PPTViewService extends ComponentService {
    void showView(int type, View view, String key, String value);

    void showMessage(String message);

    void setVisible(boolean isShow);
}
