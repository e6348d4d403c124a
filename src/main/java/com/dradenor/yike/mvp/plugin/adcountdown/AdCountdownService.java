/*
 * Service type for the ad countdown component; it adds nothing to ComponentProvider.
 */
package com.dradenor.yike.mvp.plugin.adcountdown;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface AdCountdownService extends ComponentProvider {
}
