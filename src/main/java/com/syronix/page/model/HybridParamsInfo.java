package com.syronix.page.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a hybrid page shows and how: its URL and the display options read from the URL's query.
 */
public class HybridParamsInfo extends com.syronix.page.params.BaseHybridParams implements Serializable {
    public String inputUrl;
    /** The route scheme the page was opened with, if any. */
    public String mRouterScheme;
    /** 0 portrait, 1 follows the device (tablets), 2 landscape. */
    public int landscapeType;
    public boolean isX5Kit;
    public boolean isShowTitleBar = true;
    public String staticTitle;

    public static HybridParamsInfo buildHybridParamsInfo(String url) {
        HybridParamsInfo info = new HybridParamsInfo();
        info.inputUrl = url;
        info.readUrl(url);
        return info;
    }

    /** Reads the display options carried in the URL's query (hideNav, landscapeType, title). */
    protected void readUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            if ("1".equals(uri.getQueryParameter("hideNav"))) {
                isShowTitleBar = false;
            }
            String landscape = uri.getQueryParameter("landscapeType");
            if (landscape != null && TextUtils.isDigitsOnly(landscape)) {
                landscapeType = Integer.parseInt(landscape);
            }
            String title = uri.getQueryParameter("staticTitle");
            if (!TextUtils.isEmpty(title)) {
                staticTitle = title;
            }
        } catch (RuntimeException ignored) {
            // an opaque or malformed URL carries no options
        }
    }
}
