package com.syronix.airclass.services.in.studycenter;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The second style of the home page's course card. */
public interface IHomePageCourseCard2Service extends AbsServiceProvider {
}
