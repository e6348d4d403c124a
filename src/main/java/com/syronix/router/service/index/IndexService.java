package com.syronix.router.service.index;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Facts about the app's home screen.
 */
public interface IndexService extends IProvider {
    String getActivityClassName();
}
