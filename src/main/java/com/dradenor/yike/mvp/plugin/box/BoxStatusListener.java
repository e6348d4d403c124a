/*
 * Receives the GetBox reply and turns its boxStatus into an action. Status 0 shows a toast asking
 * the learner to finish studying first. Status 1 calls back into the owning service's showBox.
 * Status 2 only logs that the box was already claimed. Any other value, or a null reply, does
 * nothing beyond the first log line.
 */
package com.dradenor.yike.mvp.plugin.box;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GetBox;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public final class BoxStatusListener extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The service that sent the request; status 1 calls back into it to show the box.
     */
    final BoxComponentService service;

    BoxStatusListener(BoxComponentService boxComponentService) {
        this.service = boxComponentService;
    }

    public void handleBoxStatus(GetBox getBox) {
        if (!PatchProxy.proxy(new Object[]{getBox}, this, changeQuickRedirect, false, 44084, new Class[]{GetBox.class}, Void.TYPE).isSupported) {
            Logger logger = BoxComponentService.companion.getLOGGER();
            StringBuilder append = new StringBuilder().append("完课宝箱 boxStatus：");
            Integer num = null;
            logger.e("video", append.append(getBox != null ? Integer.valueOf(getBox.boxStatus) : null).toString());
            if (getBox != null) {
                num = Integer.valueOf(getBox.boxStatus);
            }
            // num stays null for a null reply, so none of the branches match.
            if (num != null && num.intValue() == 0) {
                ToastUtil.showToast("在认真完成学习后，才能领取完课宝箱哦");
            } else if (num != null && num.intValue() == 1) {
                this.service.showBox();
            } else if (num != null && num.intValue() == 2) {
                BoxComponentService.companion.getLOGGER().e("video", "完课宝箱 已经领取宝箱");
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 44085, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // The response object is cast to GetBox, so a reply of any other type throws
            // ClassCastException here.
            handleBoxStatus((GetBox) obj);
        }
    }
}
