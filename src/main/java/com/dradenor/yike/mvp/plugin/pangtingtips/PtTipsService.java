/*
 * Declares the tips component service type; it adds nothing beyond ComponentProvider.
 */
package com.dradenor.yike.mvp.plugin.pangtingtips;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface PtTipsService extends ComponentProvider {
}
