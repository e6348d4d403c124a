/*
 * Service contract taking any object and a tag string, returning nothing.
 */
package com.syronix.airclass.services.in.common;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IMemoryCheckService extends AbsServiceProvider {

    void checkMemory(Object target, String tag);
}
