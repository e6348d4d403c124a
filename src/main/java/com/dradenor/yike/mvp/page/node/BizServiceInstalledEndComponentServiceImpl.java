/*
 * Component service bound to a ComponentHost that adds no behaviour of its own; it inherits
 * everything from AbsComponentService and is typed as a PageNodeComponentService.
 */
package com.dradenor.yike.mvp.page.node;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;

public class BizServiceInstalledEndComponentServiceImpl extends AbsComponentService implements PageNodeComponentService {
    public BizServiceInstalledEndComponentServiceImpl(ComponentHost host) {
        super(host);
    }
}
