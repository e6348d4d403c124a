package com.dradenor.yike.mvp.container.callback2;

/**
 * A container delegate that only cares whether the pre-class container became ready: ready
 * when it may show; failed when it cannot come up.
 */
public abstract class ContainerCallback implements ContainerDelegate {
    public abstract void onReady();

    public abstract void onFailed();

    @Override
    public void prepare() {
    }

    @Override
    public void show() {
        onReady();
    }
}
