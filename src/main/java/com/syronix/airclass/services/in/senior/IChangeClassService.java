package com.syronix.airclass.services.in.senior;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/** Router entry for switching the class of a course. */
public interface IChangeClassService extends AbsRouteServiceProvider {
}
