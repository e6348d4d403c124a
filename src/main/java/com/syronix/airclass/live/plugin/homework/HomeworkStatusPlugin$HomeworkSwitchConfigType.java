/*
 * Captures HomeworkSwitchConfig as a Gson TypeToken so its runtime Type can be handed to the
 * switch lookup.
 */
package com.syronix.airclass.live.plugin.homework;

import com.baidu.homework.livecommon.baseroom.model.switchvalue.HomeworkSwitchConfig;
import com.google.gson.reflect.TypeToken;

public final class HomeworkStatusPlugin$HomeworkSwitchConfigType extends TypeToken<HomeworkSwitchConfig> {
    HomeworkStatusPlugin$HomeworkSwitchConfigType() {
    }
}
