/*
 * Gathers what a replay screen needs about one lesson. fromIntent rebuilds it from the extras that
 * buildIntent writes through IntentBuilder: lesson id, course id and preload data. It then takes
 * the cached ForeignData for that course and lesson from ForeignCache, whose live room id
 * overrides the preload one. The type queries treat a ForeignData roomType of 6 as the English
 * case, which wins over the half type and the RoomTypeChecker target type. The time checks compare
 * the current time in seconds with the ForeignData start time and lengths to place the replay
 * before, inside or after its window.
 */
package com.dradenor.yike.mvp.playback.data;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.flow.cache.ForeignCache;
import com.baidu.homework.livecommon.baseroom.model.ForeignData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper.SceneType;
import com.dradenor.yike.mvp.process.ProcessNavigator;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.RoomTypeChecker;
import com.dradenor.yike.perf.monitor.ApmReporter;

public class PlaybackData {
    /**
     * Checked first by each PatchProxy.proxy call below; a supported result replaces the method's
     * own computation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long courseId;
    public ForeignData foreignData;
    public long lessonId;
    /**
     * Taken from the preload data in fromIntent, then replaced by the cached ForeignData's value
     * when one exists.
     */
    public long liveRoomId;
    public long roomId;
    public long groupId;
    public long playedLength = 0L;
    /**
     * Starts as an empty object, so the reads in fromIntent and elsewhere work even when the
     * intent carries no preload data.
     */
    public PreLoadPlaybackData preloadData = new PreLoadPlaybackData();
    public long seekPosition = 0L;
    /**
     * A plain stored value, separate from the codes that getPlaybackStatus computes.
     */
    public int status = 1;
    public String sourceTag = "";
    public String fromPage = "";
    public String lessonName = "";
    public boolean useX5Kit = false;

    /**
     * defaultStatus is the status argument of the room event that fromIntent reports.
     */
    public static class PlaybackState {
        public static boolean enabled;
        public static int unset = -1;
        public static int defaultStatus = -1;
    }

    public static PlaybackData fromIntent(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 42301, new Class[]{Intent.class}, PlaybackData.class);
        if (proxy.isSupported) {
            return (PlaybackData) proxy.result;
        }
        PlaybackData playbackData = new PlaybackData();
        // A missing extra yields null and keeps the empty default; an extra of another
        // Serializable type makes this cast throw ClassCastException.
        PreLoadPlaybackData serializableExtra = (PreLoadPlaybackData) intent.getSerializableExtra("preloadData");
        if (serializableExtra != null) {
            playbackData.preloadData = serializableExtra;
            playbackData.lessonName = serializableExtra.playbackInfo.lessonName;
            playbackData.useX5Kit = serializableExtra.useX5Kit;
            playbackData.liveRoomId = serializableExtra.liveRoomId;
        }
        // Missing ids read as 0, and that 0 then also becomes part of the ForeignCache key.
        playbackData.lessonId = intent.getLongExtra("lessonId", 0L);
        playbackData.courseId = intent.getLongExtra("courseId", 0L);
        // Keyed by the course and lesson pair; a null result leaves foreignData null until
        // getForeignData puts an empty one in its place.
        playbackData.foreignData = ForeignCache.getInstance().getValue(playbackData.courseId, playbackData.lessonId);
        LogUtil.logError("MvpPlayBackData", "getForeignData foreignData " + playbackData.foreignData);
        ForeignData foreignData = playbackData.foreignData;
        if (foreignData != null) {
            playbackData.liveRoomId = foreignData.liveRoomId;
            LogUtil.logError("MvpPlayBackData", "getForeignData roomType " + playbackData.foreignData.roomType);
        }
        playbackData.initState(-1);
        // The event carries the preload data's own live room id and room type, not the liveRoomId
        // field that may have been overridden above.
        ApmReporter.getInstance().reportRoomEvent(LiveContext.getInstance().getUid(), playbackData.lessonId, playbackData.courseId, playbackData.preloadData.liveRoomId, playbackData.preloadData.roomType, PlaybackState.defaultStatus, 0);
        return playbackData;
    }

    public static Intent buildIntent(Context context, long j, long j2, PreLoadPlaybackData preLoadPlaybackData, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(j), new Long(j2), preLoadPlaybackData, str}, null, changeQuickRedirect, true, 42302, new Class[]{Context.class, Long.TYPE, Long.TYPE, PreLoadPlaybackData.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        // Returns null when ProcessNavigator gives no target class, so callers must check before
        // starting an activity.
        Class mvpPlayBackClass2 = ProcessNavigator.getMvpPlayBackClass2();
        if (mvpPlayBackClass2 == null) {
            return null;
        }
        // j is stored as the lesson id and j2 as the course id; the from extra carries str. The
        // IntentBuilder constructor already sets landscape to true, so putNeedLandscape(true)
        // writes the same value again.
        return new IntentBuilder(context, mvpPlayBackClass2, str).putLessonId(j).putCourseId(j2).putPreloadData(preLoadPlaybackData).putNeedLandscape(true).build();
    }

    public boolean isPlayback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42303, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The two checks read the room type from different objects: the target-type test uses the
        // preload data, and the English test uses ForeignData.
        return RoomTypeChecker.isTargetType(this.preloadData.roomType) && !isEnglish();
    }

    public SceneType getPlaybackType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42304, new Class[0], SceneType.class);
        if (proxy.isSupported) {
            return (SceneType) proxy.result;
        }
        // Order matters: an English room returns PLAYBACK_ENGLISH even if its preload type is also
        // a half type.
        if (isEnglish()) {
            return SceneType.PLAYBACK_ENGLISH;
        }
        if (isHalfType()) {
            return SceneType.PLAYBACK_HALF;
        }
        return SceneType.PLAYBACK;
    }

    public boolean isEnglish() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42305, new Class[0], Boolean.TYPE);
        // getForeignData never returns null, so with no cached data this comparison runs on a
        // newly created ForeignData.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getForeignData().roomType == 6;
    }

    public boolean isHalfType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42307, new Class[0], Boolean.TYPE);
        // The long preload room type is narrowed to int before the RoomData check.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : RoomData.isHalfType((int) this.preloadData.roomType);
    }

    /** A half-screen room's replay (HalfPlayBackFragment). */
    public boolean isHalfPlayback() {
        return isHalfType();
    }

    /** An interactive room's replay (MvpHxPlayBackFragment). */
    public boolean isHxPlayback() {
        return isPlayback();
    }

    /** A foreign-teacher English room's replay (MvpHxForeignFragment). */
    public boolean isHxForeign() {
        return isEnglish();
    }

    /** The room data of a foreign-teacher replay (student, score, long connection). */
    public ForeignData getPlaybackData() {
        return getForeignData();
    }

    /** Set where a replay shows no student stage; the half-body page then builds no stage view. */
    public boolean stageHidden;

    public boolean isStageHidden() {
        return stageHidden;
    }

    public boolean isType7Room() {
        // Compares the preload room type, not the ForeignData one, with 7.
        return ((int) this.preloadData.roomType) == 7;
    }

    public long getRoomType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42308, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Example: a ForeignData roomType of 6 returns 6; for any other room the preload type is
        // returned, even when ForeignData is present.
        return isEnglish() ? getForeignData().roomType : this.preloadData.roomType;
    }

    public long getStartLiveTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42309, new Class[0], Long.TYPE);
        // The checks below subtract this from currentTimeMillis divided by 1000, so they treat it
        // as seconds.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getForeignData().startLiveTime;
    }

    public void setVideoLength(int i) {
        PreLoadPlaybackData preLoadPlaybackData = this.preloadData;
        // preloadData is a public field that can be set to null; then the length is dropped here
        // and getVideoLength reports 0.
        if (preLoadPlaybackData != null) {
            preLoadPlaybackData.videoLength = i;
        }
    }

    public long getVideoLength() {
        PreLoadPlaybackData preLoadPlaybackData = this.preloadData;
        if (preLoadPlaybackData == null) {
            return 0L;
        }
        return preLoadPlaybackData.videoLength;
    }

    public ForeignData getForeignData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42310, new Class[0], ForeignData.class);
        if (proxy.isSupported) {
            return (ForeignData) proxy.result;
        }
        // Keeps the empty ForeignData it creates, so later calls and saveForeignData all see that
        // same object.
        if (this.foreignData == null) {
            LogUtil.logError("MvpPlayBackData", "getForeignData but data is null ");
            this.foreignData = new ForeignData();
        }
        return this.foreignData;
    }

    public void initState(int i) {
        if (i == -1) {
            int i2 = PlaybackState.defaultStatus;
        }
    }

    public boolean isBeforeStart() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42311, new Class[0], Boolean.TYPE);
        // Example: with a start of 1000, a current time of 999 s gives a difference of -1, which
        // is before start. At exactly 1000 the difference is 0, which counts as neither before
        // start nor after end.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (TimeUtil.currentTimeMillis() / 1000) - getStartLiveTime() < 0;
    }

    public boolean isAfterEnd() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42312, new Class[0], Boolean.TYPE);
        // Example: with a start of 1000 and a liveTimeLength of 3600, the time 4600 gives a
        // difference of 3600, which is not greater, so the replay has not ended; at 4601 it has.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (TimeUtil.currentTimeMillis() / 1000) - getStartLiveTime() > getForeignData().liveTimeLength;
    }

    // Seconds elapsed since the live start for English rooms, 1 outside the live window, -1 otherwise
    public int getSeekPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42314, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (!isEnglish()) {
            return -1;
        }
        if (!isAfterEnd() && !isBeforeStart()) {
            // The long difference is narrowed to int; inside the window it lies between 0 and
            // liveTimeLength.
            int currentTimeMillis = (int) ((TimeUtil.currentTimeMillis() / 1000) - getStartLiveTime());
            LogUtil.logError("MvpPlayBackData", "getSeekPosition diff  " + currentTimeMillis);
            return currentTimeMillis;
        }
        return 1;
    }

    public boolean isInPlayback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42315, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long currentTimeMillis = (TimeUtil.currentTimeMillis() / 1000) - getStartLiveTime();
        // Both ends are exclusive, and the upper bound is the video length, not liveTimeLength.
        // Example: a start of 1000 and a video length of 600 give true only for times from 1001 to
        // 1599.
        return currentTimeMillis > 0 && currentTimeMillis < getVideoLength();
    }

    public int getPlaybackStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42316, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Checked in order, and the first match wins; -1 covers the gaps. Example: start 1000,
        // videoLength 600, liveTimeLength 3600 and now 2000 give a difference of 1000, which is
        // neither inside the video nor after the end, so the result is -1.
        if (isBeforeStart()) {
            return 1;
        }
        if (isInPlayback()) {
            return 2;
        }
        if (isAfterEnd()) {
            return 3;
        }
        return -1;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void saveForeignData() {
        // Only English rooms are stored, and the stored value is this.foreignData.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42317, new Class[0], Void.TYPE).isSupported && isEnglish()) {
            ForeignCache.getInstance().storeValue(this.courseId, this.lessonId, getForeignData());
        }
    }

    /**
     * Wraps one Intent created in the constructor; each put method writes one extra and returns
     * this for chaining, and build returns that same Intent.
     */
    public static class IntentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Intent intent;

        /**
         * INPUT_NEED_LANDSCAPE defaults to true here, so putNeedLandscape is needed only to switch
         * it off.
         */
        public IntentBuilder(Context context, Class cls, String str) {
            this.intent = new Intent(context, cls);
            this.intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            this.intent.putExtra("from", str);
        }

        public IntentBuilder putNeedLandscape(boolean z) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42318, new Class[]{Boolean.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            Intent intent = this.intent;
            // The constructor always sets intent; this check matters only if the public field is
            // later cleared.
            if (intent != null) {
                intent.putExtra("INPUT_NEED_LANDSCAPE", z);
            }
            return this;
        }

        public IntentBuilder putLessonId(long j) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 42319, new Class[]{Long.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            Intent intent = this.intent;
            if (intent != null) {
                intent.putExtra("lessonId", j);
            }
            return this;
        }

        public IntentBuilder putCourseId(long j) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 42320, new Class[]{Long.TYPE}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            Intent intent = this.intent;
            if (intent != null) {
                intent.putExtra("courseId", j);
            }
            return this;
        }

        public IntentBuilder putPreloadData(PreLoadPlaybackData preLoadPlaybackData) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{preLoadPlaybackData}, this, changeQuickRedirect, false, 42321, new Class[]{PreLoadPlaybackData.class}, IntentBuilder.class);
            if (proxy.isSupported) {
                return (IntentBuilder) proxy.result;
            }
            Intent intent = this.intent;
            if (intent != null) {
                // fromIntent reads this key back with getSerializableExtra.
                intent.putExtra("preloadData", preLoadPlaybackData);
            }
            return this;
        }

        public Intent build() {
            return this.intent;
        }
    }
}
