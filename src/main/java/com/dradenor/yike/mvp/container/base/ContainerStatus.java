package com.dradenor.yike.mvp.container.base;

public enum ContainerStatus {
    NONE(0),//未加载
    LOADING(1),//加载中
    LOADED(2),//已加载
    BOOTING(3),//启动中
    ACTIVE(4), //已启动
    PAUSING(5), //暂停中
    PAUSED(6),//已暂停
    RESUMING(7),//恢复中
    DESTROYING(8),//销毁中
    DESTROYED(9),//已销毁
    UPDATED(10),//更新完成
    UPDATING(12),//正在更新
    RESETING(13),//正在重置
    RESETED(11);//重置完成


    private int number = 0;
    ContainerStatus(int number) {
        this.number = number;
    }

    /**
     * 是否为中间状态，如LOADING，BOOTSTRAP的瞬间
     */
    public boolean isHalfStatus() {
        return this == LOADING || this ==  BOOTING  || this == RESUMING || this == PAUSING || this == DESTROYING;
    }

    /**
     * Uses the numbers, not ordinals. ACTIVE.minus(LOADED) is 2, and RESETED.minus(UPDATED) is 1
     * even though RESETED is declared last.
     */
    public int minus(ContainerStatus status) {
        return this.number - status.number;
    }

}
