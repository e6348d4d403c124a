/*
 * Marker interface that extends ComponentProvider with no members of its own.
 */
package com.dradenor.yike.mvp.plugin.installer;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ComponentInstallerApi extends ComponentProvider {
}
