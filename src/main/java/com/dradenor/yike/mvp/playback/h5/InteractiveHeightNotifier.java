/*
 * Tells each registered H5 web view the height of the interactive bottom area by passing a JSON
 * message with action_type InteractiveBottomHeightChange to its native callback.
 */
package com.dradenor.yike.mvp.playback.h5;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.plugin.H5PluginConfig;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.util.LayoutSizes;

import java.util.Map;

public class InteractiveHeightNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void notifyBottomHeightChanged(boolean isOpen) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch hook's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43292, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, H5PluginConfig> webViewMap = H5MessageManager.getInstance().getH5Controller().getWebViewMap();
        // Without a web view map nothing is sent, and null configs are skipped.
        if (webViewMap != null) {
            for (Map.Entry<String, H5PluginConfig> entry : webViewMap.entrySet()) {
                H5PluginConfig tempConfig = entry.getValue();
                if (tempConfig != null) {
                    // Height is half of screen width minus the fit layout's height when open, or
                    // minus the compact layout's height when closed; for example, width 1920 with
                    // height 1080 gives 420.
                    String message = "{\"action_type\":\"InteractiveBottomHeightChange\",\"data\":{\"height\":" + (isOpen ? (LayoutSizes.getScreenWidth() - LayoutSizes.createFitLayout().getHeight()) / 2 : (LayoutSizes.getScreenWidth() - LayoutSizes.createCompactLayout().getHeight()) / 2) + "}}";
                    tempConfig.webView.callNativeCallback(message);
                }
            }
        }
    }
}
