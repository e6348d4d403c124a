package com.syronix.airclass.services.in.studycenter;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The course cards of the home page. */
public interface IHomepageCourseService extends AbsServiceProvider {
}
