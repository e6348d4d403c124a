package com.dradenor.yike.mvp.container.callback2;

/**
 * A container delegate that only cares whether the pre-class container came up: ready when it
 * may show; failed when loading or booting failed.
 */
public abstract class ContainerCallback implements ContainerDelegate {
    public abstract void onReady();

    public abstract void onFailed();

    @Override
    public void prepare() {
        onFailed();
    }

    @Override
    public void show() {
        onReady();
    }
}
