package com.dradenor.yike.mvp.container.appimpl.config;

/**
 * Plain ContainerConfig under its own type; nothing is added or overridden.
 */
public class PlayerContainerConfig extends ContainerConfig {

    /**
     * @param basePath directory holding the container resources
     */
    public PlayerContainerConfig(String basePath) {
        super(basePath);
    }

}
