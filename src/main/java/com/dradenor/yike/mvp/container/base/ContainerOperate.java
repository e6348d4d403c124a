/*
 * Names the lifecycle operations a container goes through; each constant carries its own name as
 * the string getOperate returns.
 */
package com.dradenor.yike.mvp.container.base;

/**
 * 容器事件
 */
public enum ContainerOperate {
    LOAD("LOAD"),
    BOOTSTRAP("BOOTSTRAP"),
    PAUSE("PAUSE"),
    RESUME("RESUME"),
    RESET("RESET"),
    UPDATE("UPDATE"),
    DESTROY("DESTROY");

    private String operate;

    ContainerOperate(String operate) {
        this.operate = operate;
    }

    public String getOperate() {
        return operate;
    }
}
