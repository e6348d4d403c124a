package com.syronix.airclass.services.abs;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A service the app finds by its interface through {@link com.syronix.airclass.services.ServiceManager}. */
public interface AbsServiceProvider extends IProvider {
}
