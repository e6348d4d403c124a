/*
 * Declares a component service contract whose one operation asks for the bubble to be shown.
 */
package com.dradenor.yike.mvp.plugin.sellbubble;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface SellBubbleComponentService extends ComponentProvider {
    void showBubble();
}
