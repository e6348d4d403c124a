/*
 * Strategy that reacts to an interaction starting or ending on a container; apply is a default
 * alias that simply delegates to handle.
 */
package com.dradenor.yike.mvp.container.interact.strategy;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

public interface InteractStrategy {

    void handle(boolean isStart, boolean isEnd, AbsAppContainer container);

    /** Same as {@link #handle}. */
    default void apply(boolean isStart, boolean isEnd, AbsAppContainer container) {
        handle(isStart, isEnd, container);
    }
}
