/*
 * Single-operation contract that every queued command implements through execute.
 */
package com.dradenor.yike.mvp.windoworder.command;

/**
 * @desc 命令
 */
public interface Command {

    void execute();
}
