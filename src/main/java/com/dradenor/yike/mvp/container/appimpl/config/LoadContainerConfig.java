/*
 * Adds nothing; all path resolution and signal parsing happen in ContainerConfig.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

public class LoadContainerConfig extends ContainerConfig {

    public LoadContainerConfig(String basePath) {
        super(basePath);
    }

}
