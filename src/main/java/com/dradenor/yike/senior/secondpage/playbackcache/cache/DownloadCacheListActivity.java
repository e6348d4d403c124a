/*
 * Shows one course's lessons as a list of cacheable videos and lets the user queue, cancel or
 * bulk-queue lesson downloads. onCreate reads the saved download records, builds the views and
 * requests the course's lesson list, and the response fills courseInfo, lessons and the adapter.
 * Each lesson's state comes from getDownloadState, which matches the lesson id against
 * videoInfoList, a local snapshot of GuardVideoInfoDispatcher's records. refreshAdapter re-reads
 * that snapshot on resume and on download callbacks from CacheDownloadListener, and clicks, the
 * download-all button and the storage line all work from it.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.cache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.StorageHelper;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.text.ColorTextBuilder;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.DownloadListener;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.videocache.VideoCheckTask;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.yanzhenjie.permission.Action;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;
import com.syronix.design.dialog.DialogManager;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Two intent extras drive the page: course_id picks the course, and is_return changes what the
 * back button does, the ori value that is logged and how a failed load is shown.
 */
public class DownloadCacheListActivity extends LiveBaseActivity {
    /**
     * Passed to each PatchProxy.proxy call in this class; those calls look up any replacement body
     * registered for the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadCacheAdapter cacheAdapter;
    private ImageView animImageView;
    private ListPullView listPullView;
    private View emptyView;
    private TextView downloadAllButton;
    private TextView backButton;
    private TextView storageInfoView;
    /**
     * Set from the course_id extra in onHandleIntent and sent as the request's course id; it is 0
     * when the extra is missing.
     */
    private long courseId;
    /**
     * 当前课程的缓存视频列表
     */
    private Getcoursecachevideolist courseInfo;
    /**
     * Replaced by the lesson list of each successful response. It starts empty, so the size checks
     * in the error path see zero before any response has arrived.
     */
    private List<Getcoursecachevideolist.LessonItem> lessons = new ArrayList<>();
    /**
     * Local copy of the dispatcher's download records. getDownloadState and updateStorageInfo read
     * only this copy, so it goes stale until readSavedFlags runs again.
     */
    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private boolean isReturn = false;
    /**
     * Cleared before a click animation, a reload or a refresh, and set when the fly-to animation
     * ends or when getDownloadState meets a record whose state is unlisted; it is public, so code
     * outside this class can read it.
     */
    public boolean animationFinished = false;

    /**
     * A single manager serves both the cancel dialog and the download-all dialog, and each button
     * callback dismisses through it.
     */
    public DialogManager dialogManager = new DialogManager();
    /**
     * Number of lessons in courseInfo whose state is 1. updateDownloadAllState recomputes it, and
     * the download-all confirmation shows it.
     */
    public int downloadableCount = 0;

    /**
     * 打开缓存页
     * */
    public static Intent createIntent(Context context, long courseId) {
        // If PatchProxy reports a registered replacement, its result is returned and the body
        // below is skipped; the other methods open with the same guard. This overload passes
        // isReturn as false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(courseId)}, null, changeQuickRedirect, true, 52749, new Class[]{Context.class, Long.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        } else {
            return createIntent(context, courseId, false);
        }
    }

    public static Intent createIntent(Context context, long courseId, boolean isReturn) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(courseId), Byte.valueOf(isReturn ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 52750, new Class[]{Context.class, Long.TYPE, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        } else {
            // These extra keys must match the ones onHandleIntent reads back.
            Intent intent = new Intent(context, DownloadCacheListActivity.class);
            intent.putExtra("course_id", courseId);
            intent.putExtra("is_return", isReturn);
            return intent;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 52752, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // On a tablet the landscape flag is written into the intent before super.onCreate, so it
        // is already present while the base class's onCreate runs.
        Intent intent = getIntent();
        if (intent != null) {
            if (DensityUtil.isPad(getApplication())) {
                intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            }
        }

        super.onCreate(savedInstanceState);

        // Without a logged-in user the page shows a toast and closes before any layout is set or
        // any request is sent.
        if (!LiveContext.getUserManager().isLogin()) {
            ToastUtil.showToast(getString(R.string.cache_list_not_login_text));
            finish();
            return;
        }
        setContentView(R.layout.course_cache_list_activity);
        setTitleExtraVisible(false);
        setTitleBackVisible(true);
        setTitleText("down");
        setTitleModeInvisible(false);
        // Order matters here. readSavedFlags fills the snapshot first, and its
        // updateDownloadAllState call does nothing yet because courseInfo is still null; initViews
        // then creates the adapter and the views that loadCourseInfo's callbacks touch.
        readSavedFlags();
        initViews();
        loadCourseInfo();
        
        // ori is logged as 2 when the page was opened with is_return set, and as 1 otherwise.
        ActionLogger.log("YK_N222_0_1", new String[]{"courseID", courseId + "", "ori",
                (this.isReturn ? 2 : 1) + ""});

        // When no permission service is registered, the storage permission request is skipped
        // entirely.
        IPermissionApplyService permissionApplyService = (IPermissionApplyService)ServiceRouter.getService(IPermissionApplyService.class);
        if (permissionApplyService != null) {
            permissionApplyService.requestPermission(null, new Action<List<String>>() {
                @Override
                public void onAction(List<String> strings) {
                    if (PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 52773, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every callback goes through onDenied, which checks the permission again
                    // itself, so the page closes only if storage permission is still missing.
                    onDenied(strings);
                }

                public void onDenied(List<String> deniedPermissions) {
                    if (PatchProxy.proxy(new Object[]{deniedPermissions}, this, changeQuickRedirect, false, 52772, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!ActivityUtils.checkStoragePermission(DownloadCacheListActivity.this)) {
                        finish();
                    }
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 52753, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHandleIntent(intent);
        if (intent != null) {
            // A missing course_id gives 0, and a missing is_return gives false.
            courseId = intent.getLongExtra("course_id", 0);
            isReturn = intent.getBooleanExtra("is_return", false);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52754, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Records are re-read on each resume, so downloads that changed while the page was away
        // show up. A new listener is then registered so that later download callbacks refresh the
        // list.
        refreshAdapter();
        GuardVideoInfoDispatcher.getInstance().setDownloadListener(new CacheDownloadListener());
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing and refilling keeps the same list object; a new one is only created if the
        // field is null.
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        } else {
            videoInfoList.clear();
        }
        // 读取所有下载视频的信息
        videoInfoList.addAll(GuardVideoInfoDispatcher.getInstance().getVideoInfoList());
        // This recompute has no effect until a course response has set courseInfo.
        updateDownloadAllState();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTitleRes(R.string.nj_course_cache_list_title);
        animImageView = findViewById(R.id.anim_image);

        listPullView = (ListPullView) findViewById(R.id.cache_list_view);
        listPullView.setCanContentSwipeHorizontal(true); // 增加左右滑动
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.getListView().setFadingEdgeLength(0);
        cacheAdapter = new DownloadCacheAdapter(this);
        listPullView.getListView().setAdapter(cacheAdapter);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean refresh) {
                if (PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52774, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                loadCourseInfo();
            }
        });
        // Pull updates call loadCourseInfo again, which replaces the whole lesson list instead of
        // adding to it.
        listPullView.prepareLoad(Integer.MAX_VALUE);
        listPullView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), new Long(id)}, this, changeQuickRedirect, false, 52775, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // The branches map the clicked lesson's state to a logged status: 1 gives 0, 2
                // gives 1, 4 gives 2, 5 gives 3, 6 with expirable videos gives 5, and anything
                // else gives 4.
                final Getcoursecachevideolist.LessonItem lessonItem = (Getcoursecachevideolist.LessonItem) parent.getItemAtPosition(position);
                int downloadState = getDownloadState(lessonItem.lessonId);
                final long lessonId = lessonItem.lessonId;
                int status = 0;
                if (downloadState == 1) {
                    // 未下载，开始请求下载
                    if (courseInfo != null) {
                        // A task starts only once courseInfo has loaded, because the course's
                        // fields go into the task. Before that the click only recomputes the
                        // button and logs.
                        GuardVideoInfoDispatcher.getInstance().startTask(
                                lessonItem.lessonId + "", lessonItem.downloadVideoByte,
                                lessonItem.lessonName, lessonItem.videoExpire,
                                courseInfo.courseId, lessonItem.lessonIndex,
                                courseInfo.courseName, courseInfo.courseTag,
                                lessonItem.jmpUrlForPlayback, lessonItem.jmpUrlForCourseIndex,
                                lessonItem.subTitle, courseInfo.courseDateTitle,
                                courseInfo.courseType, 0, null, null);
                        // In this branch downloadState is always 1, so the status is always logged
                        // as "0".
                        ActionLogger.log("LIVE_COURSE_DOWNLOAD_START", new String[]{"course_id",
                                courseInfo.courseId + "", "lesson_id", lessonItem.lessonId + "",
                                "status", downloadState == 1 ? "0" : "1"});
                        // 显示点击缓存的动画 开始
                        animationFinished = false;
                        // Invalidating redraws the rows now that animationFinished has been
                        // cleared.
                        cacheAdapter.notifyDataSetInvalidated();
                        if(view != null) {
                            try {
                                // If the snapshot fails, the error is printed and the move
                                // animation still runs.
                                showCaptureImage(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int [] animaImagstart = new int[2];
                            int [] item_Start = new int[2];

                            storageInfoView.getLocationOnScreen(animaImagstart);
                            view.getLocationOnScreen(item_Start);

                            int viewTop = view.getTop();
                            // Target Y converts the storage line's screen position into the row's
                            // parent coordinates. For example, viewTop 300, storage line at screen
                            // y 1500, row at screen y 400 and a storage height of 40 give 300 +
                            // 1500 - 400 + 20 = 1420.
                            int top = viewTop + animaImagstart[1] -  item_Start[1] + (storageInfoView.getHeight()/2);
                            animateImageToTarget(viewTop,top);
                        }
                        // The snapshot is not re-read here, so neither the storage line nor the
                        // download-all count includes the new task until the next refreshAdapter.
                        updateStorageInfo();
                    }
                    updateDownloadAllState();
                    status = 0;
                } else if (downloadState == 4 || downloadState == 5) {
                    status = downloadState == 5 ? 3 : 2;
                    // 移除下载任务
                    GuardVideoInfoDispatcher.getInstance().removeTask(lessonId + "");
                    ToastUtil.showToast("已取消下载");
                } else if (downloadState == 2) {
                    (dialogManager.buildDialog(DownloadCacheListActivity.this)
                            .message("是否取消下载？")
                            .title("提示")
                            .leftButton("取消")
                            .rightButton("确定"))
                            .setClickCallback(new ConfirmDialog.ButtonClickCallback() {
                                @Override
                                public void OnLeftButtonClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52776, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialogManager.dismiss();
                                }

                                @Override
                                public void OnRightButtonClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52777, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialogManager.dismiss();
                                    GuardVideoInfoDispatcher.getInstance().removeTask(lessonId + "");
                                }
                            })
                            .create();
                    // State 2 covers records whose state is none of 2 to 5. Only the dialog's
                    // right button removes the task; the logged status is 1 whichever button is
                    // chosen.
                    status = 1;
                } else if (downloadState == 6 && VideoCheckTask.cachedVideoExpirable) {
                    ToastUtil.showToast(getResources().getString(R.string.video_download_can_not_expire));
                    status = 5;
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.video_download_max_tip));
                    status = 4;
                }

                // courseID is logged as an empty string when the course has not loaded yet.
                ActionLogger.log("YK_N222_1_2", new String[]{"courseID", "" + (courseInfo == null ? "" : courseInfo.courseId), "lessonID", lessonItem.lessonId + "", "downloadstatus", status + ""});
            }
        });

        emptyView = findViewById(R.id.empty_layout);
        downloadAllButton = (TextView) findViewById(R.id.download_all);
        backButton = (TextView) findViewById(R.id.down_btn);

        emptyView.setVisibility(View.GONE);
        storageInfoView = (TextView) findViewById(R.id.download_storage_info);

        updateStorageInfo();
        // The button starts disabled and grey, and stays so until updateDownloadAllState finds a
        // lesson in state 1.
        downloadAllButton.setEnabled(false);
        downloadAllButton.setTextColor(Color.parseColor("#DE999999"));
        downloadAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52778, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                (dialogManager.buildDialog(DownloadCacheListActivity.this)
                        .message(Html.fromHtml("确定要下载<font color=\"#ff3c37\">" + downloadableCount + "</font>个章节吗？"))
                        .title("提示")
                        .leftButton("取消")
                        .rightButton("全部下载"))
                        .setClickCallback(new ConfirmDialog.ButtonClickCallback() {
                            @Override
                            public void OnLeftButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52779, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                dialogManager.dismiss();
                            }

                            @Override
                            public void OnRightButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52780, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                dialogManager.dismiss();
                                // courseInfo is non-null here, because only updateDownloadAllState
                                // enables the button and it acts only after courseInfo is set.
                                // Lesson states come from the snapshot, which is not re-read
                                // inside this loop.
                                for (Getcoursecachevideolist.LessonItem item : courseInfo.lesson) {
                                    if (getDownloadState(item.lessonId) == 1 ) {
                                        //没有下载的存入下载列表
                                        GuardVideoInfoDispatcher.getInstance().startTask(item.lessonId + "", item.downloadVideoByte, item.lessonName, item.videoExpire,
                                                courseInfo.courseId, item.lessonIndex, courseInfo.courseName,
                                                courseInfo.courseTag, item.jmpUrlForPlayback, item.jmpUrlForCourseIndex, item.subTitle,
                                                courseInfo.courseDateTitle, courseInfo.courseType, 0, null, null);
                                    }
                                }
                                // The button is disabled at once, without re-reading the records,
                                // so it cannot be pressed twice. A later recompute turns it back
                                // on if any lesson is still in state 1.
                                downloadAllButton.setEnabled(false);
                                downloadAllButton.setTextColor(Color.parseColor("#DE999999"));
                                ActionLogger.log("YK_N222_3_2", new String[]{"courseID", "" + courseId});
                            }
                        })
                        .create();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52781, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When opened with is_return, back just closes this page; otherwise it logs and
                // opens the cache course page through the service.
                if (isReturn) {
                    finish();
                } else {
                    ActionLogger.log("YK_N222_2_2", new String[]{"courseID", "" + (courseInfo == null ? "" : courseInfo.courseId), "ori",
                            (DownloadCacheListActivity.this.isReturn ? 2 : 1) + ""});
                    ((ICacheCoursePageService) ServiceManager.getInstance().getService(ICacheCoursePageService.class))
                            .openCacheCoursePage(v.getContext(), null, null);
                }
            }
        });
    }

    /**
     * 显示条目截图
     */
    private void showCaptureImage(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52757, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The overlay takes the clicked row's exact width and height, so the row's snapshot fits
        // it at its own size.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.height=view.getHeight();
        layoutparams.width= view.getWidth();

        // 设置图片组件的宽、高、放置参数
        animImageView.setLayoutParams(layoutparams);
        animImageView.setVisibility(View.VISIBLE);

        // 启用图片缓冲功能
        view.buildDrawingCache();
        // 获取图片缓冲
        Bitmap bitmap = view.getDrawingCache();
        // 复制图片缓冲到ImageView组件中
        animImageView.setImageBitmap(Bitmap.createBitmap(bitmap));
    }

    /**
     * 动画
     * @param viewY 开始View的Y
     * @param targetY 目标Y
     */
    private  void animateImageToTarget(int viewY ,int targetY) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewY), new Integer(targetY)}, this, changeQuickRedirect, false, 52758, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Three 500 ms animations run together: the width scales to 0, the alpha fades to 0, and
        // the image moves from the row's top to the storage line. Only the move has the
        // decelerating curve and the end listener.
        String propertyName = "scaleX";
        ObjectAnimator animator= ObjectAnimator.ofFloat(animImageView, propertyName, 1, 0);
        animator.setDuration(500);

        String propertyNameY = "alpha";
        ObjectAnimator animatorY= ObjectAnimator.ofFloat(animImageView, propertyNameY, 1, 0);
        animatorY.setDuration(500);

        DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
        ObjectAnimator animatory= ObjectAnimator.ofFloat(animImageView, "TranslationY", new float[]{viewY,targetY});
        animatory.setDuration(500);
        animatory.setInterpolator(mDecelerateInterpolator);
        animatory.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52782, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // The move animation's end is the only place a click animation marks itself
                // finished.
                animationFinished = true;
            }
        });

        animator.start();
        animatorY.start();
        animatory.start();
    }

    private void loadCourseInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from onCreate and on every pull update. Each success replaces courseInfo and
        // lessons wholesale and hands the new list to the adapter.
        LiveRequestSender.sendRequest(
                this,
                Getcoursecachevideolist.Input.buildInput(courseId + ""),
                new NetRequest.ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 52784, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onCourseInfo((Getcoursecachevideolist) o);
                    }

                    public void onCourseInfo(Getcoursecachevideolist courseInfo) {
                        if (PatchProxy.proxy(new Object[]{courseInfo}, this, changeQuickRedirect, false, 52783, new Class[]{Getcoursecachevideolist.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadCacheListActivity.this.courseInfo = courseInfo;
                        DownloadCacheListActivity.this.lessons = courseInfo.lesson;
                        animationFinished = false;
                        cacheAdapter.setLessons(lessons);
                        refreshList(false);
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52785, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When opened with isReturn set, a failed load leaves the list as it is:
                        // it only ends the pull view's load and shows the error toast.
                        if (!isReturn) {
                            refreshList(true);
                        } else {
                            listPullView.refresh(lessons.size() == 0, true, false);
                        }
                        ToastUtil.showToast(error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void refreshList(boolean isError) {
        if (PatchProxy.proxy(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52760, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The pull view is told whether the list is empty and whether this refresh follows an
        // error.
        listPullView.refresh(lessons.size() == 0, isError, false);
        emptyView.setVisibility(lessons.size() == 0 ? View.VISIBLE : View.GONE);
        updateDownloadAllState();
    }

    /**
     * 中间按钮显示更新状态
     */
    private void updateDownloadAllState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Until a course response has arrived this does nothing and leaves the button as it is.
        // For lessons whose states are 1, 3, 1 and 2, the count is 2 and the button turns enabled
        // and dark.
        if(courseInfo != null){
            downloadableCount = 0;
            for (Getcoursecachevideolist.LessonItem lessonItem : courseInfo.lesson) {
                if(getDownloadState(lessonItem.lessonId) == 1){
                    downloadableCount ++;
                }
            }
            if(downloadableCount > 0){
                downloadAllButton.setEnabled(true);
                downloadAllButton.setTextColor(Color.parseColor("#DE000000"));
            }else{
                downloadAllButton.setEnabled(false);
                downloadAllButton.setTextColor(Color.parseColor("#DE999999"));
            }
        }
    }

    public int getDownloadState(long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, this, changeQuickRedirect, false, 52762, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // A lesson with no matching record has state 1. Otherwise the first record whose
            // resourceId equals the lesson id as a decimal string decides; for example, lesson
            // 1024 matches resourceId "1024".
            int status = 1;
            String resourceId = lessonId + "";
            // 比较下载ID
            for (VideoInfo videoInfo : videoInfoList) {
                if (videoInfo.resourceId.equals(resourceId)) {
                    if (videoInfo.state == 4) {
                        status = 3;
                    } else if (videoInfo.state == 3) {
                        status = 4;
                    } else if (videoInfo.state == 2) {
                        status = 5;
                    } else if (videoInfo.state == 5) {
                        if (VideoCheckTask.cachedVideoExpirable) {
                            status = 6;
                        } else {
                            status = 3;
                        }
                    } else {
                        // As a side effect, a record with an unlisted state also marks the
                        // animation as finished.
                        animationFinished = true;
                        status = 2;
                    }
                    break;
                }
            }
            return status;
        }
    }

    /**
     * 更新存储空间
     * */
    private void updateStorageInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Free space is measured on the volume holding the app's external cache directory. Used
        // space adds the fileSize of state-4 records only, so two such records of 100 and 250
        // bytes give 350 before formatting. Without an external cache directory the line is
        // hidden.
        File externalCacheDir = LiveContext.getAppContext().getExternalCacheDir();
        if (externalCacheDir != null){
            // 系统剩余空间
            long systemFree = StorageHelper.getAvailableSize(externalCacheDir.getAbsolutePath());
            String sysFree = SizeFormatter.formatSize(systemFree);
            long useFree = 0;
            for (VideoInfo videoInfo : videoInfoList) {
                if(videoInfo.state == 4){
                    useFree += videoInfo.fileSize;
                }
            }
            String usedSize = SizeFormatter.formatSize(useFree);
            ColorTextBuilder builder = new ColorTextBuilder();
            // Each label is followed by a color change, then its value by another, so labels and
            // values alternate between the two colors.
            builder.append("可用空间：").setColor(getResources().getColor(R.color.text_color_00a6fb)).append(sysFree).setColor(getResources().getColor(R.color.text_color_9b9b9b))
                    .append("已用：").setColor(getResources().getColor(R.color.text_color_00a6fb)).append(usedSize).setColor(getResources().getColor(R.color.text_color_9b9b9b));
            builder.applyTo(this,storageInfoView);
            storageInfoView.setVisibility(View.VISIBLE);
        } else {
            storageInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新读取下载信息并刷新列表
     */
    void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // runOnUiThread lets this be called from any thread while the snapshot and the list are
        // still changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52786, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (cacheAdapter != null) {
                    animationFinished = false;
                }
                // The snapshot is re-read before invalidating, so the redrawn rows use the current
                // records.
                readSavedFlags();
                cacheAdapter.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * 缓存下载状态监听器
     */
    public class CacheDownloadListener implements DownloadListener {
        /**
         * A package-private constructor, so only code in this package creates listeners; onResume
         * creates a new one each time the page resumes.
         */
        CacheDownloadListener() {
        }

        @Override
        public void onPrepare(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 52787, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshAdapter();
        }

        @Override
        public void onStart(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 52788, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshAdapter();
        }

        @Override
        public void onStop(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 52789, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshAdapter();
        }

        @Override
        public void onFinish(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 52790, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshAdapter();
            // The id is the resource id given to startTask, which is the lesson id as a string, so
            // it is logged as lessonID.
            ActionLogger.log("YK_N206_8_1", new String[]{"courseID", "" + courseId, "lessonID", id});
        }

        /**
         * Progress callbacks do nothing, so the list only refreshes on prepare, start, stop,
         * finish and delete.
         */
        @Override
        public void onProgress(String id) {
        }

        @Override
        public void onDelete(String id) {
            if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 52791, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshAdapter();
        }
    }
}
