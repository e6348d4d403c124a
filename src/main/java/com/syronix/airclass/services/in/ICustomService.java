/*
 * Service contract with a start call and a stop call, neither taking arguments.
 */
package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface ICustomService extends AbsServiceProvider {
    void start();

    void stop();
}
