package com.baidu.homework.imsdk;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

/**
 * Updates the signal URLs the rooms use from a new long-connection config.
 */
public interface LcsCfgResetService extends IProvider {
    void updateFromConfig(LcsConfig config, long lessonId, long courseId, long liveRoomId);

    void updateFromModel(LcsConfigModel model);
}
