package com.syronix.services.api.live;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * The signed-in user for the live modules.
 */
public interface EyeProtectService extends IProvider {
    /** The signed-in user's info, or null when signed out. */
    LiveUserInfo getUserInfo();
}
