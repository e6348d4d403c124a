/*
 * Shows either one course's cached videos or the list of videos still downloading, chosen by the
 * cachingVideo flag. start packs a course id and that flag into the Intent. onCreate then picks
 * the title, page count and log event from those fields. onPostInitViews builds the
 * pull-to-refresh list with a DownloadVideoListAdapter and scrolls once to the row matching
 * selectTaskId, while readSavedFlags asks dataManager to load videos for the chosen mode. setMode
 * switches edit mode, and loadData syncs the list's empty state and title control with whichever
 * list this mode shows.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadVideoListAdapter;

import java.util.List;

public class DownloadCourseDetailListActivity extends DownloadListActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View headerView;

    public static void start(Context context, long j, boolean z) {
        // When the hot-patch proxy reports the call as handled, start returns without launching
        // anything; every method and listener here begins with this same guard.
        if (PatchProxy.proxy(new Object[]{context, new Long(j), new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 52801, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, DownloadCourseDetailListActivity.class);
        intent.putExtra("courseId", j);
        intent.putExtra("cachingVideo", z);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 52802, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        this.cachingVideo = this.cachingVideo;
        // In downloading mode the title is fixed text; otherwise it is whatever course name
        // dataManager returns for courseId.
        setPageTitle(this.cachingVideo ? "下载中" : this.dataManager.getCourseName(this.courseId));
        // pageCount is 2 for the downloading list and 1 for a course's videos, set from the same
        // flag as the title.
        this.pageCount = this.cachingVideo ? 2 : 1;
        if (this.cachingVideo) {
            ActionLogger.log("YK_N318_0_3");
        } else {
            ActionLogger.log("YK_N319_0_3", new String[]{"courseID", this.courseId + ""});
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // needRefresh is raised on every pause, and the shared dispatcher's download listener is
        // set to null while this page is not in front.
        this.needRefresh = true;
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null);
    }

    @Override
    public void initListAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No adapter is created here; this only starts a load, and the adapter itself is built in
        // onPostInitViews.
        readSavedFlags();
    }

    @Override
    public void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The downloading list passes -1L in place of a course id, while a course's videos load by
        // courseId; this activity is passed along in both cases.
        if (this.cachingVideo) {
            this.dataManager.loadVideos(this, -1L);
        } else {
            this.dataManager.loadVideos(this, this.courseId);
        }
    }

    @Override
    public void setItemChecked(boolean z, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 52806, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The selection is recorded in dataManager first, then the adapter redraws, and the
        // selected count is refreshed from that state; adapter is null until onPostInitViews has
        // run.
        this.dataManager.setVideoChecked(z, videoInfo);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        refreshSelectedCount();
    }

    @Override
    public void onPostInitViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // initViews runs first, so pendingCount already holds the matching row when the one-shot
        // layout listener below scrolls to it.
        initViews();
        this.listView = (ListPullView) findViewById(R.id.course_list_view);
        this.listView.setCanContentSwipeHorizontal(true);
        View inflate = View.inflate(this, R.layout.live_component_include_empty_view, null);
        this.headerView = View.inflate(this, R.layout.layout_download_cache, null);
        this.listView.setEmptyView(inflate);
        // The adapter gets mode 1 for the downloading list and 2 for a course's videos, the
        // reverse of the pageCount values.
        this.adapter = new DownloadVideoListAdapter(this, this, this.dataManager, this.cachingVideo ? 1 : 2);
        this.listView.getListView().setAdapter(this.adapter);
        // Only the course view adds the cache header; in downloading mode headerView is inflated
        // but not added, though setMode still toggles its enabled state.
        if (!this.cachingVideo) {
            this.listView.getListView().addHeaderView(this.headerView);
            this.headerView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52811, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ActionLogger.log("YK_N319_1_2", new String[]{"courseID", DownloadCourseDetailListActivity.this.courseId + ""});
                    // Any exception from building or starting the cache-list Intent is printed
                    // instead of escaping the click handler.
                    try {
                        DownloadCourseDetailListActivity.this.startActivity(DownloadCacheListActivity.createIntent(view.getContext(), DownloadCourseDetailListActivity.this.courseId, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        this.listView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean z) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52812, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Title mode is decided from videoList before readSavedFlags is called for this
                // pull.
                if (DownloadCourseDetailListActivity.this.dataManager.videoList.isEmpty()) {
                    DownloadCourseDetailListActivity.this.setTitleTextColor("管理", R.color.title_left_nomal_color);
                    DownloadCourseDetailListActivity.this.setTitleModeEnabled(false);
                } else {
                    DownloadCourseDetailListActivity.this.setTitleModeEnabled(true);
                }
                DownloadCourseDetailListActivity.this.readSavedFlags();
                DownloadCourseDetailListActivity.this.adapter.notifyDataSetChanged();
                DownloadCourseDetailListActivity.this.listView.refresh(DownloadCourseDetailListActivity.this.dataManager.videoList.isEmpty(), false, false);
            }
        });
        if (this.dataManager.videoList.isEmpty()) {
            setTitleTextColor("管理", R.color.title_left_nomal_color);
            setTitleModeEnabled(false);
        } else {
            setTitleModeEnabled(true);
        }
        this.listView.prepareLoad(Integer.MAX_VALUE);
        this.listView.refresh(this.dataManager.videoList.isEmpty(), false, false);
        // The listener runs once: after the first layout it selects row pendingCount and removes
        // itself, so later layouts leave the scroll position alone.
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52813, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DownloadCourseDetailListActivity.this.listView.getListView().setSelection(DownloadCourseDetailListActivity.this.pendingCount);
                DownloadCourseDetailListActivity.this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initViews() {
        List<VideoInfo> list;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Searches the list shown in this mode for the first video whose resourceId equals
        // selectTaskId. If none matches, or the list is empty, pendingCount keeps its previous
        // value. Each resourceId must be non-null, since equals is called on it.
        if (this.cachingVideo) {
            list = this.dataManager.downloadingList;
        } else {
            list = this.dataManager.downloadedList;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).resourceId.equals(this.selectTaskId)) {
                this.pendingCount = i;
                return;
            }
        }
    }

    /**
     * Mode 1 enters edit mode and mode 0 leaves it. Any other value changes no fields here, but it
     * is still passed to the adapter, which is then redrawn.
     */
    @Override
    public synchronized void setMode(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 52809, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Edit mode is not entered when the shown list is empty; mode, title, edit bar and the
        // adapter's mode then stay as they were.
        if (i == 1) {
            if (this.cachingVideo) {
                if (this.dataManager.downloadingList.isEmpty()) {
                    return;
                }
            } else if (this.dataManager.downloadedList.isEmpty()) {
                return;
            }
            this.mode = 1;
            // Entering edit mode always starts with an empty selection, and updateDeleteButton
            // gets false and 0 to match it.
            this.dataManager.selectedList.clear();
            setTitleTextRes(R.string.finish);
            toggleEditBar(true);
            updateDeleteButton(false, 0);
            // While editing, the cache header is disabled so its click does not open the cache
            // list; leaving edit mode enables it again.
            this.headerView.setEnabled(false);
            if (this.cachingVideo) {
                ActionLogger.log("YK_N318_1_2");
            } else {
                ActionLogger.log("YK_N319_3_2", new String[]{"courseID", this.courseId + ""});
            }
        } else if (i == 0) {
            this.mode = 0;
            setTitleTextRes(R.string.manager);
            toggleEditBar(false);
            this.headerView.setEnabled(true);
        }
        this.adapter.setEditMode(i);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public synchronized void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Emptiness is read from the list matching this mode, and the title's mode control is made
        // visible only when that list has items.
        boolean isEmpty = (this.cachingVideo ? this.dataManager.downloadingList : this.dataManager.downloadedList).isEmpty();
        this.listView.refresh(isEmpty, false, false);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        setTitleModeInvisible(!isEmpty);
    }
}
