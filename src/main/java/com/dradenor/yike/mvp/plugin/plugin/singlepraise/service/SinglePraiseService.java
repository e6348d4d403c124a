/*
 * Component-service contract for showing a praise for one student; showPraise is only a default
 * alias that forwards to sendPraise, so implementers need to override just sendPraise.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SinglePraiseService extends ComponentProvider{
    void sendPraise(String student, String param, int sourceType);

    /** Same as {@link #sendPraise(String, String, int)}. */
    default void showPraise(String student, String param, int sourceType) {
        sendPraise(student, param, sourceType);
    }
}
