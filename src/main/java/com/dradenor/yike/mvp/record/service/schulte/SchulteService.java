/*
 * Provider type under which SchulteComponentService is offered; declares no methods.
 */
package com.dradenor.yike.mvp.record.service.schulte;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SchulteService extends ComponentProvider {
}
