package com.syronix.airclass.live.plugin.base;

import java.io.Serializable;

/**
 * 课件插件的状态数据
 */

public interface PluginState extends Serializable{
}
