/*
 * Contract for a component that can show the course-completion reward box on demand.
 */
package com.dradenor.yike.mvp.plugin.box;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface BoxComponent extends ComponentProvider {
    void showBox();
}
