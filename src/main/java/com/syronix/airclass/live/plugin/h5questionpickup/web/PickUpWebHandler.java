package com.syronix.airclass.live.plugin.h5questionpickup.web;

import com.syronix.airclass.live.plugin.h5questionpickup.PickUpPanel;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpConfig;
import com.syronix.widget.CacheHybridWebView;

/**
 * The pick-up panel of a question page that the class opened by URL; the page talks through the
 * web manager.
 */
public class PickUpWebHandler extends PickUpPanel {

    private final H5WebManager webManager;
    private final String url;

    public PickUpWebHandler(PickUpConfig config, H5WebManager webManager, String url) {
        super(config);
        this.webManager = webManager;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void showOnWeb(CacheHybridWebView webView) {
        webManager.setWebView(webView);
        super.showOnWeb(webView);
    }
}
