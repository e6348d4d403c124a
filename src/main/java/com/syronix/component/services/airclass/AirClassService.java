package com.syronix.component.services.airclass;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The air-class module as other modules see it.
 */
public interface AirClassService extends IProvider {
    /** True once the module has been set up in this process. */
    boolean isEnabled();

    /** Opens a page of the module by its route URL. */
    void route(String url);
}
