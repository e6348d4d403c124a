package com.syronix.component.api.spark;

/**
 * The forced-upgrade check: whether entering a scene from this source must first upgrade the
 * app (then the update is offered).
 */
public interface ISparkSwitch {
    boolean shouldUpgrade(String scene, String from);
}
