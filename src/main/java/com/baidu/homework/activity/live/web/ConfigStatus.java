package com.baidu.homework.activity.live.web;

import com.syronix.page.PageConfig;

/**
 * Page behaviour of the live web shell: a deep-linked page that closes as the app's last page
 * leads to the home screen.
 */
public class ConfigStatus extends PageConfig {
    public ConfigStatus() {
        stayApp = true;
    }
}
