/*
 * Success callback for the guide info request: it reads the response as OCRGuideInfo and decides
 * whether to download the guide resource by comparing it with the config stored in ConfigStatus.
 */
package com.baidu.homework.activeguide;

import com.baidu.homework.bean.OCRGuideInfo;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActiveInfoListener extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ActiveInfoListener() {
    }

    @Override
    public void onResponse(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 10458, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // The response object is cast to OCRGuideInfo, the model for the request built in
            // requestActiveInfo.
            handleResponse((OCRGuideInfo) obj);
        }
    }

    public void handleResponse(OCRGuideInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 10457, new Class[]{OCRGuideInfo.class}, Void.TYPE).isSupported) {
            LogUtil.Companion.i(ActiveGuideManager.getTag(), "requestActiveInfo:" + (info != null ? info.activateGuideConfig : null));
            OCRGuideInfo.ActivateGuideConfig config = ConfigStatus.INSTANCE.getConfig();
            OCRGuideInfo.ActivateGuideConfig activateGuideConfig;
            // With no stored config, every response leads to downloadGuide, which itself ignores a
            // null config or a missing URL.
            if (config == null) {
                ActiveGuideManager.INSTANCE.downloadGuide(info != null ? info.activateGuideConfig : null);
            } else if ((info == null || (activateGuideConfig = info.activateGuideConfig) == null || config.updateTime != activateGuideConfig.updateTime) ? false : true) {
                // Same update time as the cached config: nothing to download
                LogUtil.Companion.d(ActiveGuideManager.getTag(), "资源不需要更新~");
            } else {
                LogUtil.Companion logger = LogUtil.Companion;
                String tag = ActiveGuideManager.getTag();
                StringBuilder sb = new StringBuilder();
                sb.append("更新资源,资源信息:");
                sb.append(info != null ? info.activateGuideConfig : null);
                logger.d(tag, sb.toString());
                // The stored config is replaced only when ActivateGuideCallback reports success,
                // so until then each response with a different updateTime downloads again.
                ActiveGuideManager.INSTANCE.downloadGuide(info != null ? info.activateGuideConfig : null);
            }
        }
    }
}
