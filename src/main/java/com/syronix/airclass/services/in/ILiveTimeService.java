/*
 * Service contract with one call, reportLiveTime, taking no arguments and returning nothing.
 */
package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface ILiveTimeService extends AbsServiceProvider {

    void reportLiveTime();
}
