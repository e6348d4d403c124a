/*
 * Menu component contract that adds an on/off switch and a shared logger tagged aiMenu.
 */
package com.dradenor.course_ai.service.menu;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.common.logger.Logger;

public interface AiMenuService extends ComponentProvider {
    public static final Logger LOGGER = new Logger("aiMenu", true);

    void setEnabled(boolean enabled);
}
