/*
 * ComponentProvider subtype with no methods, implemented by page-node component services.
 */
package com.dradenor.yike.mvp.page.node;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface PageNodeComponentService extends ComponentProvider {
}
