package com.syronix.component.service.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Opens an app route (e.g. an approuter:// room link) from anywhere. */
public interface RouterJumpService extends IProvider {
    void jump(String url);
}
