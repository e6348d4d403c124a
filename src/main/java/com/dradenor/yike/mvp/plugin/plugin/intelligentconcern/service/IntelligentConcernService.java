/*
 * Declares the component-service contract for checking whether the attention toast is showing and
 * for passing it a string answer.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface IntelligentConcernService extends ComponentProvider {
    boolean isAttentionEnabled();

    void setAttention(String str);
}
