package com.baidu.homework.router.service.live;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Where the app's permission-setting guide page lives. */
public interface SettingPageService extends IProvider {
    /** The page to open for a permission guide, given the page's own permission URL. */
    String getSettingUrl(String permissionUrl);
}
