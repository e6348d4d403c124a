package com.dradenor.yike.mvp.plugin.lianmai.callback;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.callback.StreamViewCallback;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * Component service for updating a user's item and binding a stream view by its stream ID.
 */
public interface LianmaiListener extends ComponentService {

    void updateUserItem(UserStatusManager.UserItem userItem);

    void bindStreamView(String streamID, StreamViewCallback surfaceCallback);
}
