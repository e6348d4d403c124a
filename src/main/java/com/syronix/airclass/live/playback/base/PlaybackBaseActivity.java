/*
 * Base page for a recorded lesson. onCreate reads the shared intent extras, lets the subclass read
 * its own through readIntentExtras, sets the deer flag and copies the ids into liveInfo. It then
 * shows the status layout in the loading state, with a retry that calls loadPlayData. The loader's
 * answer comes in through playInfoCallback: onPlaybackLoaded builds the page, starts the player at
 * mCurPos and wires the question panel to the seek controller, while onPlaybackLoadFailed switches
 * to the error state. The player follows the activity's pause and resume, and onDestroy releases
 * the seek controller, page and player.
 */
package com.syronix.airclass.live.playback.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.liveroom.LiveRoomLoader;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.player.stream.PlayerWrapper;
import com.syronix.airclass.live.common.helper.DeerCourseHelper;
import com.syronix.airclass.live.playback.playcontrol.PlaybackController;
import com.syronix.airclass.live.playback.question.QuestionPanel;
import com.syronix.airclass.live.playback.question.QuestionSeekController;
import com.syronix.airclass.live.playback.util.PlayInfoLoader;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.common.logger.Log;
import com.syronix.youxue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The recorded-lesson page: a subclass reads its intent (readIntentExtras) and loads the lesson
 * (loadPlayData); once the lesson data arrives (onPlaybackLoaded) the page shows the video with
 * its chat or recorded messages, and the exercise list seeks the video.
 */
public abstract class PlaybackBaseActivity extends LiveBaseActivity {
    public final Log logger = new Log("Playback", true);

    public long courseId;
    public long lessonId;
    public String liveRoomId;
    public int liveRoomMode;
    public int isMvp;
    public boolean deer;
    public String from = "";
    public int teachingType;
    public boolean allow4g;
    public boolean online;
    /** Where playing starts, in seconds. */
    public int mCurPos;
    public int playType;

    /** What the lesson is loaded with; filled in by the loader's answer. */
    public PlaybackHost liveInfo = new PlaybackHost();
    public LiveRoomLoader loader;
    public Videomap currentVideomap;
    public List<Videomap> videomapList = new ArrayList<>();
    public PlayerWrapper mLiveStudentPlayer;

    /** The loaders' answer. */
    public final PlayInfoLoader.Callback playInfoCallback = new PlayInfoLoader.Callback() {
        // Both answers end in methods that ignore results arriving while the activity is
        // finishing.
        @Override
        public void onLoaded(PlaybackHost host) {
            onPlaybackLoaded(host);
        }

        @Override
        public void onError(String message) {
            onPlaybackLoadFailed(message);
        }
    };

    private PlaybackPageBaseFragment page;
    private PlaybackController playbackController;
    private QuestionPanel questionPanel;
    private QuestionSeekController seekController;
    private PlayerSurfaceStatusLayout statusLayout;
    private View.OnClickListener backClickListener;

    public abstract boolean isFullscreenAllowed();

    public abstract HashMap<String, Object> getExtraParams();

    public abstract void readIntentExtras(Intent intent);

    /** Loads the lesson again (after an error). */
    public abstract void loadPlayData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing, getStringExtra returns null, and that replaces the empty
            // default of from.
            from = intent.getStringExtra("INPUT_FROM");
            teachingType = intent.getIntExtra("INPUT_TEACHING_TYPE", 0);
            allow4g = intent.getBooleanExtra("INPUT_ALLOW_4G", false);
            // online is true unless the intent says otherwise.
            online = intent.getBooleanExtra("INPUT_IS_ONLINE", true);
            isMvp = intent.getIntExtra("isMvp", 0);
            // The subclass reads its extras after the shared ones, and the deer check and liveInfo
            // below read courseId and lessonId straight after. With a null intent both ids stay 0.
            readIntentExtras(intent);
        }
        deer = DeerCourseHelper.isDeerCourse(courseId, lessonId);
        liveInfo.courseId = courseId;
        liveInfo.lessonId = lessonId;

        setContentViewWithTitle(R.layout.activity_live_playback, true);
        View root = contentView;
        statusLayout = root.findViewById(R.id.playback_status_layout);
        statusLayout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
        // Retry puts the layout back into loading, and it stays there until onPlaybackLoaded or
        // onPlaybackLoadFailed changes it.
        statusLayout.setOnRetryListener(v -> {
            statusLayout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
            loadPlayData();
        });
        root.findViewById(R.id.playback_back_btn).setOnClickListener(v -> {
            // A listener set through setBackClickListener takes the place of onBackPressed.
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                onBackPressed();
            }
        });
        TextView questionButton = root.findViewById(R.id.playback_question_btn);
        questionButton.setOnClickListener(v -> showQuestions());
        page = new PlaybackPageBaseFragment(this, (ViewGroup) root.findViewById(R.id.playback_page_container));
        enableNetChangeListener();
    }

    /** Replaces what the page's back button does (the reward box takes it over). */
    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    /** Adds a presenter of the page, looked up later by its class. */
    public void register(Class<?> cls, IPresenter presenter) {
        addPresenter(cls, presenter);
    }

    /** The lesson data arrived: the page is built and the video starts at mCurPos. */
    public void onPlaybackLoaded(PlaybackHost host) {
        // A null host is dropped, and so is an answer arriving after the page began finishing, so
        // no view is touched on a dying activity.
        if (host == null || isFinishing()) {
            return;
        }
        // Zero ids in the answer are filled from the ids the page was opened with, so liveInfo
        // keeps the lesson being shown.
        if (host.courseId == 0) {
            host.courseId = courseId;
        }
        if (host.lessonId == 0) {
            host.lessonId = lessonId;
        }
        liveInfo = host;
        // A null list becomes an empty one, so videomapList is never null after this, and
        // findVideomap then returns null.
        videomapList = host.videomapList != null ? host.videomapList : new ArrayList<>();
        // Picks the video of the host's live room, or the first video when none matches.
        currentVideomap = findVideomap(videomapList, host.liveRoomId);
        statusLayout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NORMAL);
        logger.e("onPlaybackLoaded lesson=" + host.lessonId + " videos=" + videomapList.size());

        // page.show returns the page's player, which may be null; the video is then not started,
        // but the controllers are still built around it.
        mLiveStudentPlayer = page.show(host);
        if (mLiveStudentPlayer != null) {
            mLiveStudentPlayer.start(host.videoUrl, mCurPos);
        }
        playbackController = new PlaybackController(this, mLiveStudentPlayer, page.getRootView());
        seekController = new QuestionSeekController(playbackController);
        FrameLayout layer = findViewById(R.id.playback_question_layer);
        questionPanel = new QuestionPanel(this, layer, host);
        // Choosing an exercise marks it in the seek controller first, then seeks the video to its
        // start time in seconds.
        questionPanel.setSelectionCallback(startTime -> {
            seekController.setCurrentItem(findExercise(startTime));
            playbackController.seekTo(startTime);
        });
        questionPanel.setDismissCallback(() -> logger.e("question panel closed"));
        // When the panel's listener fires, the seek controller resumes playback.
        questionPanel.setListener(() -> seekController.resumePlayback());
    }

    public void onPlaybackLoadFailed(String message) {
        if (isFinishing()) {
            return;
        }
        logger.e("onPlaybackLoadFailed " + message);
        statusLayout.setStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_ERROR);
        // A null or empty message shows the default retry text instead.
        ToastUtil.showToast(message == null || message.isEmpty() ? "加载失败，请重试" : message);
    }

    /** A page of recorded messages arrived. */
    public void onMessagesLoaded(int page) {
        if (this.page != null) {
            this.page.onMessagesLoaded(page);
        }
    }

    /** Opens the list of the exercises asked in the current video. */
    public boolean showQuestions() {
        // Returns false until the lesson data has arrived, since the panel and the current video
        // are set only in onPlaybackLoaded.
        if (questionPanel == null || currentVideomap == null) {
            return false;
        }
        questionPanel.showItems(currentVideomap.exerciseNewList);
        return true;
    }

    private Videomap.ExerciseNewListItem findExercise(int startTime) {
        if (currentVideomap == null) {
            return null;
        }
        for (Videomap.ExerciseNewListItem item : currentVideomap.exerciseNewList) {
            // The item's start time is cast to int before comparing, so an item starting at 125.7
            // is matched by 125. With no match the seek controller gets null.
            if ((int) item.startTime == startTime) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null entry whose liveRoomId matches, and otherwise falls back to the
     * first entry. It returns null only for a null or empty list, or when the first entry itself
     * is null.
     */
    static Videomap findVideomap(List<Videomap> list, long liveRoomId) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Videomap map : list) {
            if (map != null && map.liveRoomId == liveRoomId) {
                return map;
            }
        }
        return list.get(0);
    }

    @Override
    public void onNetChange() {
        super.onNetChange();
        if (page != null) {
            // The page is told whether the device is connected right now, not what kind of network
            // it is on.
            page.onNetworkChanged(com.baidu.homework.common.utils.NetworkUtils.isNetworkConnected());
        }
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is null before the lesson loads, so pausing and resuming are skipped until
        // then.
        if (mLiveStudentPlayer != null) {
            mLiveStudentPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLiveStudentPlayer != null) {
            mLiveStudentPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The seek controller and the player exist only after the lesson loaded, hence the null
        // checks. They are released in this order, before super.onDestroy.
        if (seekController != null) {
            seekController.release();
        }
        if (page != null) {
            page.release();
        }
        if (mLiveStudentPlayer != null) {
            mLiveStudentPlayer.release();
        }
        super.onDestroy();
    }
}
