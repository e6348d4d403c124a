/*
 * Implements IHomepageCourseService with an init that does nothing with the given Context.
 */
package com.dradenor.yike.senior.homepagecourse;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.services.in.studycenter.IHomepageCourseService;

public class HomePageEventImpl implements IHomepageCourseService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled = true;

    @Override
    public void init(Context context) {
    }
}
