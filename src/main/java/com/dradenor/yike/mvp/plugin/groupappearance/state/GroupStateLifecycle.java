/*
 * Three calls each group state answers to: show, update, release.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state;

public interface GroupStateLifecycle {

    void show();

    void update();

    void release();
}
