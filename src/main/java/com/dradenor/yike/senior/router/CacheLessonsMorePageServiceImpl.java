/*
 * Router service for the full cache list page. navigate reads course_id and is_return from the URI
 * and passes them as the course id and video state to openCacheLessonsMorePage. That method starts
 * the activity built by DownloadCacheListActivity.createIntent. Failures on both paths are printed
 * and swallowed.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.util.UriParamUtil;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsMorePageService;
import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;

import java.util.Map;

/**
 * 全部缓存列表页
 */
public class CacheLessonsMorePageServiceImpl implements ICacheLessonsMorePageService {

    public void openCacheLessonsMorePage(Context context, long courseId, boolean videoState, Map<String, Object> map) {
        try {
            context.startActivity(DownloadCacheListActivity.createIntent(context, courseId, videoState));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigate(Activity activity, Uri uri) {
        try {
            // course_id is read as a long; any exception thrown while reading it ends navigation
            // in the catch below.
            long courseId = UriParamUtil.getLong(uri, "course_id");

            // uri参数
            boolean isError = UriParamUtil.getBoolean(uri, "is_return", false);

            // 地址参数
            Map<String, Object> map = null;

            openCacheLessonsMorePage(activity, courseId, isError, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {

    }
}
