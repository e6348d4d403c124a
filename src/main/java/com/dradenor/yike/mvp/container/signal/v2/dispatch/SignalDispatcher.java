package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * init returns the dispatcher to keep; SignalSession stores that return value as its dispatcher.
 */
public interface SignalDispatcher {

    SignalDispatcher init(LiveBaseActivity activity, long session, long lesson);

    void shutdown();

    void setSignalKey(long session, String pageName);

    void enqueue(final MediaMessage message);

}
