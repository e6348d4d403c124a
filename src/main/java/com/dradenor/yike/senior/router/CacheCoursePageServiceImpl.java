/*
 * Router service that opens the download course list for one course. It can be called directly
 * through openCacheCoursePage, or through navigate, which reads the course id from a URI and
 * forwards to it. Errors on both paths are printed and swallowed.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.UriParamUtil;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;

import java.util.Map;

public class CacheCoursePageServiceImpl implements ICacheCoursePageService {

    @Override
    public void openCacheCoursePage(Context context, String courseId, Map<String, Object> map) {
        try {
            DownloadCourseListActivity.start(context, courseId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigate(Activity activity, Uri uri) {
        try {
            // The id comes from the selectTaskId query parameter with null as the default, and is
            // passed on to the activity unchanged.
            String courseId = UriParamUtil.getString(uri, "selectTaskId", null);

            Map<String, Object> map = null;

            openCacheCoursePage(activity, courseId, map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {

    }
}
