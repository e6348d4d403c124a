/*
 * Router service for a course's lesson cache list. navigate reads courseId and the cachingVideo
 * flag from the URI and hands them to openCacheLessonsPage, which starts
 * DownloadCourseDetailListActivity. Any exception in either step is printed and ignored, so a bad
 * URI leaves the user on the current screen.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.UriParamUtil;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsPageService;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseDetailListActivity;

import java.util.Map;

/**
 * 课时缓存列表页
 */
public class CacheLessonsPageServiceImpl implements ICacheLessonsPageService {
    @Override
    public void openCacheLessonsPage(Context context, long courseId, boolean cachingVideo, Map<String, Object> map) {
        try {
            DownloadCourseDetailListActivity.start(context, courseId, cachingVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigate(Activity activity, Uri uri) {
        try {
            long courseId = UriParamUtil.getLong(uri, "courseId");

            // uri参数
            boolean isError = UriParamUtil.getBoolean(uri, "cachingVideo", false);

            // 地址参数
            Map<String, Object> map = null;

            openCacheLessonsPage(activity, courseId, isError, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {

    }
}
