/*
 * Relies entirely on ContainerConfig for paths and the signal list.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

public class SignalContainerConfig extends ContainerConfig {

    public SignalContainerConfig(String basePath) {
        super(basePath);
    }

}
