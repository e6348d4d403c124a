/*
 * A callback with no arguments and no result, run through execute.
 */
package com.dradenor.yike.mvp.container.callback;

public interface Action {
    void execute();
}
