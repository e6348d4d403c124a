package com.dradenor.yike.mvp.plugin.groupappearance.state;

/**
 * description 分组亮相各个状态接口
 */
public interface GroupState extends GroupStateLifecycle {
}
