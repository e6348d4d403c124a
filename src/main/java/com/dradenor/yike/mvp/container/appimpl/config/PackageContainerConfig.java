/*
 * No extra fields; the ContainerConfig constructor does all the setup.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

public class PackageContainerConfig extends ContainerConfig {

    public PackageContainerConfig(String basePath) {
        super(basePath);

    }

}
