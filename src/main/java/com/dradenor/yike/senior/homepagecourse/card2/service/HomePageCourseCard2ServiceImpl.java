/*
 * Implements the home-page course card 2 service interface with an init that does nothing with the
 * Context it is given.
 */
package com.dradenor.yike.senior.homepagecourse.card2.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.services.in.studycenter.IHomePageCourseCard2Service;

public class HomePageCourseCard2ServiceImpl implements IHomePageCourseCard2Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }
}
