package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;

import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.PlaybackCacheManager;

/**
 * The video list of one course, or of the videos still downloading (see {@link DownloadListAdapter2}).
 */
public class DownloadVideoListAdapter extends DownloadListAdapter2 {

    public DownloadVideoListAdapter(DownloadListActivity activity, Context context, PlaybackCacheManager manager, int listType) {
        super(activity, context, manager, listType);
    }
}
