/*
 * Gives every Eye method an empty body, and getMetric returns null, so subclasses override only
 * what they need.
 */
package com.dradenor.yike.apm.monitor.base;

import com.dradenor.yike.apm.model.base.BaseModel;

public abstract class BaseEye implements Eye {
    @Override
    public void init() {

    }

    @Override
    public void launch() {

    }

    @Override
    public BaseModel getMetric() {
        return null;
    }

    @Override
    public void stop() {

    }
}
