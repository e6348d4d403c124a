/*
 * Provider contract for components that react to video size through setSize, with a nested
 * callback for reset and progress notifications.
 */
package com.dradenor.course_ai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * 需要响应尺寸变化的组件 Provider。
 */
public interface SizeAwareService extends ComponentProvider {

    void setSize(int videoWidth, int videoHeight);

    interface SizeCallback {
        void onReset();

        void onProgress(int progress);
    }
}
