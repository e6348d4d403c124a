/*
 * Ranks container layers by an integer level; declaration order does not follow the numbers, and
 * two constants share level 0.
 */
package com.dradenor.yike.mvp.container.base;

/**
 * 容器层级
 */
public enum ContainerLevel {
    LEVEL_LECTURE_SHOW(0),//讲义展示
    LEVEL_H5_INTERACT_SHOW(0),

    LEVEL_DESTROY_COMMON(10),
    LEVEL_DRAW_PAD_WALL(20),
    LEVEL_H5_INTERACT_WALL(25),
    LEVEL_DRAW_PAD(30),
    LEVEL_H5_INTERACT_WALL_DRAW(31),
    LEVEL_H5_INTERACT(50),
    LEVEL_TIMER(65),
    LEVEL_VIDEO_PLAY(60),
    LEVEL_LOADING(70),
    LEVEL_COCOS_INTERACT_DEFAULT(5),
    LEVEL_INTERACT_COCOS(40);

    private int level;

    ContainerLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Prints only the number, so LEVEL_H5_INTERACT gives "level-50" and equal levels print
        // alike.
        return "level-" + level;
    }
}
