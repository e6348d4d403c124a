package com.syronix.airclass.services.in.senior.cache;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/** Opens the list of all cacheable lessons of a course. */
public interface ICacheLessonsMorePageService extends AbsRouteServiceProvider {
}
