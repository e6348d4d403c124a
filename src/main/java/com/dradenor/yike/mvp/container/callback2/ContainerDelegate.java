package com.dradenor.yike.mvp.container.callback2;

/** Told by a pre-class Cocos container when its page should get ready and when it may show. */
public interface ContainerDelegate {
    void prepare();

    void show();
}
