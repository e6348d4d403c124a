package com.dradenor.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A service found through {@link ServiceRouter} by its interface. */
public interface IServiceProvider extends IProvider {
}
