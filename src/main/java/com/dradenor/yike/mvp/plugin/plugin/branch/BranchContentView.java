/*
 * Shows a branch material, either a picture or a looping video, in an overlay container that it
 * adds to a host view group, and hides it again on command. The constructor builds the container
 * and inflates the layout once. show posts showContent to the main thread for op type 1, and hide
 * posts one of two teardown paths for op type 5. Video goes through a VideoNewController whose
 * listener drives the loading overlay, loop restart and back-up pause. Playback position is kept
 * in fields and stored per lesson in KeyValueStore, so a later playVideo starts from it. The
 * showing flag makes a second show only update the stored data.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.controller.VideoNewController;
import com.syronix.player.controller.config.VideoConfig;
import com.syronix.player.model.PlayerCallback;
import com.syronix.player.model.PlayerPadding;
import com.syronix.player.model.ScaleType;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.branch.log.BranchLogger;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 分图播放view
* */
public class BranchContentView {
    /**
     * Static hook read by each PatchProxy.proxy guard below. When the proxy reports the call as
     * supported, the guarded method returns at once, or returns the proxy's result, without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout backgroundLayout;
    /**
     * Copied from the data in show, and written next to the position by saveProgress.
     */
    private long startTime;
    private long lessonId;
    private long courseId;
    private long roomId;
    private boolean released = false;
    private ViewGroup container;
    private BranchData branchMaterial;
    private LottieAnimationView loadingAnimation;
    private RCRelativeLayout loadingLayout;
    private LinearLayout buttonLayout;
    private Button closeButton;
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Set by setBackUp and cleared by resume. While it is true, onFirstVideo pauses playback and
     * onCompleted does not restart the video.
     */
    private boolean backUp = false;
    private boolean backUpPlayed = false;
    private boolean buffering = false;
    private boolean completed = false;
    /**
     * Last progress reported by the player, cast to int. It is reset to 0 on completion, and
     * saveProgress stores nothing while it is 0.
     */
    private int position;
    private VideoNewController videoPlayer;
    private UnionPlayerView videoView;
    private RecyclingImageView coverImage;
    /**
     * Becomes true in showContent once the container is visible. It becomes false only when
     * finishHide or hideImmediately hides the container.
     */
    private final AtomicBoolean showing = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so every posted show, hide and loading step runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long studentUid;
    /**
     * Value in dp. applyBgColor converts it with DensityUtil.dp2px, and playVideo passes it
     * unchanged to the player.
     */
    private float cornerRadius = 8;  //圆角
    /**
     * The image callbacks set it to "1" on success and "2" on error. The broadcastSwitch event
     * reports it.
     */
    private String branchMaterialType = "2";
    private String bgColor = "#311FA6";
    /**
     * Both hide paths need it non-null before they hide the container.
     */
    private ViewGroup parentGroup;


    /**
     * A null group makes the constructor return before any field is set. showContent then finds no
     * container and changes no views.
     */
    public BranchContentView(ViewGroup containGroup, long courseId, long lessonId, long roomId) {
        if (containGroup == null) {
            return;
        }
        this.parentGroup = containGroup;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomId = roomId;
        // The uid is read once here and reused in every tracking event.
        this.studentUid = LiveContext.getInstance().getUid();
        attach(containGroup);
    }

    /**
     * Order matters. The container is added, its background is cleared, and it is set GONE until
     * showContent; only then is the layout inflated into it.
     */
    private void attach(ViewGroup group) {
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 46106, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewFinder.traverse(group, view -> isBranchContainer(view));
        container = addContainer(group);//添加containerview
        clearBackground();
        container.setVisibility(View.GONE);
        initView();
    }

    private static boolean isBranchContainer(View view) {
        return view instanceof BranchContainer;
    }

    /**
     * The background is nulled and made transparent so only the inflated content draws.
     * showContent repeats this each time it shows.
     */
    private void clearBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container != null) {
            container.setBackground(null);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both dimensions are MATCH_PARENT. The params type follows the kind of
     * LayoutParams the group itself carries. On an exception the new container is still returned,
     * possibly without being attached.
     */
    private BranchContainer addContainer(ViewGroup group) {
    
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 46108, new Class[]{ViewGroup.class}, BranchContainer.class);
        if (result.isSupported) {
            return (BranchContainer) result.result;
        }

        // Starts as null so the catch can return it. The catch returns null if the constructor
        // threw, or the created container if addView threw.
        BranchContainer BranchContainer = null;
        try {
            BranchContainer = new BranchContainer(group.getContext());
            ViewGroup.LayoutParams params = group.getLayoutParams();
            ViewGroup.MarginLayoutParams lp = null;
            // Example: a host whose own params are FrameLayout.LayoutParams gets a MATCH_PARENT
            // FrameLayout.LayoutParams for the new child.
            if (params instanceof FrameLayout.LayoutParams) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (params instanceof RelativeLayout.LayoutParams) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            group.addView(BranchContainer, lp);
            return BranchContainer;
        } catch (Exception e) {
            BranchLogger.logger.e("addViewToParent", "addViewToParent exception");
            return BranchContainer;
        }
    }

    /**
     * Returns early when there is no container, as after a null-group constructor or after
     * release. If inflation throws, the exception is only logged and the remaining view fields
     * stay null.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46109, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (container == null || container.getContext() == null) {
            return;
        }
        try {
            // The layout is inflated with a null root, so its size comes from the MATCH_PARENT
            // params given to addView below.
            contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.kouko_branch_view, null);
            loadingAnimation = contentView.findViewById(R.id.interactive_koubo_loading_anim);
            backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.background_layout);
            loadingLayout = contentView.findViewById(R.id.koubo_loading_item);
            buttonLayout = contentView.findViewById(R.id.close_button_layout);
            closeButton = contentView.findViewById(R.id.close_button);
            coverImage = contentView.findViewById(R.id.cover_image);
            videoView = contentView.findViewById(R.id.video_view);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(contentView, layoutParams);
            // The button layout is shown only by resetLayout after a stream failure. A click hides
            // it and starts a new player for the current material, which hide and release set to
            // null.
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46132, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    buttonLayout.setVisibility(View.GONE);
                    if (branchMaterial != null) {
                        playVideo(branchMaterial);
                    }
                }
            });
        } catch (Exception e){
            BranchLogger.logger.e("initView", "initView exception");
        }

    }


    /**
     * Only op type 1 schedules showContent. While already showing, the call still replaces
     * branchMaterial and startTime but changes no views.
     */
    public void show(BranchData data, float radius) {
        if (PatchProxy.proxy(new Object[]{data, new Float(radius)}, this, changeQuickRedirect, false, 46110, new Class[]{BranchData.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.branchMaterial = data;
            this.startTime = data.getStartTime();
            if (showing.get()) {
                BranchLogger.logger.e("show","已经在显示中!");
            } else {
                BranchLogger.logger.e("show", "开始展示!");
                if (data != null && handler != null) {
                    if (data.getOpType() == 1) {
                        // Posted so the view work runs on the main thread even if show is called
                        // from another thread.
                        handler.post(() -> showContent(radius, data));
                    }
                }
            }
        } catch (Exception e) {
            BranchLogger.logger.e("show","exception");
        }
    }

    private void showContent(float radius, BranchData data) {

        if (PatchProxy.proxy(new Object[]{new Float(radius), data}, this, changeQuickRedirect, false, 46126, new Class[]{Float.TYPE, BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The radius is stored before applyBgColor runs, because the rounded background reads it.
        this.cornerRadius = radius;
        this.bgColor = data.getBgcolor();
        // Inflates again if the earlier initView did not produce a view.
        if (contentView == null) {
            initView();
        }
        if (!TextUtils.isEmpty(bgColor)) {
            applyBgColor(bgColor);
        }
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            clearBackground();
            showing.set(true);
            // Source type 2 with a video URL plays the video and tracks Material "0".
            if (data.getSourceType() == 2 && !TextUtils.isEmpty(data.getVideoUrl())) {//视频类型
                playVideo(data);
                EventTracker2.track(LiveStatEvents.inClassBroadcastSwitchStart, new String[]{"Material", "0", "lesson_ID", "" + lessonId, "student_uid", "" + studentUid});
            } else {//图片类型
                // 数据降级，如果是视频数据 &&视频地址为空降级到图片类型来展示
                if (data.getSourceType() == 2 && TextUtils.isEmpty(data.getVideoUrl())) {
                    // Source type 2 with an empty URL falls back to the picture and tracks
                    // Material "1". Other source types show the picture and track no start event.
                    EventTracker2.track(LiveStatEvents.inClassBroadcastSwitchStart, new String[]{"Material", "1", "lesson_ID", "" + lessonId, "student_uid", "" + studentUid});
                }
                if (TextUtils.isEmpty(data.getPicUrl())) {
                    // A null or empty picture URL is passed to bind as "".
                    data.setPicUrl("");
                }
                // The load callbacks only record the outcome in branchMaterialType; the image
                // itself is handled by RecyclingImageView.
                coverImage.bind(data.getPicUrl(), 2131232616, 2131232616, null, new RecyclingImageView.LoadListener() {
                    @Override
                    public void onSuccess(Drawable drawable, RecyclingImageView view) {
                        if (PatchProxy.proxy(new Object[]{drawable, view}, this, changeQuickRedirect, false, 46133, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        BranchLogger.logger.e("show", "网络图片加载成功success");
                        branchMaterialType = "1";
                    }

                    @Override
                    public void onError(RecyclingImageView view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46134, new Class[]{RecyclingImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        BranchLogger.logger.e("show", "图片加载成功error");
                        branchMaterialType = "2";
                    }
                });
            }

            // Tracked on both paths. It carries whatever branchMaterialType holds when this line
            // runs, which starts at "2" and later holds what the image callbacks have recorded.
            EventTracker2.track(LiveStatEvents.broadcastSwitch, new String[]{"uid", "" + studentUid,
                    "courseID", "" + courseId, "lessonID", "" + lessonId,
                    "branchMaterialType", branchMaterialType,
                    "roomID", "" + roomId
            });
        }

    }

    /**
     * The end event uses the stored material, not the argument: Material "1" when its video URL is
     * empty, "0" otherwise. branchMaterial is cleared before the teardown is scheduled, so the
     * close button cannot replay it. Only op type 5 schedules teardown. On an exception the
     * container is hidden directly.
     */
    public void hide(BranchData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46111, new Class[]{BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.branchMaterial != null && this.branchMaterial.getSourceType() == 2) {//视频类型
                EventTracker2.track(LiveStatEvents.inClassBroadcastSwitchEnd,
                        new String[]{"Material", TextUtils.isEmpty(this.branchMaterial.getVideoUrl()) ? "1" : "0", "lesson_ID", "" + lessonId, "student_uid", "" + studentUid});
            }
            this.branchMaterial = null;
            if (handler != null && data != null) {
                if (data.getOpType() == 5) {
                    // Example: API 25 (Android 7.1) takes the delayed path with a loading overlay,
                    // while API 26 hides at once.
                    if (Build.VERSION.SDK_INT <= 25) {
                        //API 25及以下，延迟关闭
                        handler.post(() -> hideWithDelay());
                    } else {
                        handler.post(() -> hideImmediately());
                    }
                }
            }
        } catch (Exception e) {
            BranchLogger.logger.e("hide", "hide exception");
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }

    }

    /*
     * 停止视频播放后，延迟执行关闭操作
     * */
    private void hideWithDelay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        releasePlayer();
        KeyValueStore.remove("key_koubo_video_position" + lessonId);
        KeyValueStore.remove("key_koubo_start_time" + lessonId);
        BranchLogger.logger.e("hide", "hide");
        showLoading();
        handler.postDelayed(() -> finishHide(), 1600);
    }

    /**
     * showing is reset only here, after the delay. A show during those 1600 ms sees showing as
     * true and changes no views.
     */
    private void finishHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46125, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        hideLoading();
        if (parentGroup != null && container != null) {
            container.setVisibility(View.GONE);
            showing.set(false);
        }
    }

    /*
     * 立即关闭
     * */
    private void hideImmediately() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46123, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        releasePlayer();
        KeyValueStore.remove("key_koubo_video_position" + lessonId);
        KeyValueStore.remove("key_koubo_start_time" + lessonId);
        BranchLogger.logger.e("hide", "hide");
        if (parentGroup != null && container != null) {
            container.setVisibility(View.GONE);
            showing.set(false);
        }
    }

    /**
     * Parses the bgColor field, which showContent sets to the same value just before the call.
     * Example: "#311FA6" with radius 8 gives a rounded rectangle of 8 dp converted to pixels. A
     * string Color.parseColor rejects throws, is logged, and leaves the old background in place.
     */
    private void applyBgColor(String hexColor) {
        if (PatchProxy.proxy(new Object[]{hexColor}, this, changeQuickRedirect, false, 46112, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (backgroundLayout != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(DensityUtil.dp2px(cornerRadius));
                gradientDrawable.setColor(Color.parseColor(bgColor));
                backgroundLayout.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
            BranchLogger.logger.e("setBgColor", "exception");
        }
    }

    /*
     * 开始视频播放
     * */
    private void playVideo(BranchData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46113, new Class[]{BranchData.class}, Void.TYPE).isSupported) {
            return;
        }
        BranchLogger.logger.e("showVideByBranch:", "videoUrl:" + data.getVideoUrl());
        showLoading();
        videoView.setVisibility(View.VISIBLE); //展示播放流的view
        boolean isAsync = PlayerConfig2.isPlayerAsync(AppContextHolder.getContext());
        videoPlayer = new VideoNewController(videoView, null, "", "", true);
        videoPlayer.setCornerRadius(cornerRadius);
        // The start position is the progress saveProgress stored for this lesson. Playback loops,
        // uses no HLS and no direct play, and has a 500 ms timeout; the match mode comes from the
        // app switch config, cast to int.
        VideoConfig playerConfig = new VideoConfig.Builder(data.getVideoUrl())// 播放地址
                .setPadding(new PlayerPadding(
                        false,
                        new PlayerPadding.Insets(0, 0, 0, 0),
                        new PlayerPadding.Insets(0, 0, 0, 0)))
                .setScaleType(ScaleType.SCALE_TO_CROPPING) // 视频铺满全屏，可能会有裁边
                .setAutoStart(false)                         // 是否自动播放
                .setStartPosition(KeyValueStore.get("key_koubo_video_position" + lessonId))
                .setLoop(true)                                    // 循环
                .setHls(false)      // m3u8播放
                .setLessonId(lessonId)                    // 设置课程ID
                .setDirectPlay(false)
                .setAsync(isAsync)              //配置是否同步
                .setUid(LiveContext.getInstance().getUid())
                .setTimeoutMs(500)
                .setMatchMode((int) AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.puclishNewAdd).match)
                .build();
        videoPlayer.setVideoConfig(playerConfig);

        /**
         * 播放状态监测
         */
        videoPlayer.addListener(new PlayerEventListener() {
            @Override
            public void onFirstVideo() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46135, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                BranchLogger.logger.i("", "on FirstVideo");
                super.onFirstVideo();
                // The loading overlay is removed 600 ms after the first frame.
                handler.postDelayed(() -> hideLoadingDelayed(), 600);
                // In back-up mode the first frame marks backUpPlayed and pauses playback at once.
                if (backUp) {
                    BranchLogger.logger.i("", "on FirstVideo in backUp");
                    backUpPlayed = true;
                    pause();
                }
            }

            private void hideLoadingDelayed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46142, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46136, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCompleted();
                // On completion the position resets to 0, and unless in back-up mode the player
                // seeks to 0 and resumes.
                completed = true;
                BranchLogger.logger.i("", "on Completed");
                position = 0;
                if (videoPlayer != null && !backUp) {
                    videoPlayer.seekTo(0);
                    videoPlayer.resume();
                }
            }

            @Override
            public void onBufferStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46137, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onBufferStart();
                BranchLogger.logger.i("", "on BufferStart");
                // The overlay shows while buffering. onBufferEnd hides it 800 ms after buffering
                // ends.
                buffering = true;
                showLoading();
            }

            @Override
            public void onBufferEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46138, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onBufferEnd();
                BranchLogger.logger.i("", "on BufferEnd");
                buffering = false;
                handler.postDelayed(() -> hideLoadingAfterBufferEnd(), 800);
            }

            private void hideLoadingAfterBufferEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46141, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onVideoInputStreamFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46139, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onVideoInputStreamFailed();
                BranchLogger.logger.i("", "zbk video play onVideoInputStreamFailed");
                // After a stream failure the loading layout and close button are shown and the
                // player is released. Pressing the button retries through playVideo.
                resetLayout();
                releasePlayer();
            }

            @Override
            public void onProgress(long currentPos, boolean isPlaying) {
                if (PatchProxy.proxy(new Object[]{new Long(currentPos), new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46140, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgress(currentPos, isPlaying);
                // Each progress tick clears completed and records the position. For example,
                // currentPos 15000 makes position 15000.
                completed = false;
                position = (int) currentPos;
            }
        });
        videoPlayer.startPlay();
    }

    /**
     * Pauses first, then releases the streams and the controller. Nulling the controller turns
     * pause, resume and setVideoSource into no-ops. The video view is emptied and made INVISIBLE,
     * so it keeps its layout space.
     */
    private void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pause();
        if (videoPlayer != null) {
            videoPlayer.releaseStreams();
            videoPlayer.release();
            videoPlayer = null;
        }
        if (videoView != null) {
            videoView.removeAllViews();
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when the loading layout is not already visible. The animation starts only if it
     * was GONE, so repeated calls do not restart it.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
                if (loadingAnimation != null) {
                    if (loadingAnimation.getVisibility() == View.GONE) {
                        loadingAnimation.setVisibility(View.VISIBLE);
                        loadingAnimation.playAnimation();
                    }

                }
            }
        }
    }

    /**
     * Mirrors showLoading. It acts only when the layout is visible, then stops the animation and
     * sets it GONE.
     */
    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46116, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                if (loadingAnimation != null) {
                    loadingAnimation.clearAnimation();
                    loadingAnimation.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Leaves the loading layout visible with its animation GONE, and shows the close button
     * layout.
     */
    private void resetLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * backUp is cleared even without a player, so the next first frame or completion behaves
     * normally.
     */
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        backUp = false;
    }

    public void setBackUp() {
        backUp = true;
    }

    /**
     * Forwards the url and callback to the controller's capturePicture. Without a player nothing
     * happens, and the callback is not called here.
     */
    public void setVideoSource(String url, PlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 46120, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.capturePicture(url, callback);
        }

    }

    /**
     * Writes only when position is non-zero and the view is showing. Example: lessonId 42 and
     * position 15000 store 15000 under "key_koubo_video_position42" and startTime under
     * "key_koubo_start_time42".
     */
    public void saveProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (position != 0 && showing.get()) {
            KeyValueStore.put("key_koubo_video_position" + lessonId, position);
            KeyValueStore.put("key_koubo_start_time" + lessonId, startTime);
        }
    }


    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            BranchLogger.logger.e("release", "release !");
            // 先停掉播放
            releasePlayer();
            branchMaterial = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (container != null && contentView != null) {
                container.removeView(contentView);
            }
            container = null;
        } catch (Exception e) {
            BranchLogger.logger.e("release", "exception");
        }

    }

    /**
     * A plain RelativeLayout subclass, so isBranchContainer can pick out the overlay by its type.
     */
    public static class BranchContainer extends RelativeLayout {
        public BranchContainer(Context context) {
            super(context);
        }
    }
}
