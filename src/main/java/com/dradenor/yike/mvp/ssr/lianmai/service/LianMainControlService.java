/*
 * Control contract for the private-chat feature: one callback per phase (prepare, start, end,
 * cancel), each given the LianMaiModel event, plus stopPlugin to tear down without an event.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;

public interface LianMainControlService extends ComponentProvider {
    void stopPlugin();

    void onPrivateChatPrepare(LianMaiModel lianMaiModel);

    void onPrivateChatStart(LianMaiModel lianMaiModel);

    void onPrivateChatEnd(LianMaiModel lianMaiModel);

    void onPrivateChatCancel(LianMaiModel lianMaiModel);
}
