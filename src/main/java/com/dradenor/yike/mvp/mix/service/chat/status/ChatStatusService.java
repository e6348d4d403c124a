/*
 * Component-service type that declares no methods beyond ComponentService.
 */
package com.dradenor.yike.mvp.mix.service.chat.status;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

public interface ChatStatusService extends ComponentService {
}
