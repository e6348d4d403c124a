/*
 * Contract for the take-photo component; it adds nothing to ComponentProvider.
 */
package com.dradenor.yike.mvp.plugin.func.photo;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface MixTakePhotoComponentService extends ComponentProvider {

}
