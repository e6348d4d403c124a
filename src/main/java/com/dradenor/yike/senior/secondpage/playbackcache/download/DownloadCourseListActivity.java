/*
 * Lists every cached entry from dataManager in a pull-to-refresh list with a DownloadListAdapter
 * in mode 0. start stores a task id under "selectTaskId". After the first layout, the list selects
 * the first entry of dataManager.videoList whose resourceId equals selectTaskId. Loads here always
 * pass -1L, checks go through setCourseChecked, and edit mode is refused while videoList is empty.
 * onPause clears the dispatcher's download listener, and onDestroy releases dataManager.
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
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadListAdapter;

public class DownloadCourseListActivity extends DownloadListActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String str) {
        // When the hot-patch proxy reports the call as handled, the method returns at once; every
        // method and listener here begins with this guard.
        if (PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 52814, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, DownloadCourseListActivity.class);
        intent.putExtra("selectTaskId", str);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 52815, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // The landscape extra is written into the launching Intent before super.onCreate, so
        // getIntent carries it from then on; it is added only on tablets and only when an Intent
        // exists.
        if (intent != null && DensityUtil.isTablet(getApplication())) {
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        }
        super.onCreate(bundle);
        setTitleRes(R.string.live_download_cache_title);
        // pageCount is 0 here, where the detail page uses 1 or 2.
        this.pageCount = 0;
        this.cachingVideo = this.cachingVideo;
        ActionLogger.log("YK_N206_0_3");
    }

    @Override
    public void initListAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        readSavedFlags();
    }

    @Override
    public void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No course id is known on this page, so loads always pass -1L.
        this.dataManager.loadVideos(this, -1L);
    }

    @Override
    public void setItemChecked(boolean z, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 52818, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checking uses setCourseChecked rather than setVideoChecked; the adapter then redraws and
        // the selected count is recomputed.
        this.dataManager.setCourseChecked(z, videoInfo);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        refreshSelectedCount();
    }

    @Override
    public void onPostInitViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initViews();
        this.listView = (ListPullView) findViewById(R.id.course_list_view);
        this.listView.setCanContentSwipeHorizontal(true);
        View inflate = View.inflate(this, R.layout.live_component_include_empty_view, null);
        this.listView.setEmptyView(inflate);
        this.listView.getListView().setVerticalScrollBarEnabled(false);
        // Adapter mode is 0, and no header view is added to this list.
        this.adapter = new DownloadListAdapter(this, this, this.dataManager, 0);
        this.listView.getListView().setAdapter(this.adapter);
        this.listView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdate(boolean z) {
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52826, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Title mode is decided from videoList before readSavedFlags runs, then the list
                // is redrawn and refreshed with videoList's emptiness.
                if (DownloadCourseListActivity.this.dataManager.videoList.isEmpty()) {
                    DownloadCourseListActivity.this.setTitleTextColor("管理", R.color.title_left_nomal_color);
                    DownloadCourseListActivity.this.setTitleModeEnabled(false);
                } else {
                    DownloadCourseListActivity.this.setTitleModeEnabled(true);
                }
                DownloadCourseListActivity.this.readSavedFlags();
                DownloadCourseListActivity.this.adapter.notifyDataSetChanged();
                DownloadCourseListActivity.this.listView.refresh(DownloadCourseListActivity.this.dataManager.videoList.isEmpty(), false, false);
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
        // Runs after the first layout only: it selects row pendingCount and then unregisters
        // itself.
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52827, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DownloadCourseListActivity.this.listView.getListView().setSelection(DownloadCourseListActivity.this.pendingCount);
                DownloadCourseListActivity.this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Takes the first row whose resourceId equals selectTaskId; with no match pendingCount
        // keeps its old value. A null resourceId would throw here.
        for (int i = 0; i < this.dataManager.videoList.size(); i++) {
            if (this.dataManager.videoList.get(i).resourceId.equals(this.selectTaskId)) {
                this.pendingCount = i;
                return;
            }
        }
    }

    /**
     * The empty check for edit mode uses videoList. Values other than 0 and 1 change no fields but
     * still reach the adapter.
     */
    @Override
    public synchronized void setMode(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 52821, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (i == 1) {
            if (this.dataManager.videoList.isEmpty()) {
                return;
            }
            this.mode = 1;
            // Each entry into edit mode starts with an empty selection, and the delete button is
            // updated with false and 0 to match.
            this.dataManager.selectedList.clear();
            setTitleTextRes(R.string.finish);
            toggleEditBar(true);
            updateDeleteButton(false, 0);
            ActionLogger.log("YK_N206_2_2");
        } else if (i == 0) {
            this.mode = 0;
            setTitleTextRes(R.string.manager);
            toggleEditBar(false);
        }
        this.adapter.setEditMode(i);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public synchronized void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The list's empty state and the title's mode control both follow videoList.
        boolean isEmpty = this.dataManager.videoList.isEmpty();
        this.listView.refresh(isEmpty, false, false);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        setTitleModeInvisible(!isEmpty);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // needRefresh is raised on every pause, and the dispatcher's download listener is set to
        // null.
        this.needRefresh = true;
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // dataManager is released after super.onDestroy; the null check covers a manager that was
        // never created.
        if (this.dataManager != null) {
            this.dataManager.release();
        }
    }
}
