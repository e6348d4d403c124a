package com.dradenor.yike.mvp.container.callback2;

/**
 * Told by a pre-class Cocos container how its start went: {@link #show()} once it is up and may
 * show, {@link #prepare()} when loading or booting failed and the page must get ready without it.
 */
public interface ContainerDelegate {
    void prepare();

    void show();

    /** The container started: same as {@link #show()}. */
    default void onLoadStart() {
        show();
    }

    /** Loading or booting failed: same as {@link #prepare()}. */
    default void onLoadFail() {
        prepare();
    }
}
