package com.baidu.homework.activity.live.web;

import android.content.Intent;

/**
 * The parameters of the live web shell ({@link LiveCacheHybridActivity}): on top of the live web
 * page options, whether the loading view is hidden, the page background colour (hex, no '#'),
 * and whether the other cached web pages are closed.
 */
public class CheckOrderStatus extends LiveWebConfig {
    /** 1 hides the loading view. */
    public int hideLoading;
    public String backgroundColor;
    public boolean cleanExitWebPage;

    @Override
    public void parse(Intent intent) {
        super.parse(intent);
        if (intent != null) {
            hideLoading = intent.getIntExtra("hideLoading", hideLoading);
            String color = intent.getStringExtra("backgroundColor");
            if (color != null) {
                backgroundColor = color;
            }
            cleanExitWebPage = intent.getBooleanExtra("cleanExitWebPage", cleanExitWebPage);
        }
    }

    @Override
    protected void readUrl(String url) {
        super.readUrl(url);
        String hide = queryParameter(url, "hideLoading");
        if ("1".equals(hide)) {
            hideLoading = 1;
        }
        String color = queryParameter(url, "backgroundColor");
        if (color != null && !color.isEmpty()) {
            backgroundColor = color;
        }
        if ("1".equals(queryParameter(url, "cleanExitWebPage"))) {
            cleanExitWebPage = true;
        }
    }
}
