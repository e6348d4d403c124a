/*
 * Config with no additions; paths and signals come from ContainerConfig.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

public class IndexContainerConfig extends ContainerConfig {

    public IndexContainerConfig(String basePath) {
        super(basePath);
    }

}
