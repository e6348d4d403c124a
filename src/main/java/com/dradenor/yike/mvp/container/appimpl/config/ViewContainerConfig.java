/*
 * Plain ContainerConfig subtype; the base constructor resolves paths and parses signals.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

public class ViewContainerConfig extends ContainerConfig {

    public ViewContainerConfig(String basePath) {
        super(basePath);
    }

}
