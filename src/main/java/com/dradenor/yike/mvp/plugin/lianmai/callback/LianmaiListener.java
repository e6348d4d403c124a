package com.dradenor.yike.mvp.plugin.lianmai.callback;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * Component service for updating a user's item and for ending the bound mic stream view ({@code
 * reason} says why; the signal that caused it, or null).
 */
public interface LianmaiListener extends ComponentService {

    void updateUserItem(UserStatusManager.UserItem userItem);

    void bindStreamView(String reason, LiveSignal signal);
}
