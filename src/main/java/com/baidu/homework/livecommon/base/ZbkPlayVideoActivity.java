/*
 * Plays a list of media URLs, passed in as a JSON array extra, in a full-screen landscape
 * activity. The activity has a custom seek thumb, a play/pause button and a tap area that tells
 * single taps from double taps. onCreate runs readSavedFlags, bindViews, initPlayer and
 * setupListeners in that order, and each step depends on what the one before it filled in. Player
 * callbacks drive the loading indicators, the time labels and the thumb through the shared fields
 * durationMs, currentProgress, isCompleted and isBuffering. onStop and onResume use three flags to
 * pause in the background and later resume or replay, and onDestroy releases the player and both
 * handlers.
 */
package com.baidu.homework.livecommon.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.syronix.common.logger.Logger;
import com.syronix.player.common.PlayerPadding;
import com.syronix.player.common.ScaleType;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.controller.VideoNewController;
import com.syronix.player.controller.config.PlayerConfig2;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.yike.mvp.util.PlayerTypeUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class ZbkPlayVideoActivity extends LiveBaseActivity {

    public static Logger logger = new Logger("playVideo", true);

    private static int bufferTimeout = 300;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while it is set,
     * onProgressChanged follows the user's drag.
     */
    private boolean isSeeking = false;
    /**
     * Set by onCompleted and cleared by every onPlayProgress tick; while it is true, the play
     * button seeks to 0 instead of toggling.
     */
    private boolean isCompleted = false;
    /**
     * Number of seek bar steps. Steps map linearly onto 0..durationMs in both directions.
     */
    private int progressMax = 1000;
    /**
     * Longer screen edge in pixels, used as the landscape width when placing the thumb.
     */
    private int screenWidth = 0;
    /**
     * Last step, written both by drags and by playback ticks; onStopTrackingTouch seeks to this
     * value.
     */
    private int currentProgress;
    /**
     * Set in onStop and cleared in onResume; while it is set, a first frame that arrives is paused
     * straight away.
     */
    private boolean isStoppedInBackground = false;
    /**
     * Whether playback was running when onStop ran, so that onResume resumes only what was
     * playing.
     */
    private boolean wasPlayingOnStop = false;
    /**
     * Set when the first frame arrived while in the background; onResume then replays the stream
     * with the cover shown instead of resuming.
     */
    private boolean resumeAfterFirstFrame = false;
    /**
     * True between onBufferStart and onBufferEnd; play/pause clicks are ignored while it is set.
     */
    private boolean isBuffering = false;

    /**
     * Total length in ms. It stays 0 until the player reports a value and is filled lazily by
     * getDuration on progress ticks.
     */
    private long durationMs;

    private VideoNewController player;
    private UnionPlayerView playerView;
    private Handler uiHandler;

    private LottieAnimationView loadingAnimation;
    private TextView loadingText;
    private View controlBar;
    private TextView replayButton;
    private ImageView endImage;
    private View overlayView;

    private TextView titleLabel;
    private View closeButton;

    private SeekBar progressBar;
    private ImageView progressThumb;
    private TextView currentTimeText;
    private TextView totalTimeText;

    private ImageView playPauseIcon;
    private View playButton;

    private String[] playUrls;
    private String title;

    private long pendingSeekMs = 0L;
    private ImageView coverImage;

    private View tapArea;
    /**
     * Timestamp of the newest tap; a delayed tap check acts only if it carries this same stamp.
     */
    private long lastTapTime = 0;
    /**
     * Taps counted in the current gesture window, reset to 0 once a delayed check evaluates them.
     */
    private AtomicInteger clickCount = new AtomicInteger(0);
    /**
     * Pending tap check, replaced on every tap so only the newest one can run.
     */
    private Runnable singleTapRunnable = null;
    /**
     * Parsed from the extra and 0 when absent; 3 changes the loading text and the buffer-end UI,
     * and 4 hides the cover on progress ticks.
     */
    private long fileType;
    private long lessonId;
    private long courseId;

    /**
     * Carries the delayed auto-hide message queued by scheduleAutoHide; it is detached and cleared
     * in releaseResources.
     */
    private ControlHandler controlHandler;

    /**
     * 作用
     * 创建并返回启动 ZbkPlayVideoActivity 的 Intent，并通过 Intent 附加播放所需参数（url、title、lessonId、courseId、fileType）。
     * 参数
     *
     * context: 启动上下文。
     * appFileUrl: JSON 格式的视频地址列表。
     * title: 视频标题。
     * lessonId: 课程/课次ID（字符串，后续转型使用）。
     * courseId: 课程ID（字符串，后续转型使用）。
     * fileType: 文件类型（字符串，“3”代表音频）。
     * 返回
     *
     * Intent: 可直接由调用方启动的意图对象。
     */
    public static Intent createIntent(Context context, String appFileUrl, String title, String lessonId, String courseId,
                                      String fileType) {
        // Every argument goes in as a String extra, including the ids and the file type, which
        // readSavedFlags later parses into numbers.
        Intent intent = new Intent(context, ZbkPlayVideoActivity.class);
        intent.putExtra("appFileUrl", appFileUrl);
        intent.putExtra("title", title);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("fileType", fileType);
        return intent;
    }

    /**
     * 作用
     * Activity 生命周期入口：设置全屏标志，完成视图绑定、播放器初始化与事件监听注册。
     * 参数
     *
     * savedInstanceState: 系统保存的实例状态。
     * 返回
     *
     * void（无返回值）。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the URL extra there is nothing to play, so the activity finishes before any view
        // or player is created, and the return skips all setup.
        if (getIntent() == null || !getIntent().hasExtra("appFileUrl")) {
            finish();
            return;
        }
        // The fullscreen, layout-in-screen and no-limits flags let the video layout cover the
        // whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.zbk_play_video_activity);
        // readSavedFlags fills title, fileType and playUrls, which bindViews and initPlayer read.
        // setupListeners needs both the views and the player to exist already.
        readSavedFlags();
        bindViews();
        initPlayer();
        setupListeners();
    }

    /**
     * 作用
     * 从 Intent 中读取视频地址、标题、课程标识、文件类型等，并解析 JSON 地址列表；同时设置横屏并计算屏幕宽度等初始状态。
     * 参数
     *
     * 无
     * 返回
     *
     * void（无返回值）。
     */
    private void readSavedFlags() {
        hideTitleBar();
        // 获取视频URL
        String zbkPlayUrlStr = getIntent().getStringExtra("appFileUrl");
        // 获取标题
        title = getIntent().getStringExtra("title");

        String sLessonId = getIntent().getStringExtra("lessonId");
        String sCourseId = getIntent().getStringExtra("courseId");
        String sFileType = getIntent().getStringExtra("fileType");
        try {
            // An extra that is not a JSON array throws here. The catch then also skips the id
            // parsing, leaving playUrls null and fileType, lessonId and courseId at 0.
            JSONArray jsonArray = new JSONArray(zbkPlayUrlStr);
            // 创建String数组，用于存储解析后的URL
            playUrls = new String[jsonArray.length()];
            // 遍历JSON数组，获取每个URL并存储到String数组中
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns a non-string entry into its string form rather than rejecting
                // it, so the array length always equals the JSON length.
                String url = jsonArray.optString(i);
                playUrls[i] = url;
                logger.i("", "zbkPlayUrlStr= " + url);
            }
            // Each number is parsed only if its extra is non-empty. A non-numeric value throws
            // NumberFormatException, which the catch absorbs, and that skips the fields after it:
            // for example, fileType "3" becomes 3, but a bad lessonId leaves courseId at 0.
            if (!TextUtils.isEmpty(sFileType)) {
                fileType = Integer.valueOf(sFileType);
            }
            if (!TextUtils.isEmpty(sLessonId)) {
                lessonId = Integer.valueOf(sLessonId);
            }
            if (!TextUtils.isEmpty(sCourseId)) {
                courseId = Integer.valueOf(sCourseId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.i("", "zbk mFileType= " + fileType);
        // Landscape is requested here, and taking the larger dimension keeps the thumb math on the
        // landscape width either way; for example, 1080x2340 gives 2340.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenWidth = Math.max(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
    }

    /**
     * 作用
     * 绑定布局中的所有视图控件；设置标题文本；创建 UI 主线程 Handler 与控制栏自动隐藏 Handler；初始化控件显示状态。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void bindViews() {
        loadingAnimation = (LottieAnimationView) findViewSafely(R.id.loading_animation);
        loadingText = (TextView) findViewSafely(R.id.loading_text);
        controlBar = findViewSafely(R.id.control_bar);
        replayButton = (TextView) findViewSafely(R.id.replay_button);
        endImage = (ImageView) findViewSafely(R.id.end_image);
        overlayView = findViewSafely(R.id.control_overlay);
        playerView = (UnionPlayerView) findViewSafely(R.id.player_view);
        titleLabel = (TextView) findViewSafely(R.id.title_label);
        closeButton = findViewSafely(R.id.close_button);
        progressBar = (SeekBar) findViewSafely(R.id.progress_bar);
        progressThumb = (ImageView) findViewSafely(R.id.progress_thumb);
        currentTimeText = (TextView) findViewSafely(R.id.current_time);
        totalTimeText = (TextView) findViewSafely(R.id.total_time);
        playPauseIcon = (ImageView) findViewSafely(R.id.play_pause_icon);
        playButton = findViewSafely(R.id.play_pause_button);
        coverImage = (ImageView) findViewSafely(R.id.cover_image);
        tapArea = findViewSafely(R.id.tap_area);

        titleLabel.setText(title);
        // For file type 3 the loading text is replaced before the first showControls call makes it
        // visible.
        if (fileType == 3) {
            loadingText.setText("音频正在加载中");
        }
        // A main-looper handler, so that delayed tap checks can touch views safely.
        uiHandler = new Handler(Looper.getMainLooper());
        // The listener hides the overlay that single taps reveal; scheduleAutoHide queues the
        // delayed message on this handler.
        controlHandler = new ControlHandler(this, new ControlListener() {
            @Override
            public void onAutoHide() {
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }
            }
        });

        // The screen starts in the loading state because the player is configured to autoplay and
        // begins by loading.
        showControls();
    }

    /**
     * 作用
     * 设置进度条最大刻度与监听器（拖动进度时更新 UI 与时间文本，结束拖动应用 seekTo）；为区域和按钮设置点击回调，实现单/双击识别及相应行为。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void setupListeners() {
        progressBar.setMax(progressMax);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from onPlayProgress also land here, and the isSeeking check
                // ignores them so that only drags move currentProgress. For example, with
                // durationMs 120000, step 500 shows 01:00.
                if (isSeeking) {
                    currentProgress = progress;
                    updateProgressUi(progress);
                    currentTimeText.setText(formatTime(progressToPosition(progress) / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                logger.i("", "onStartTrackingTouch progress= " + currentProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                logger.i("tag5", "onStopTrackingTouch progress= " + currentProgress);
                // Seeks to the last dragged step: step 250 of 1000 on a 200000 ms track seeks to
                // 50000 ms.
                long position = progressToPosition(currentProgress);
                player.seekTo(position);
                isSeeking = false;
                // After completion the icon goes back to the play image; isCompleted stays true
                // until the next progress tick clears it.
                if (isCompleted) {
                    playPauseIcon.setImageResource(R.drawable.zbkplayvideo_play);
                }
            }
        });

        tapArea.setOnClickListener(this::onTapAreaClick);
        replayButton.setOnClickListener(this::onReplayClick);
        closeButton.setOnClickListener(this::onCloseClick);
        playButton.setOnClickListener(this::onPlayPauseClick);
    }

    /**
     * 作用
     * 处理触摸区域的点击，交给单/双击手势识别。
     * 参数
     *
     * view: 被点击的视图。
     * 返回
     *
     * void。
     */
    private void onTapAreaClick(View view) {
        handleTapGesture();
    }

    /**
     * 作用
     * 点击重播按钮后调用播放器，重播当前媒体。
     * 参数
     *
     * view: 被点击的按钮视图。
     * 返回
     *
     * void。
     */
    private void onReplayClick(View view) {
        player.replayStream();
    }

    /**
     * 作用
     * 点击关闭按钮时结束当前 Activity。
     * 参数
     *
     * view: 被点击的按钮视图。
     * 返回
     *
     * void。
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 作用
     * 处理点击播放/暂停按钮事件：如正在缓冲则忽略；若播放已结束则回到 0 并设为播放图标，否则切换播放/暂停并更新图标。
     * 参数
     *
     * view: 被点击的按钮视图。
     * 返回
     *
     * void。
     */
    private void onPlayPauseClick(View view) {
        // While buffering, the click returns early so that a toggle cannot run during loading.
        if (isBuffering) {
            logger.i("", "视频正在加载中，不响应点击事件");
            return;
        }
        if (player != null) {
            // A finished track is sent back to 0 with the play image shown; the next progress tick
            // clears isCompleted and restores normal toggling.
            if (isCompleted) {
                player.seekTo(0);
                playPauseIcon.setImageResource(R.drawable.zbkplayvideo_play);
            } else {
                // Otherwise the player's own isPlaying decides which way the toggle goes.
                if (player.isPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
            }
        }
    }

    /**
     * 作用
     * 初始化音视频播放器：读取配置，构建播放器参数，设置事件监听（首帧、完成、缓冲、错误、时间更新），并启动播放。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void initPlayer() {
        // Both switches are read once at setup. The log switch is on only when its match equals 1,
        // while the publish switch's match is passed through as an int.
        boolean isNewPlayer = PlayerTypeUtil.useNewPlayer(AppContextHolder.getContext());
        boolean isRtcArcLog = AppSwitchConfig
                .getConfig(AppSwitchKeys.ConfigKey.rtc_arc_log).match == 1;
        player = new VideoNewController(playerView, null, "", "", true);

        // Autoplay from 0, not live, unmuted, hardware decode, scale to fit with zero padding. A
        // 500 ms progress interval sets how often the time label and thumb refresh.
        PlayerConfig2 config =
                new PlayerConfig2.Builder("")
                        .setUrls(playUrls)
                        .setPadding(new PlayerPadding(
                                false,
                                new PlayerPadding.Insets(0, 0, 0, 0),
                                new PlayerPadding.Insets(0, 0, 0, 0)
                        ))
                        .setScaleType(ScaleType.SCALE_TO_FIT)
                        .setLive(false)
                        .setStartPosition(0)
                        .setAutoPlay(true)
                        .setMute(false)
                        .setLessonId(lessonId)
                        .setHardwareDecode(true)
                        .setUseNewPlayer(isNewPlayer)
                        .setUserId(LiveContext.getInstance().getUserId())
                        .setProgressInterval(500L)
                        .setRtcArcLog(isRtcArcLog)
                        .setPublishNewAdd(
                                (int) AppSwitchConfig
                                        .getConfig(AppSwitchKeys.ConfigKey.puclishNewAdd).match
                        )
                        .build();

        player.setConfig(config);
        player.addListener(new PlayerEventListener() {
            @Override
            public void onFirstVideo() {
                logger.i("", "on FirstVideo");
                // The first frame ends the loading state. If it arrives after onStop, playback is
                // paused and resumeAfterFirstFrame is set so that onResume replays instead of
                // resuming.
                super.onFirstVideo();
                playPauseIcon.setImageResource(R.drawable.zbkplayvideo_play);
                hideControls();
                if (isStoppedInBackground) {
                    logger.i("", "on FirstVideo in backUp");
                    resumeAfterFirstFrame = true;
                    pausePlayer();
                }
                coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Shows the stop image and makes the play button seek to 0 on its next click.
                isCompleted = true;
                playPauseIcon.setImageResource(R.drawable.zbkplayvideo_stop);
                logger.i("", "on Completed");
            }

            @Override
            public void onBufferStart() {
                super.onBufferStart();
                logger.i("", "on BufferStart");
                // Blocks play/pause clicks and shows the loading animation and text, with the
                // control bar hidden.
                isBuffering = true;
                showControls();
            }

            @Override
            public void onBufferEnd() {
                super.onBufferEnd();
                logger.i("", "on BufferEnd");
                // Clears the label, so later buffering shows the animation with empty text,
                // including for audio, whose message is set only once.
                loadingText.setText("");
                isBuffering = false;
                // For type 3 the end image is shown; for other types the cover is removed.
                if (fileType == 3) {
                    playPauseIcon.setImageResource(R.drawable.zbkplayvideo_play);
                    endImage.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setVisibility(View.GONE);
                }
                hideControls();
            }

            @Override
            public void onVideoInputStreamFailed() {
                super.onVideoInputStreamFailed();
                logger.i("", "zbk video play onVideoInputStreamFailed");
                // Shows the control bar with the loading indicators and end image hidden.
                showEndState();
            }

            @Override
            public void onPlayProgress(long l, boolean hasNext) {
                super.onPlayProgress(l, hasNext);
                // Every tick clears isCompleted, so after a seek to 0 the button toggles normally
                // again.
                isCompleted = false;
                currentTimeText.setText(formatTime(l / 1000));
                // The duration is fetched on the first tick where it is still 0, and the total
                // label is set then. If the player still reports 0, the label reads 00:00 and the
                // fetch repeats on the next tick.
                if (durationMs == 0) {
                    getDuration();
                    totalTimeText.setText(formatTime(durationMs / 1000));
                }
                // Runs only once the duration is known; for example, l 30000 of 120000 ms gives
                // step 250 for both the thumb and the bar.
                if (durationMs > 0) {
                    currentProgress = positionToProgress(l);
                    updateProgressUi(currentProgress);
                    progressBar.setProgress(currentProgress);
                }
                if (fileType == 4) {
                    coverImage.setVisibility(View.GONE);
                }
            }
        });

        // The listener is added before start so that callbacks from the initial load reach it.
        player.start();
    }

    /**
     * 作用
     * Activity 停止时：标记后台状态，记录是否正在播放；暂停播放。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before pausing, so a first frame that arrives while stopped is paused
        // too.
        isStoppedInBackground = true;
        if (player != null) {
            // isPlaying is read before pausePlayer, since afterwards it would no longer reflect
            // what was playing.
            wasPlayingOnStop = player.isPlaying();
        }
        pausePlayer();
    }

    /**
     * 作用
     * Activity 恢复时：若之前确实在后台，则按之前播放状态恢复（重新显示封面、重播或继续播放）。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.i("",
                "onResume isZbkStop= " +
                        isStoppedInBackground +
                        " isStopWhenGetFirst= " + resumeAfterFirstFrame +
                        "  stopWhenIsPlaying= " + wasPlayingOnStop);
        // Acts only after an actual onStop, because onResume also runs on the first start.
        if (isStoppedInBackground) {
            isStoppedInBackground = false;
            // When the first frame came in the background, the cover is shown again and the stream
            // replayed; onFirstVideo hides the cover again when the new frame arrives.
            if (resumeAfterFirstFrame) {
                resumeAfterFirstFrame = false;
                wasPlayingOnStop = false;
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.zbkplayvideo_cover));
                player.replayStream();
            } else {
                // Resumes only if playback was running at onStop, so a track the user paused stays
                // paused.
                if (wasPlayingOnStop) {
                    wasPlayingOnStop = false;
                    resumePlayer();
                }
            }
        }
    }

    /**
     * 作用
     * 处理触摸区域的点击手势：快速连续点击用于区分“单击/双击”，延迟片刻后根据点击次数及时间戳判断是显示/隐藏控制条还是执行播放/暂停切换。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void handleTapGesture() {
        // Each tap stamps the time, increments the count, cancels the pending check and posts a
        // new one 230 ms later, so a check runs only after 230 ms with no further tap.
        final long tapTime = System.currentTimeMillis();
        lastTapTime = tapTime;
        clickCount.incrementAndGet();
        uiHandler.removeCallbacks(singleTapRunnable);
        singleTapRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A check whose tap is not the newest exits without resetting the count.
                    if (tapTime != lastTapTime) {
                        return;
                    }
                    // Two taps 100 ms apart cancel the first check, and the second runs with count
                    // 2 and toggles playback. Three or more taps match neither branch and only
                    // reset the count.
                    if (clickCount.get() == 1) {
                        boolean isBarHide = overlayView.getVisibility() == View.GONE;
                        logger.i("", "单击 isBarHide= " + isBarHide);
                        // A single tap toggles the overlay; showing it also starts the 3 s
                        // auto-hide.
                        if (isBarHide) {
                            overlayView.setVisibility(View.VISIBLE);
                            scheduleAutoHide();
                        } else {
                            overlayView.setVisibility(View.GONE);
                        }
                    } else if (clickCount.get() == 2) {
                        logger.i("", "双击");
                        if (player.isPlaying()) {
                            pausePlayer();
                        } else {
                            resumePlayer();
                        }
                    }
                    clickCount.set(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        uiHandler.postDelayed(singleTapRunnable, 230);
    }

    /**
     * 作用
     * 暂停播放器并更新播放图标。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void pausePlayer() {
        if (player != null) {
            player.pause();
            // Paused shows the stop image and playing shows the play image, the same pairing
            // onFirstVideo and onCompleted use.
            playPauseIcon.setImageResource(R.drawable.zbkplayvideo_stop);
        }
    }

    /**
     * 作用
     * 从暂停恢复播放并更新播放图标。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void resumePlayer() {
        if (player != null) {
            player.resume();
            playPauseIcon.setImageResource(R.drawable.zbkplayvideo_play);
        }
    }

    /**
     * 作用
     * 获取并返回媒体总时长（若当前为空则从播放器获取并缓存）。
     * 参数
     *
     * 无
     * 返回
     *
     * long: 媒体时长（毫秒）。
     */
    public long getDuration() {
        // Caches the first non-zero duration; a 0 result is not cached, so the next call asks the
        // player again.
        if (durationMs == 0 && player != null) {
            durationMs = player.getDuration();
        }
        return durationMs;
    }

    /**
     * 作用
     * 根据进度值（0..progressMax）更新自定义进度条上的拇指（圆点）位置。
     * 参数
     *
     * progress: 当前进度值，区间通常为 [0, progressMax]。
     * 返回
     *
     * void。
     */
    public void updateProgressUi(int progress) {
        // The thumb's left margin is the progress fraction times the track width (screen width
        // minus 153dp) plus a 69.5dp offset. If dp2px gives 459 and 208, then a 2340 px screen at
        // step 500 gives 940 + 208 = 1148.
        float prog = progress * 1.0f / progressMax;
        int currentWidth = (int) ((screenWidth - DensityUtil.dp2px(153)) * prog);
        int left = (int) currentWidth + DensityUtil.dp2px(69.5f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressThumb.getLayoutParams();
        layoutParams.leftMargin = left;
        progressThumb.setLayoutParams(layoutParams);

    }

    /**
     * 作用
     * 释放播放器、清理 UI Handler；用于 Activity 销毁前的资源回收。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void releaseResources() {
        if (player != null) {
            // Stops and then releases the player, so no further player callbacks are expected
            // afterwards.
            player.stop();
            player.release();
        }
        if (uiHandler != null) {
            // Drops pending tap checks so that none run on a destroyed activity, then clears the
            // reference.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (controlHandler != null) {
            // Detaches the handler and drops its queued auto-hide message, so the overlay listener
            // cannot fire after destroy.
            controlHandler.detach();
            controlHandler.removeCallbacksAndMessages(null);
            controlHandler = null;
        }
    }

    /**
     * 作用
     * 展示加载动画与加载文案（若动画未显示则设为可见并开始播放），同时隐藏控制条。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void showControls() {
        // The animation is started only when it is GONE, so repeated buffer starts do not restart
        // it.
        if (loadingAnimation.getVisibility() == View.GONE) {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
        loadingText.setVisibility(View.VISIBLE);
        // The control bar stays hidden while the loading indicators are up.
        controlBar.setVisibility(View.GONE);
    }

    /**
     * 作用
     * 隐藏加载动画相关控件（停止动画、隐藏）。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void hideControls() {
        loadingAnimation.clearAnimation();
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * 作用
     * 播放输入流失败时的 UI：显示控制条，隐藏加载动画、加载文案与结束图片。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void showEndState() {
        // The control bar is shown while the loading indicators and end image are hidden.
        controlBar.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        endImage.setVisibility(View.GONE);
    }

    /**
     * 作用
     * 将媒体时间（毫秒）转换为进度条刻度值。
     * 参数
     *
     * positionMs: 媒体当前时间（毫秒）。
     * 返回
     *
     * int: 对应的进度值（0..progressMax）。
     */
    private int positionToProgress(long positionMs) {
        // Guards against dividing by zero before the duration is known.
        if (durationMs == 0) {
            return 0;
        }
        // For example, 45000 of 90000 ms gives 500.
        return (int) (((positionMs * 1.0f) / durationMs) * progressMax);
    }

    /**
     * 作用
     * 将进度条刻度值转换为媒体时间（毫秒）。
     * 参数
     *
     * progress: 进度刻度值（0..progressMax）。
     * 返回
     *
     * long: 媒体时间（毫秒）。
     */
    private long progressToPosition(int progress) {
        // There is no zero guard because a 0 duration simply yields 0; for example, 750 of 200000
        // ms gives 150000.
        return (long) ((progress * 1.0f / progressMax) * durationMs);
    }

    /**
     * 作用
     * 将秒数转换为 MM:SS 格式的时间字符串。
     * 参数
     *
     * seconds: 秒数（long）。
     * 返回
     *
     * String: 形如 00:00、01:23 的字符串。
     */
    private String formatTime(long seconds) {
        // Zero and negative seconds both give 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        // Minutes never roll over into hours: 3725 s formats as 62:05.
        int mins = (int) (seconds / 60);
        int secs = (int) (seconds % 60);
        return TimeUtil.formatTwoDigits(mins) + ":" + TimeUtil.formatTwoDigits(secs);
    }

    /**
     * 作用
     * 安排 3 秒后自动隐藏控制条的消息。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    private void scheduleAutoHide() {
        if (controlHandler != null) {
            // The pending message is removed first, so each single tap that shows the overlay
            // restarts the 3000 ms countdown.
            controlHandler.removeMessages(502);
            controlHandler.sendEmptyMessageDelayed(502, 3000);
        }
    }

    /**
     * 作用
     * Activity 销毁时释放资源，避免内存泄漏与后台回调。
     * 参数
     *
     * 无
     * 返回
     *
     * void。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and handlers after the superclass teardown.
        releaseResources();
    }

}
