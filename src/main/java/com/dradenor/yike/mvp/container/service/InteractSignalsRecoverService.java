package com.dradenor.yike.mvp.container.service;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.services.abs.AbsServiceProvider;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;

import java.util.List;

/**
 * @description: Hybrid信令消息恢复
 */
public interface InteractSignalsRecoverService extends AbsServiceProvider {
    /**
     * 恢复补偿信令
     */
    public abstract void recoverSignals(LiveBaseActivity activity, long lessonId, long sign, List<SignalItem2> notifyList);
}
