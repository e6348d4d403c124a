/*
 * Turns one of three video lists into rows of a download screen. The list is chosen by listType
 * and read from the activity's dataManager. createViewHolder looks up each row's child views once,
 * and bindViewHolder then runs bindItemView, which picks a progress layout (listType 1), a
 * play-progress layout (listType 2) or neither. Row and checkbox taps either change the selection
 * through the activity, or open, play, pause or resume the item. Most methods first offer the call
 * to PatchProxy with changeQuickRedirect and return the hook's result when it reports isSupported.
 * Otherwise they run their own body.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.baidu.homework.livecommon.span.SpanBuilder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.videocache.VideoCacheConfig;
import com.baidu.homework.livecommon.videocache.VideoCacheUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.ICacheLessonsPageService;
import com.dradenor.yike.senior.secondpage.logging.SecondPageLogger;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SizeFormatter;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SpeedMeter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.PlaybackCacheManager;

public class DownloadListAdapter2 extends BaseDownloadListAdapter {
    /**
     * Hook slot passed to the PatchProxy.proxy calls in this class's methods; while no call is
     * supported, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns dataManager (the lists and the checked state), mode, and the play, pause, resume and
     * selection-text actions this adapter calls.
     */
    private DownloadListActivity activity;
    /**
     * Used to refresh item state, to drop finished items from unfinishedList, to count
     * selectedList and to read a course's download state.
     */
    private PlaybackCacheManager downloadManager;
    /**
     * 0 hides the checkboxes; 1 makes a row tap toggle its selection instead of opening, playing
     * or pausing the item.
     */
    private int editMode;
    /**
     * Supplies the detail text shown for states 0 and 1 in the unfinished list.
     */
    private SpeedMeter statusFormatter = new SpeedMeter();
    /**
     * 1 shows unfinishedList, 2 shows finishedVideos, and any other value, including the default
     * 0, shows finishedList.
     */
    private int listType = 0;
    /**
     * Last code given to setSelectAll; refreshSelectAllState resets 1 to 0 once single items are
     * toggled.
     */
    private int selectAllState = 0;

    /**
     * Delegates to buildViewHolder unless the hook answers.
     */
    @Override
    public BaseListAdapter.BaseViewHolder2 createViewHolder(View view, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(viewType)}, this, changeQuickRedirect, false, 52902, new Class[]{View.class, Integer.TYPE}, BaseListAdapter.BaseViewHolder2.class);
        return proxyResult.isSupported ? (BaseListAdapter.BaseViewHolder2) proxyResult.result : buildViewHolder(view, viewType);
    }

    /**
     * The casts rely on holders coming from buildViewHolder and items from getVideoInfo; any other
     * type throws ClassCastException.
     */
    @Override
    public void bindViewHolder(int i, BaseListAdapter.BaseViewHolder2 baseViewHolder2, Object obj) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), baseViewHolder2, obj}, this, changeQuickRedirect, false, 52903, new Class[]{Integer.TYPE, BaseListAdapter.BaseViewHolder2.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        bindItemView(i, (DownloadViewHolder) baseViewHolder2, (VideoInfo) obj);
    }

    /**
     * Routes through getVideoInfo, so the base class sees the same list that listType selects, and
     * null past the end.
     */
    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 52901, new Class[]{Integer.TYPE}, Object.class);
        return proxyResult.isSupported ? proxyResult.result : getVideoInfo(i);
    }

    /**
     * Every row inflates item_download_list. listType is fixed for the adapter's life and decides
     * both the data list and the binding path.
     */
    public DownloadListAdapter2(DownloadListActivity downloadListActivity, Context context, PlaybackCacheManager downloadManager, int listType) {
        super(context, R.layout.item_download_list);
        this.activity = downloadListActivity;
        this.listType = listType;
        this.downloadManager = downloadManager;
    }

    /**
     * Only stores the code; checkbox visibility changes when rows are rebound in bindItemView, so
     * the caller has to refresh the list.
     */
    @Override
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * 1 checks every row and 2 unchecks every row, each through activity.setItemChecked; any other
     * code is only recorded. The refresh rebinds the checkboxes from dataManager.isSelected.
     */
    @Override
    public void setSelectAll(int selectAll) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectAll)}, this, changeQuickRedirect, false, 52889, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.selectAllState = selectAll;
        if (selectAll == 1) {
            for (int i = 0; i < getCount(); i++) {
                this.activity.setItemChecked(true, getVideoInfo(i));
            }
        } else if (selectAll == 2) {
            for (int i2 = 0; i2 < getCount(); i2++) {
                this.activity.setItemChecked(false, getVideoInfo(i2));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Binds an unfinished-list row from its refreshed state. z is true only for states 0 and 1. A
     * state-4 row is removed from unfinishedList instead of getting progress. The method is
     * synchronized on the adapter.
     */
    private synchronized void bindStatusView(DownloadViewHolder downloadViewHolder, final VideoInfo videoInfo) {
        boolean z;
        // finished items (state 4) are dropped from the unfinished list
        boolean remove = true;
        if (PatchProxy.proxy(new Object[]{downloadViewHolder, videoInfo}, this, changeQuickRedirect, false, 52890, new Class[]{DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Re-reads the state on each bind, so the label follows the manager rather than a stale
        // value stored on VideoInfo.
        videoInfo.state = this.downloadManager.refreshVideoState(videoInfo);
        // The speed text is the default detail text; states 2 and 3 replace it with the backTask
        // and paused strings.
        String string = this.statusFormatter.getSpeed(this.activity);
        ((RelativeLayout.LayoutParams) downloadViewHolder.titleText.getLayoutParams()).setMargins(0, 0, DensityUtil.dp2px(0.0f), 0);
        int i = videoInfo.state;
        if (i == 0 || i == 1) {
            z = true;
            remove = false;
        } else if (i == 2) {
            string = this.activity.getResources().getString(R.string.backTask);
            z = false;
            remove = false;
        } else if (i == 3) {
            string = this.activity.getResources().getString(R.string.paused);
            z = false;
            remove = false;
        } else if (i == 4) {
            z = false;
        } else {
            if (i == 5) {
                downloadViewHolder.downloadProgress.setVisibility(View.GONE);
            }
            z = false;
            remove = false;
        }
        // Hides the bar first. bindProgressState shows it again for rows that stay, while a
        // removed row keeps it hidden.
        downloadViewHolder.downloadProgress.setVisibility(View.GONE);
        if (remove) {
            // Removing during a bind shrinks the list getCount reads when listType is 1, and the
            // notify call rebinds it. For example, three unfinished items with one now in state 4
            // leave two rows.
            this.downloadManager.unfinishedList.remove(videoInfo);
            notifyDataSetChanged();
        } else {
            bindProgressState(downloadViewHolder, videoInfo, string, z);
        }
        // This path shows detailText and hides statusText; bindCachedView does the reverse.
        downloadViewHolder.statusText.setVisibility(View.GONE);
        downloadViewHolder.detailText.setVisibility(View.VISIBLE);
        downloadViewHolder.titleText.setText(videoInfo.videoName);
    }

    /**
     * Binds a finished-video row. The title gets a 50dp right margin, the subtitle is shown, and
     * statusText reports how far the video has been watched.
     */
    private void bindCachedView(DownloadViewHolder downloadViewHolder, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{downloadViewHolder, videoInfo}, this, changeQuickRedirect, false, 52891, new Class[]{DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        downloadViewHolder.downloadProgress.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) downloadViewHolder.titleText.getLayoutParams()).setMargins(0, 0, DensityUtil.dp2px(50.0f), 0);
        downloadViewHolder.subtitleText.setVisibility(View.VISIBLE);
        String sizeStr = SizeFormatter.formatSize(videoInfo.fileSize);
        SecondPageLogger.logError("testuser--renderCachedView sizeStr=[ " + sizeStr + "]");
        // For example, playProgress 45 shows played_progress with 45 in grey. 100 or more shows a
        // fixed literal, and 0 or less shows not_start. Only the 1–99 branch sets the text color;
        // the other branches keep whatever color the reused view had.
        int i = videoInfo.playProgress;
        String string = this.activity.getResources().getString(R.string.save_flow);
        new SpanBuilder().append(String.format("%s%s|%s", sizeStr, string, string)).setColor(this.activity.getResources().getColor(R.color.color_1461FF));
        if (i > 0 && i < 100) {
            downloadViewHolder.statusText.setTextColor(Color.parseColor("#61000000"));
            downloadViewHolder.statusText.setText(this.activity.getResources().getString(R.string.played_progress, Integer.valueOf(i)));
        } else if (i >= 100) {
            downloadViewHolder.statusText.setText("已看完");
        } else {
            downloadViewHolder.statusText.setText(this.activity.getResources().getString(R.string.not_start));
        }
        downloadViewHolder.statusText.setVisibility(View.VISIBLE);
        downloadViewHolder.detailText.setVisibility(View.GONE);
        // A lessonIndex of 3 puts a prefix built from 3, then a space, before the name; an index
        // of 0 or less leaves the name alone.
        int i2 = videoInfo.lessonIndex;
        String valueOf = i2 > 0 ? "第" + i2 + "节" : "";
        downloadViewHolder.titleText.setText(TextUtils.isEmpty(valueOf) ? videoInfo.videoName : valueOf + " " + videoInfo.videoName);
    }

    /**
     * Shared per-row binding. It applies the listType-specific layout, margins, checkbox state and
     * two click listeners, which are rebuilt on every bind.
     */
    public void bindItemView(int i, final DownloadViewHolder downloadViewHolder, final VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), downloadViewHolder, videoInfo}, this, changeQuickRedirect, false, 52892, new Class[]{Integer.TYPE, DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forces the row to screen width on every bind.
        downloadViewHolder.rowLayout.getLayoutParams().width = DensityUtil.getScreenWidth();
        // listType 0 runs neither the status binder nor the cached binder.
        int i2 = this.listType;
        if (i2 != 1) {
            if (i2 == 2) {
                bindCachedView(downloadViewHolder, videoInfo);
            }
        } else {
            bindStatusView(downloadViewHolder, videoInfo);
        }
        // Only the first row gets a 10dp top margin. Other rows are reset to 0 because views are
        // reused.
        if (i == 0) {
            ((LinearLayout.LayoutParams) downloadViewHolder.rowLayout.getLayoutParams()).setMargins(0, DensityUtil.dp2px(10.0f), 0, 0);
        } else {
            ((LinearLayout.LayoutParams) downloadViewHolder.rowLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        downloadViewHolder.subtitleText.setText(videoInfo.subTitle);
        // editMode 0 hides and disables the box. Otherwise it is shown only when activity.mode is
        // 1; with any other mode, visibility stays as the reused view had it.
        if (this.editMode == 0) {
            downloadViewHolder.checkBox.setVisibility(View.GONE);
            downloadViewHolder.checkBox.setClickable(false);
        } else if (this.activity.mode == 1) {
            downloadViewHolder.checkBox.setVisibility(View.VISIBLE);
            downloadViewHolder.checkBox.setClickable(true);
        }
        // The checked state is read from dataManager on each bind, so a reused row never keeps an
        // old check.
        downloadViewHolder.checkBox.setChecked(this.activity.dataManager.isSelected(videoInfo));
        // The new listener captures this bind's holder and item, replacing the one set on an
        // earlier bind.
        downloadViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52907, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A CheckBox toggles itself before onClick runs, so toggleItemSelection reads the
                // new state. Selection changes only when activity.mode is 1.
                if (DownloadListAdapter2.this.activity.mode == 1) {
                    DownloadListAdapter2.this.toggleItemSelection(downloadViewHolder, videoInfo);
                    DownloadListAdapter2.this.refreshSelectAllState();
                }
            }
        });
        downloadViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                int i3;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52908, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Logged for every tap in listType 0, edit mode included.
                if (DownloadListAdapter2.this.listType == 0) {
                    ActionLogger.log("YK_N206_3_2");
                }
                // In edit mode the tap flips the box by hand, then follows the same path as a
                // checkbox click, without checking activity.mode.
                if (DownloadListAdapter2.this.editMode == 1) {
                    downloadViewHolder.checkBox.setChecked(!downloadViewHolder.checkBox.isChecked());
                    DownloadListAdapter2.this.toggleItemSelection(downloadViewHolder, videoInfo);
                    DownloadListAdapter2.this.refreshSelectAllState();
                } else if (DownloadListAdapter2.this.listType == 0) {
                    // A course state of 4 passes false to openCacheLessonsPage; any other state
                    // passes true.
                    if (DownloadListAdapter2.this.downloadManager.getCourseDownloadState(videoInfo) == 4) {
                        ICacheLessonsPageService iCacheLessonsPageService = ServiceManager.getInstance().getService(ICacheLessonsPageService.class);
                        Context context = DownloadListAdapter2.this.context;
                        iCacheLessonsPageService.openCacheLessonsPage(context, videoInfo.courseId, false, null);
                    } else {
                        ICacheLessonsPageService iCacheLessonsPageService2 = ServiceManager.getInstance().getService(ICacheLessonsPageService.class);
                        Context context2 = DownloadListAdapter2.this.context;
                        iCacheLessonsPageService2.openCacheLessonsPage(context2, videoInfo.courseId, true, null);
                    }
                } else {
                    // Exceptions from playing or from the download actions are printed and
                    // swallowed, so a tap cannot crash the screen.
                    try {
                        if (DownloadListAdapter2.this.listType == 2) {
                            DownloadListAdapter2.this.activity.playVideo(videoInfo);
                            ActionLogger.log("YK_N206_4_2");
                            ActionLogger.log("YK_N319_2_2", new String[]{"lessonID", videoInfo.resourceId, "courseID", "" + videoInfo.courseId});
                        } else {
                            // The unfinished-list path refreshes cache info, hands the state
                            // action to handleItemAction, then logs a downloadStatus code.
                            VideoCacheUtil.updateCacheInfo(videoInfo);
                            DownloadListAdapter2.this.handleItemAction(videoInfo);
                            // Maps state 1 to 1, state 3 to 2, state 2 to 3 and any other state to
                            // 1. The state is read after handleItemAction has passed its callback
                            // to CallbackHelper.
                            if (videoInfo.state == 1) {
                                i3 = 1;
                            } else if (videoInfo.state == 3) {
                                i3 = 2;
                            } else {
                                i3 = videoInfo.state == 2 ? 3 : 1;
                            }
                            ActionLogger.log("YK_N318_3_2", new String[]{"lessonID", videoInfo.resourceId, "courseID", "" + videoInfo.courseId, "downloadStatus", "" + i3});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Counts shown rows found in selectedList and reports whether all are selected. With 5 rows
     * and 3 selected it calls updateSelectAllText(false, 3); with 5 of 5 it passes true. An empty
     * list gives (true, 0), because 0 < 0 is false.
     */
    private void refreshSelectAllState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int i = this.selectAllState;
        if (i == 1) {
            this.selectAllState = 0;
        } else if (i == 1) {
            this.selectAllState = 0;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < getCount(); i3++) {
            if (this.downloadManager.selectedList.contains(getVideoInfo(i3))) {
                i2++;
            }
        }
        if (i2 < getCount()) {
            this.activity.updateSelectAllText(false, i2);
        } else {
            this.activity.updateSelectAllText(true, i2);
        }
    }

    /**
     * Runs the state action inside a Callback given to CallbackHelper.execute, so videoInfo.state
     * is read when that callback runs. States 4 and 5 play, states 1 and 2 pause, state 3 resumes,
     * and other states do nothing.
     */
    private void handleItemAction(final VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52894, new Class[]{VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackHelper.execute(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 52909, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                int i = videoInfo.state;
                // Pausing sets state 3 locally, so the next tap takes the resume branch. Resuming
                // leaves the state for the activity to change.
                if (i == 1) {
                    DownloadListAdapter2.this.activity.pauseDownload(videoInfo);
                    videoInfo.state = 3;
                } else if (i == 3) {
                    DownloadListAdapter2.this.activity.resumeDownload(videoInfo);
                } else if (i == 2) {
                    DownloadListAdapter2.this.activity.pauseDownload(videoInfo);
                    videoInfo.state = 3;
                } else if (i == 4) {
                    DownloadListAdapter2.this.activity.playVideo(videoInfo);
                } else if (i == 5) {
                    // Playback is blocked only when the video is expired and cachedVideoExpirable
                    // is set; then it logs the click and shows media_cache_139 instead.
                    if (VideoCacheUtil.isExpired(videoInfo) && VideoCacheConfig.cachedVideoExpirable) {
                        ActionLogger.log("LIVE_CACHE_PLAYBACK_EXPIRED_CLICKED", new String[]{"lesson_id", "" + videoInfo.resourceId});
                        ToastUtil.showToast((CharSequence) DownloadListAdapter2.this.activity.getString(R.string.media_cache_139));
                    } else {
                        DownloadListAdapter2.this.activity.playVideo(videoInfo);
                    }
                }
            }
        });
    }

    /**
     * Reads the box's current state, so the caller must flip the box first, as both click paths
     * do.
     */
    private void toggleItemSelection(DownloadViewHolder downloadViewHolder, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{downloadViewHolder, videoInfo}, this, changeQuickRedirect, false, 52895, new Class[]{DownloadViewHolder.class, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.setItemChecked(downloadViewHolder.checkBox.isChecked(), videoInfo);
    }

    /**
     * Looks up the child views once per inflated row. itemView is item_layout rather than the
     * root, so row taps register only on that layout.
     */
    public DownloadViewHolder buildViewHolder(View view, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 52896, new Class[]{View.class, Integer.TYPE}, DownloadViewHolder.class);
        if (proxyResult.isSupported) {
            return (DownloadViewHolder) proxyResult.result;
        }
        DownloadViewHolder downloadViewHolder = new DownloadViewHolder();
        downloadViewHolder.itemView = view.findViewById(R.id.item_layout);
        downloadViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_del);
        downloadViewHolder.titleText = (TextView) view.findViewById(R.id.tv_down_name);
        downloadViewHolder.downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        downloadViewHolder.statusText = (TextView) view.findViewById(R.id.tv_video_status);
        downloadViewHolder.subtitleText = (TextView) view.findViewById(R.id.tv_down_desc);
        downloadViewHolder.detailText = (TextView) view.findViewById(R.id.download_status);
        downloadViewHolder.rowLayout = (ViewGroup) view.findViewById(R.id.ll_content);
        return downloadViewHolder;
    }

    /**
     * Uses the same listType-to-list mapping as getVideoInfo, and counts a null list as 0.
     */
    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52897, new Class[0], Integer.TYPE);
        return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : this.listType == 1 ? this.activity.dataManager.unfinishedList != null ? this.activity.dataManager.unfinishedList.size() : 0 : this.listType == 2 ? this.activity.dataManager.finishedVideos != null ? this.activity.dataManager.finishedVideos.size() : 0 : this.activity.dataManager.finishedList != null ? this.activity.dataManager.finishedList.size() : 0;
    }

    /**
     * Returns null when the chosen list is null or the index is at or past its size.
     */
    public VideoInfo getVideoInfo(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 52898, new Class[]{Integer.TYPE}, VideoInfo.class);
        return proxyResult.isSupported ? (VideoInfo) proxyResult.result : this.listType == 1 ? (this.activity.dataManager.unfinishedList == null || i >= this.activity.dataManager.unfinishedList.size()) ? null : this.activity.dataManager.unfinishedList.get(i) : this.listType == 2 ? (this.activity.dataManager.finishedVideos == null || i >= this.activity.dataManager.finishedVideos.size()) ? null : this.activity.dataManager.finishedVideos.get(i) : (this.activity.dataManager.finishedList == null || i >= this.activity.dataManager.finishedList.size()) ? null : this.activity.dataManager.finishedList.get(i);
    }

    /**
     * Shows the bar and sets its progress to 0 when downloadSize or fileSize is 0, so getPercent
     * is called only when both are nonzero. The detail text is set to str.
     */
    private void bindProgressState(DownloadViewHolder downloadViewHolder, VideoInfo videoInfo, String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{downloadViewHolder, videoInfo, str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52899, new Class[]{DownloadViewHolder.class, VideoInfo.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        downloadViewHolder.downloadProgress.setVisibility(View.VISIBLE);
        if (videoInfo.downloadSize == 0 || videoInfo.fileSize == 0) {
            downloadViewHolder.downloadProgress.setProgress(0);
        } else {
            downloadViewHolder.downloadProgress.setProgress(videoInfo.getPercent());
        }
        downloadViewHolder.detailText.setText(str);
    }

    /**
     * Overridden only so that the refresh also passes through the hook before reaching the base
     * class.
     */
    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyDataSetChanged();
    }
}
