/*
 * Callback contract for hands-up events, delivered either as a bare student uid or as a parsed
 * hands-up payload.
 */
package com.dradenor.yike.mvp.hx.imc.handsup;

import com.baidu.homework.common.net.model.v1.IMCHandsUpData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface HandsUpListener extends ComponentProvider {
    void onHandsUp(long studentUid);

    void onHandsUpData(IMCHandsUpData data);
}
