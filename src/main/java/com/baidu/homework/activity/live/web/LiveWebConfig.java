package com.baidu.homework.activity.live.web;

import com.syronix.page.model.PageParams;

/**
 * Parameters of a live web page: loading style and title bar, with the options below read from the
 * page URL's query as well.
 */
public class LiveWebConfig extends PageParams {
    @Override
    protected void readUrl(String url) {
        super.readUrl(url);
        String type = queryParameter(url, "loadingType");
        if (type != null && android.text.TextUtils.isDigitsOnly(type) && !type.isEmpty()) {
            loadingType = Integer.parseInt(type);
        }
    }

    static String queryParameter(String url, String key) {
        if (url == null) {
            return null;
        }
        try {
            return android.net.Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
