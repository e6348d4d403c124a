/*
 * Plays back a recorded live lesson identified by the video, lesson, course and live-state ids
 * passed in the launching intent. readIntentExtras fills the ids, onCreate builds a LiveRoomLoader
 * from them and starts loading, and loadPlayData reruns the same load, so onCreate must run first.
 * The player position, live state and room id are saved when the activity is recreated; when
 * present, they override the intent values in readIntentExtras. A back press goes through a
 * box-open check and an ExitGuard before exitPage finally leaves the page.
 */
package com.syronix.airclass.live.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.guard.ExitGuard;
import com.baidu.homework.livecommon.liveroom.LiveRoomLoader;
import com.baidu.homework.livecommon.stats.page.PageParamsProvider;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.util.BoxOpenHelper;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.PayCoinStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.test.TestPlugin;
import com.syronix.plugin.H5PluginUtil;

import java.util.HashMap;

/**
 * 直播回放页
 */
public class LivePlaybackActivity extends PlaybackBaseActivity implements
        PageParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the launch intent, and the keys used here are the ones readIntentExtras reads back.
     * It never puts liveRoomId or isMvp, so an intent made only here leaves liveRoomId null and
     * liveRoomMode 0 unless the caller adds those extras.
     */
    public static Intent createIntent(Context context, int videoId,
                                      int liveStateId, long courseId, long lessonId, boolean isAllow4g, boolean isOnline,
                                      String from, int teachingType, int curPos, int playType) {
        // The boolean arguments are boxed as Bytes for the Robust patch proxy. If a patch handles
        // the call, its returned Intent is used as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, videoId, liveStateId, courseId, lessonId,
                        new Byte(isAllow4g ? (byte) 1 : (byte) 0), new Byte(isOnline ? (byte) 1 : (byte) 0), from,
                        teachingType, curPos, playType}, null,
                changeQuickRedirect, true, 17354, new Class[]{Context.class, int.class, int.class, long.class,
                        long.class, boolean.class, boolean.class, String.class, int.class,
                        int.class, int.class}, Intent.class
        );
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, LivePlaybackActivity.class);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        intent.putExtra("INPUT_VIDEO_ID", videoId);
        intent.putExtra("INPUT_LIVE_STATE_ID", liveStateId);
        intent.putExtra("INPUT_COURSE_ID", courseId);
        intent.putExtra("INPUT_LESSON_ID", lessonId);
        intent.putExtra("INPUT_ALLOW_4G", isAllow4g);
        intent.putExtra("INPUT_IS_ONLINE", isOnline);
        intent.putExtra("INPUT_FROM", from);
        intent.putExtra("INPUT_TEACHING_TYPE", teachingType);
        intent.putExtra("INPUT_CUR_POS", curPos);
        intent.putExtra("INPUT_PLAYTYPE", playType);
        return intent;
    }


    private int liveStateId;
    private int videoId;
    private ExitGuard exitGuard;

    /**
     * Values restored from a previous instance. The markers for nothing restored are 0, -1 and the
     * empty string, and readIntentExtras checks for them.
     */
    private int savedPosition = 0;
    private int savedLiveState = -1;
    private String savedRoomId = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect,
                false, 17355, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Nothing is saved before the player exists, so a recreation at that point falls back to
        // the intent values.
        if (mLiveStudentPlayer != null) {
            // These three keys are the ones onCreate reads back. The stored live state is
            // liveStateId after any override, not the raw intent value.
            outState.putInt("sLastPlayPosition",
                    mLiveStudentPlayer.currentPosition);
            outState.putInt("sLastPlayState", liveStateId);
            outState.putString("sLastPlayRoomId", liveRoomId);
            logger.e("onSaveInstanceState write " + mLiveStudentPlayer.currentPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                17356, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // savedInstanceState is null on a fresh launch, so the restore fields keep their markers.
        if (savedInstanceState != null) {
            // Removing the support library's saved fragment state before super.onCreate stops old
            // fragments from being restored into the new instance.
            savedInstanceState.remove("android:support:fragments");
            // The restore fields are set before super.onCreate, so they are ready whenever
            // readIntentExtras runs from then on.
            if (savedInstanceState.containsKey("sLastPlayPosition")) {
                savedPosition = savedInstanceState.getInt("sLastPlayPosition");
            }
            if (savedInstanceState.containsKey("sLastPlayState")) {
                savedLiveState = savedInstanceState.getInt("sLastPlayState");
            }

            if (savedInstanceState.containsKey("sLastPlayRoomId")) {
                savedRoomId = savedInstanceState.getString("sLastPlayRoomId");
            }
        }
        super.onCreate(savedInstanceState);


        if (DensityUtil.isTablet(getApplication())) {
            PayCoinStatus.init(getApplication(), LivePlaybackActivity.this);
        }
        // liveRoomMode comes from the isMvp extra. Only mode 1 passes the room id to the loader;
        // other modes pass an empty room id.
        if (liveRoomMode == 1) {
            loader = new LiveRoomLoader(this, videoId + "",
                    liveInfo, liveRoomId, liveStateId);
        }else{
            loader = new LiveRoomLoader(this, videoId + "",
                    liveInfo,"", liveStateId);
        }
        // Loading starts here with an empty first argument, and loadPlayData repeats this exact
        // call.
        loader.load("", teachingType, from);
        // From here until onDestroy resets it, LegacyTrackLog events carry this lesson id. This
        // page never sets courseId or liveRoomState there.
        LegacyTrackLog.lessonId=lessonId;
        // isMvp is the inherited flag and is separate from liveRoomMode. Entry is tracked with the
        // web-file flag, and a back press tracks the same key without it.
        if (isMvp == 1) {
            LegacyTrackLog.trackEventWithFlag("KZ_N4_0_1", H5PluginUtil.getCloseWebViewFileValue());
        }

        // The ExitGuard is created after loading starts and released in onDestroy. Back handling
        // treats a null guard as permission to exit.
        exitGuard = new ExitGuard(this);

        if (LiveContext.isTestMode()) {
            new TestPlugin(this);
        }
        //回放进入直播间事件上报
        EventTracker2.track(EventType.ENTER_ROOM,new String[]{"type","3"});
        // Every creation, recreation included, reports entering the room and then calls
        // RequestUtil for this course and lesson.
        RequestUtil.request(this,courseId,lessonId,0L);
    }

    @Override
    public boolean isFullscreenAllowed() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraParams() {
        // Returns null, so this page adds no extra page parameters.
        return null;
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17357,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A back press first tracks the legacy event for MVP rooms, then lets BoxOpenHelper decide
        // whether a box is shown before any exit happens.
        if (isMvp == 1) {
            LegacyTrackLog.trackEvent("KZ_N4_0_1");
        }

        // liveRoomId may be null or not numeric. In either case Long.parseLong throws and the room
        // id stays 0; for example, "abc" and a missing extra both give 0.
        Long longRoomId = 0L;
        try {
            longRoomId = Long.parseLong(liveRoomId);
        } catch (Exception ignored) {

        }
        // The constant 2 here matches the one later passed to reportClick.
        BoxOpenHelper.checkOpenBox(LivePlaybackActivity.this, lessonId, courseId,
                longRoomId, 2, new BoxOpenHelper.BoxOpenCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCheck(boolean show) {
                        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17363, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When show is true, nothing exits now. A back-button listener is
                        // installed instead, and the exit flow runs only when that button is
                        // clicked, after the click is reported.
                        if (show) {
                            setBackClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17364, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    BoxOpenHelper.reportClick(lessonId, 2);
                                    // If interceptExit returns false, the guard did not hold the
                                    // exit and the page leaves at once. If it returns true, the
                                    // decision passes to the callback, which exits only when it
                                    // receives true.
                                    if (exitGuard != null) {
                                        if (!exitGuard.interceptExit(LivePlaybackActivity.this, lessonId, new Callback<Boolean>() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void onResult(Boolean result) {
                                                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17365, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                // A false result keeps the page open.
                                                if (result) {
                                                    exitPage();
                                                }
                                            }

                                            @Override
                                            public void callback(Boolean obj) {
                                                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17366, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                onResult(obj);
                                            }
                                        })) {
                                            LivePlaybackActivity.this.exitPage();
                                        }
                                    }
                                    else {
                                        LivePlaybackActivity.this.exitPage();
                                    }
                                }
                            });
                        }
                        else {
                            // When no box is shown, the same guarded exit runs at once on this
                            // back press.
                            if (exitGuard != null) {
                                if (!exitGuard.interceptExit(LivePlaybackActivity.this, lessonId, new Callback<Boolean>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onResult(Boolean result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17367, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (result) {
                                            exitPage();
                                        }
                                    }

                                    @Override
                                    public void callback(Boolean obj) {
                                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17368, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        onResult(obj);
                                    }
                                })) {
                                    LivePlaybackActivity.this.exitPage();
                                }
                            } else {
                                LivePlaybackActivity.this.exitPage();
                            }
                        }

                    }

                });
    }

    /**
     * Leaves the page through the base class's back handling. That skips this class's
     * onBackPressed override, so the box check is not repeated.
     */
    public void exitPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17358,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the activity is already finishing, no second back press is issued; only the pending
        // log is flushed.
        if (isFinishing()) {
            LiveLogger.flush();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17359,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Resetting to -1 stops later LegacyTrackLog events from carrying this page's lesson id.
        LegacyTrackLog.lessonId = -1;
        if (exitGuard != null) {
            exitGuard.release();
        }
    }

    @Override
    public void readIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 17360,
                new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing extras default to -1 for the video and live-state ids and to 0 for the course,
        // lesson, position and play type.
        videoId = intent.getIntExtra("INPUT_VIDEO_ID", -1);
        liveStateId = intent.getIntExtra("INPUT_LIVE_STATE_ID", -1);
        courseId = intent.getLongExtra("INPUT_COURSE_ID", 0L);
        lessonId = intent.getLongExtra("INPUT_LESSON_ID", 0L);
        mCurPos = intent.getIntExtra("INPUT_CUR_POS", 0);
        // These two keys differ from the INPUT_ style keys, and createIntent does not set them, so
        // the caller has to add them.
        liveRoomId = intent.getStringExtra("liveRoomId");
        liveRoomMode = intent.getIntExtra("isMvp", 0);
        playType = intent.getIntExtra("INPUT_PLAYTYPE", 0);
        // 重建时
        if (savedPosition > 0) {
            logger.e(mCurPos + " 从后台重建后对mCurPos赋予新值 " + savedPosition);
            mCurPos = savedPosition;
        }
        if (savedLiveState != -1) {
            logger.e(liveStateId + " 从后台重建后对mLiveState赋予新值 " + savedLiveState);
            liveStateId = savedLiveState;
        }
        if (!TextUtils.isEmpty(savedRoomId)) {
            logger.e(liveRoomId + " 从后台重建后对liveRoomId赋予新值 " + savedRoomId);
            liveRoomId = savedRoomId;
        }
    }

    @Override
    public void loadPlayData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17361,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reruns the load built in onCreate with the same arguments; loader is null before
        // onCreate.
        loader.load("", teachingType, from);
    }

}
