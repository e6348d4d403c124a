/*
 * Shows the playback videos cached on the device. A bar and a text line compare the size of
 * completed downloads with the size of the app's external cache directory, and an edit mode lets
 * the user select items and delete them. Subclasses supply the adapter, the mode switch and the
 * data loading through the abstract methods, while this class wires the title button, the
 * select-all and delete buttons, and the start, resume, pause and play actions. A
 * DownloadStateListener registered with GuardVideoInfoDispatcher turns download events into
 * reloads on the UI thread, and these are skipped while mode is 1. Every method first hands its
 * call to PatchProxy and returns at once, with the proxy's result where it has one, when that
 * result is supported.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.bean.VideoTask;
import com.baidu.homework.bean.VideoTaskItem;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertCustomizer;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.LiveCommon;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.FileHelper;
import com.baidu.homework.livecommon.text.SpanTextBuilder;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.DownloadListener;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.videocache.VideoCacheLauncher;
import com.baidu.homework.livecommon.videocache.VideoCacheRequest;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.yanzhenjie.permission.Action;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.dialogs.WaitingDialog;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SizeFormatter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.BaseDownloadListAdapter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadListAdapter;
import com.dradenor.yike.senior.secondpage.playbackcache.download.adapter.DownloadListAdapter2;
import com.dradenor.yike.senior.secondpage.playbackcache.download.util.PlaybackCacheManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * Mode 0 and mode 1 are the only values this class sets. In mode 1 the progress views stay hidden
 * and download events cause no reload.
 */
public abstract class DownloadListActivity extends LiveBaseActivity {

    /**
     * Passed to every PatchProxy.proxy call of the outer class. Each anonymous class below
     * declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View headerView;
    /**
     * Becomes true when the edit bar's show animation starts and false only when the hide
     * animation ends. While it is true, updateCacheSize keeps the progress views hidden even if
     * mode is not 1.
     */
    private boolean editAnimating = false;
    protected LinearLayout editLayout;
    /**
     * onResume re-registers the listener and reloads only while this is true, then resets it so
     * one resume does the work once.
     */
    protected boolean needRefresh = false;
    public int mode = 0;
    int pendingCount = 0;
    protected ListPullView listView;
    /**
     * Filled from the intent in onHandleIntent. Intent.getStringExtra returns null when the extra
     * is absent, so this can hold null after that call.
     */
    protected String selectTaskId = "";
    protected BaseDownloadListAdapter adapter;
    /**
     * When this is 0, the delete click and the entry into edit mode each log an extra event.
     */
    protected int pageCount;
    public PlaybackCacheManager dataManager;
    /**
     * Defaults to 0 when the intent has no courseId extra. It is only read when onFinish logs an
     * event.
     */
    protected long courseId;
    protected boolean cachingVideo = false;
    /**
     * Read once, when the activity object is built, and used as the full width of the progress
     * bar.
     */
    int screenWidth = DensityUtil.getScreenWidth();
    private View progressBar;
    private TextView progressText;
    /**
     * Holds the last count passed to updateDeleteButton. The delete click reads it to skip the
     * confirmation when exactly one video is selected in the DownloadListAdapter2 list.
     */
    protected int selectedCount = 0;
    private WaitingDialog waitingDialog;
    private long currentSize;
    private TextView selectAllButton;
    private TextView deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy handles the call, none of the setup below runs.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 52828, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The landscape extra is put on the intent before super.onCreate, so anything the base
        // class reads from the intent during its own onCreate already sees it.
        Intent intent = getIntent();
        if (intent != null && DensityUtil.isPad(getApplication())) {
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        }
        super.onCreate(savedInstanceState);
        setContentView(2131559243);
        applyWindowFlag(true);
        // A user who is not logged in gets a toast and the activity finishes before the permission
        // request, the data manager and the views are set up, so dataManager stays null on this
        // path.
        if (!LiveCommon.getInstance().isLogin()) {
            ToastUtil.showToast("尚未登录,无法开启该功能");
            finish();
            return;
        }
        this.setTitleExtraVisible(false);
        // When the router returns no permission service, no permissions are requested and setup
        // goes on.
        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
        if (service != null) {
            service.requestPermission(null, new Action() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52849, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onPermissionsChecked((List<String>) data);
                }

                public void onPermissionsChecked(List<String> data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52848, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The callback ignores the list it receives. It only finishes the activity
                    // when ActivityUtils reports it as no longer valid.
                    if (!ActivityUtils.isActivityValid(DownloadListActivity.this)) {
                        DownloadListActivity.this.finish();
                    }
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // dataManager must exist before initViews, because initViews ends with
        // updateCacheSize(dataManager.getCompletedTotalSize()).
        dataManager = new PlaybackCacheManager();
        DownloadListActivity.this.initViews();
        // The listener is registered only after the views exist, because each event leads to
        // loadData and updateCacheSize, which touch them.
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(new DownloadStateListener());
        ActionLogger.logEvent("LIVE_DOWNLOAD_SHOWED");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 52829, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHandleIntent(intent);
        // Missing extras fall back to 0 for courseId and false for cachingVideo.
        if (intent != null) {
            selectTaskId = intent.getStringExtra("selectTaskId");
            courseId = intent.getLongExtra("courseId", 0);
            cachingVideo = intent.getBooleanExtra("cachingVideo", false);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // initListAdapter runs first so that adapter is set before the click handlers below
        // dereference it.
        initListAdapter();
        setTitleTextRes(2131820864);
        getTitleRightView().setClickable(true);
        headerView = findViewById(R.id.download_title_root);
        editLayout = findViewById(R.id.download_edit_layout);
        selectAllButton = findViewById(R.id.download_select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52850, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The handler toggles on the button's current label. "全选" calls setSelectAll(1)
                // and swaps the label, "取消全选" calls setSelectAll(2) and swaps it back, and any
                // other label leaves both untouched.
                if (selectAllButton.getText().equals("全选")) {
                    adapter.setSelectAll(1);
                    selectAllButton.setText("取消全选");
                } else if (selectAllButton.getText().equals("取消全选")) {
                    adapter.setSelectAll(2);
                    selectAllButton.setText("全选");
                }
            }
        });
        deleteButton = findViewById(R.id.download_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52851, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageCount == 0) {
                    ActionLogger.logEvent("YK_N206_1_2");
                }
                String message = "";
                // When the selection is null or empty, only a toast from a string resource is
                // shown and no dialog opens.
                if (dataManager.selectedList != null && !dataManager.selectedList.isEmpty()) {
                    if (adapter instanceof DownloadListAdapter2) {
                        // A single selected video is deleted without asking
                        if (selectedCount == 1) {
                            deleteVideos(dataManager.selectedList);
                            return;
                        }
                        // Html.fromHtml renders the count in its own colour. With 3 selected, the
                        // count 3 sits inside the font tag between the two fixed text parts. Any
                        // adapter type other than the two checked here leaves message empty, and
                        // the dialog still opens with no content.
                        message = "确定删除共<font color=\"#ff3c37\">" + selectedCount + "</font>个视频吗？";
                    } else if (adapter instanceof DownloadListAdapter) {
                        message = "确定删除全部课程吗？";
                    }
                    // The customizer sets the content panel's padding to 24dp on top and 11dp at
                    // the bottom, and gives the right button a resource background, once the
                    // dialog's views are bound.
                    AlertCustomizer builder = new AlertCustomizer();
                    builder.addBindListener(new AlertCustomizer.ViewBinder() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void bind(AlertController alertController, View container) {
                            if (PatchProxy.proxy(new Object[]{alertController, container}, this, changeQuickRedirect, false, 52852, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            RelativeLayout panel = container.findViewById(R.id.content_panel);
                            panel.setPadding(0, DensityUtil.dip2px(24.0f), 0, DensityUtil.dip2px(11.0f));
                            CustomDialogButton btn_right = container.findViewById(R.id.btn_right);
                            btn_right.setBackgroundResource(2131234794);
                        }
                    });
                    // The left button only dismisses the dialog. The right button dismisses it and
                    // then deletes the whole dataManager.selectedList.
                    dialogBuilder.newTextDialog(DownloadListActivity.this)
                            .setCustomizer(builder)
                            .setContent(Html.fromHtml(message))
                            .setTitle("提示")
                            .setLeftButtonText("取消")
                            .setRightButtonText("全部删除")
                            .setButtonClickCallback(new ConfirmDialog.ButtonClickCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void OnLeftButtonClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52853, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialogBuilder.dismissDialog();
                                }

                                @Override
                                public void OnRightButtonClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52854, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialogBuilder.dismissDialog();
                                    deleteVideos(dataManager.selectedList);
                                }
                            })
                            .create();
                } else {
                    ToastUtil.showToast(getResources().getString(2131821291));
                }
            }
        });
        // The progress views must be looked up before the first updateCacheSize, which sizes and
        // shows them. onPostInitViews runs between those two steps.
        progressBar = findViewById(R.id.head_line);
        progressText = findViewById(R.id.progress_text);
        onPostInitViews();
        updateCacheSize(dataManager.getCompletedTotalSize());
        // Passing false changes nothing, because applyWhiteBackground only sets colours when its
        // argument is true.
        applyWhiteBackground(false);
    }

    public void onPostInitViews() {

    }

    public void updateCacheSize(long currentSize) {
        if (PatchProxy.proxy(new Object[]{new Long(currentSize)}, this, changeQuickRedirect, false, 52831, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the completed size that was passed in. The directory total is recomputed on every
        // call.
        this.currentSize = currentSize;
        long totalSize = 0;
        // getExternalCacheDir returns null when shared storage is not available, and the total
        // then stays 0.
        File f = LiveCommon.getContext().getExternalCacheDir();
        if (f != null) {
            totalSize = FileHelper.getDirSize(f.getAbsolutePath());
        }
        progressText.setVisibility(View.VISIBLE);
        SpanTextBuilder clickableFontContent = new SpanTextBuilder();

        // The text is built from resource strings and the two formatted sizes, the directory total
        // first and the completed size second, then a fixed hint on a new line.
        clickableFontContent.color(getResources().getColor(2131100179)).append(getResources().getString(2131821318))
                .append(SizeFormatter.formatSize(totalSize)).color(getResources().getColor(2131100525)).append(getResources().getString(2131821331))
                .color(getResources().getColor(2131100179)).append(SizeFormatter.formatSize(currentSize)).color(getResources().getColor(2131100525));

        clickableFontContent.append("\n请前往 课程主页-下载课程 下载更多内容");
        clickableFontContent.applyTo(this, progressText).color(getResources().getColor(2131100179));

        // Bar width is the cached share of the cache dir, at least a tenth of the screen unless nothing is cached
        int progressBarWidth = totalSize == 0 ? 0 : (int) (screenWidth * currentSize * 1.0 / totalSize);
        // The 1.0 forces floating-point division, since integer division would truncate every
        // share below the whole to 0. With screenWidth 1080, currentSize 50 MB and totalSize 1000
        // MB, the share is 54 px, which is raised to 108. With 600 MB out of 1000 MB it stays 648.
        if (progressBarWidth < screenWidth / 10) {
            progressBarWidth = screenWidth / 10;
        }
        // Applied after the minimum, so an empty cache gets width 0 even though the clamp just
        // raised it to a tenth of the screen.
        if (currentSize == 0) {
            progressBarWidth = 0;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = progressBarWidth;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.VISIBLE);
        // The bar's width is set before it is hidden, so it is already correct when a later call
        // shows it again.
        if (mode == 1 || editAnimating) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The new listener replaces the one that is registered. Flags are reread before any reload
        // so loadData sees current state.
        if (needRefresh) {
            GuardVideoInfoDispatcher.getInstance().setDownloadListener(new DownloadStateListener());
            needRefresh = false;
            if (dataManager != null) {
                readSavedFlags();
            }
            // In mode 1 the list is not reloaded, in the same way that scheduleRefresh skips mode
            // 1.
            if (mode != 1) {
                loadData();
            }
            updateCacheSize(dataManager.getCompletedTotalSize());
        }
    }

    @Override
    public void onRightButtonClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52833, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title button toggles between mode 0 and mode 1, and any other mode value is ignored.
        // Entering edit mode resets the select-all label to "全选" so it matches a fresh, empty
        // selection.
        if (mode == 0) {
            if (pageCount == 0) {
                ActionLogger.logEvent("YK_N206_2_2");
            }
            setMode(1);
            selectAllButton.setText("全选");
            ActionLogger.logEvent("LIVE_DOWNLOAD_MANAGE_CLICKED");
        } else if (mode == 1) {
            setMode(0);
        }
    }

    /**
     * Called with 1 or 0 by the title button, and with 0 after a deletion finishes.
     */
    public abstract void setMode(int newMode);

    /**
     * Not called in this class. Subclasses receive it as the hook for a checked or unchecked item.
     */
    public abstract void setItemChecked(boolean isChecked, VideoInfo videoInfo);

    /**
     * Must assign adapter, since the select-all click handler, startDownloadTask and
     * resumeDownload call it without a null check.
     */
    public abstract void initListAdapter();

    /**
     * Called on resume when a refresh is pending, on the prepare, start, finish and delete events,
     * and after a deletion, each time before the list is reloaded.
     */
    public abstract void readSavedFlags();

    /**
     * Called by refreshRunnable, by onResume outside mode 1, and after a deletion.
     */
    public abstract void loadData();

    public void updateDeleteButton(boolean enabled, int count) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 52834, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count is stored even when the button is disabled. Enabled shows the count in the
        // label, so 3 gives "删除(3)"; disabled shows the bare label in the second colour.
        selectedCount = count;
        if (enabled) {
            deleteButton.setTextColor(Color.parseColor("#FFFE3B30"));
            deleteButton.setText("删除(" + count + ")");
        } else {
            deleteButton.setTextColor(Color.parseColor("#DE999999"));
            deleteButton.setText("删除");
        }
    }

    public void toggleEditBar(final boolean entering) {
        if (PatchProxy.proxy(new Object[]{new Byte(entering ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52835, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // View.animate() returns the same animator each time, so every start here sets its own
        // listener to replace the previous one. On entering, the show listener sets editAnimating
        // and leaves it set, which keeps the progress views hidden for the whole time in edit
        // mode.
        if (entering) {
            headerView.animate().setDuration(500).translationY(0).setListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52855, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    editAnimating = true;
                    editLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    // This cancel is issued from inside onAnimationStart, right after the header
                    // animation has begun.
                    headerView.animate().cancel();
                }
            }).start();
        } else {
            // On leaving, the header slides down by its own height over 500 ms. Its end listener
            // then snaps it back to 0 with a zero-length animation.
            final int height = headerView.getHeight();
            headerView.animate().setDuration(500).translationY(height).setListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52856, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    headerView.animate().setDuration(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52857, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                headerView.animate().cancel();
                            }
                        }).start();
                    // These lines run as soon as the snap-back is started, not when it ends.
                    // updateCacheSize then shows the progress views again, unless mode is still 1.
                    editAnimating = false;
                    editLayout.setVisibility(View.GONE);
                    updateCacheSize(dataManager.getCompletedTotalSize());
                }
            }).start();
        }
    }

    public void updateSelectAllText(boolean b, int selectedCount) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), new Integer(selectedCount)}, this, changeQuickRedirect, false, 52846, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // True shows "取消全选" and false shows "全选", the same labels the select-all click handler
        // compares against.
        if (b) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全选");
        }
    }

    public void refreshSelectedCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For DownloadListAdapter2 the count is the number of selected videos.
        if (adapter instanceof DownloadListAdapter2) {
            updateDeleteButton(!dataManager.selectedList.isEmpty(), dataManager.selectedList.size());
        } else if (adapter instanceof DownloadListAdapter) {
            // Count distinct courses among the selected finished videos
            HashSet<Object> courseIds = new HashSet<>();
            for (VideoInfo videoInfo : dataManager.selectedList) {
                if (videoInfo.state == 4) {
                    courseIds.add(videoInfo.courseId);
                }
            }
            boolean selectAll = ((DownloadListAdapter) adapter).selectAllMode == 1;
            updateDeleteButton(!dataManager.selectedList.isEmpty(), courseIds.size());
        }
    }

    void scheduleRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // runOnUiThread runs the reload at once when already on the UI thread and posts it
        // otherwise. In mode 1 events trigger nothing, so the list being edited is not rebuilt.
        if (mode != 1) {
            runOnUiThread(refreshRunnable);
        }
    }

    /**
     * One shared instance. It reloads the list and then redraws the size text and bar from the
     * completed total.
     */
    private Runnable refreshRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52858, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            loadData();
            updateCacheSize(dataManager.getCompletedTotalSize());
        }
    };

    void deleteVideos(final List<VideoInfo> videos) {
        if (PatchProxy.proxy(new Object[]{videos}, this, changeQuickRedirect, false, 52838, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The waiting dialog is also dismissed after 3000 ms even if the worker thread has not
        // finished. dismissWaitingDialog clears the field, so a second call then has nothing to
        // dismiss.
        waitingDialog = WaitingDialog.showDialog(this, "删除中...");
        postDelayedToHandler(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52859, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismissWaitingDialog();
            }
        }, 3000);
        new Thread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52860, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tasks are removed one by one by resourceId. An exception stops the remaining
                // removals, but the UI step below still runs.
                try {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoInfo videoInfo = videos.get(i);
                        GuardVideoInfoDispatcher.getInstance().removeTask(videoInfo.resourceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52861, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            // Clearing the passed list empties dataManager.selectedList when that
                            // is the list the delete button passed in. The flags are then reread,
                            // the mode returns to 0 and the list reloads.
                            videos.clear();
                            readSavedFlags();
                            setMode(0);
                            loadData();
                            ToastUtil.showToast("删除成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the steps above threw, so the waiting dialog is not
                        // left open.
                        dismissWaitingDialog();
                    }
                });
            }
        }).start();
    }

    private void dismissWaitingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    public void startDownloadTask(final VideoInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 52840, new Class[]{VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // FileHelper.checkStorage is given the file size. The task starts only when the callback's
        // object equals the string "true", and any other result, null included, does nothing.
        FileHelper.checkStorage(this, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 52862, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (object != null && object.equals("true")) {
                    // The values come straight from info. The last three arguments are passed as
                    // 0, null and null.
                    GuardVideoInfoDispatcher.getInstance().startTask(info.resourceId, (int) info.fileSize, info.videoName, info.expDate,
                            info.courseId, info.lessonIndex, info.courseName, info.courseTag, info.jmpUrlForPlayback, info.jmpUrlForCourseIndex, info.subTitle, info.courseDateTitle, info.courseType, 0, null, null);
                    adapter.notifyDataSetChanged();
                }
            }
        }, info.fileSize);
    }

    public void resumeDownload(VideoInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 52841, new Class[]{VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null info is ignored.
        if (info == null) {
            return;
        }
        VideoTask videoTask = GuardVideoInfoDispatcher.getInstance().getVideoTaskFromTaskInfos(info);
        // An existing task whose items all still have download urls is restarted in place.
        // Otherwise the video goes through the storage check and starts as a new task.
        if (needsRedownload(videoTask)) {
            startDownloadTask(info);
        } else {
            GuardVideoInfoDispatcher.getInstance().restartTask(videoTask);
            adapter.notifyDataSetChanged();
        }
    }

    // A task can only be restarted if every item still has download urls
    private boolean needsRedownload(VideoTask videoTask) {
        // When PatchProxy handles the call, its boxed Boolean is returned instead of the checks
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoTask}, this, changeQuickRedirect, false, 52842, new Class[]{VideoTask.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing or empty task counts as needing a new download. With three items where the
        // second has an empty downloadUrls list, the loop returns true at the second item.
        if (videoTask == null || videoTask.isEmpty()) {
            return true;
        }
        for (VideoTaskItem item : videoTask.items) {
            if (item == null || item.downloadUrls == null || item.downloadUrls.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void pauseDownload(VideoInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 52843, new Class[]{VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // info must be non-null, since resourceId is read without a check. Unlike start and
        // resume, this method does not notify the adapter.
        GuardVideoInfoDispatcher.getInstance().pause(info.resourceId);
    }

    public void playVideo(VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52844, new Class[]{VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event carries the resourceId under the lesson_id key. The launch passes the playback
        // jump url and the source tag "offlineList".
        ActionLogger.logEvent("LIVE_DOWNLOAD_PLAY", new String[]{"lesson_id", videoInfo.resourceId});
        VideoCacheLauncher.launch(this, new VideoCacheRequest(videoInfo.resourceId, 0L), videoInfo.jmpUrlForPlayback, "offlineList");
    }


    public void applyWhiteBackground(boolean isWhite) {
        if (PatchProxy.proxy(new Object[]{new Byte(isWhite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52845, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only true changes anything: the header, the progress bar and the text all get the same
        // background colour.
        if (isWhite) {
            headerView.setBackgroundColor(Color.parseColor("#ffffff"));
            progressBar.setBackgroundColor(Color.parseColor("#ffffff"));
            progressText.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Every event ends in scheduleRefresh. Prepare, start, finish and delete reread the saved
     * flags first, while progress and stop only reload.
     */
    public class DownloadStateListener implements DownloadListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        DownloadStateListener() {
        }

        @Override
        public void onPrepare(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52863, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            readSavedFlags();
            scheduleRefresh();
        }

        @Override
        public void onStart(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52864, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            readSavedFlags();
            scheduleRefresh();
        }

        @Override
        public void onProgress(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52865, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            scheduleRefresh();
        }

        @Override
        public void onStop(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52866, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            scheduleRefresh();
        }

        @Override
        public void onFinish(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52867, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            readSavedFlags();
            scheduleRefresh();
            // courseId is the value read from the intent, which is 0 when the extra was absent.
            ActionLogger.logEvent("YK_N206_8_1", new String[]{"courseID", courseId + "", "lessonID", resourceId});
        }

        @Override
        public void onDelete(String resourceId) {
            if (PatchProxy.proxy(new Object[]{resourceId}, this, changeQuickRedirect, false, 52868, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            readSavedFlags();
            scheduleRefresh();
        }
    }
    /**
     * Set when the activity object is built. The delete dialog is created and dismissed through
     * this same instance, so dismissDialog reaches the dialog that newTextDialog opened.
     */
    public DialogUtil dialogBuilder = new DialogUtil();

}
