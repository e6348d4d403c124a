/*
 * Builds the per-room settings object for the live classroom from two server responses, the lesson
 * init and the room init, and later starts preloading for the lesson. create fills a new or
 * supplied LiveRoomData by picking the entries whose liveRoomId matches the requested room,
 * copying course, student and app settings, and reading per-lesson switches through
 * ClassSwitchHelper. After filling it, create pushes the student name and classCommonData into
 * shared statics and reports the room event. preload and fetchPreloading read courseId, lessonId,
 * policyJson and liveRoomId, so they depend on create having run first.
 */
package com.dradenor.yike.screen;

import android.app.Activity;

import com.baidu.homework.common.net.json.gson.GsonFactory;
import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.data.fetcher.PreloadingFetcher;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownPlugin;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.perf.monitor.ApmReporter;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable, written by create and read by other room code; courseId, lessonId
 * and classId stay at -1 until create fills them, because the branch for missing inits leaves
 * every field untouched.
 */
public class LiveRoomData {

    /**
     * Checked by the PatchProxy.proxy calls in this class; when the proxy reports a call as
     * supported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long liveRoomId = 0;
    public TeachingInitroom.LcsConfigItem.LongConnSign longConnSign;
    public long roomType = 0;
    public int streamType = 0;
    public long liveStage = 0;
    public String policyJson;
    public long policyId = 0;
    public int roomMode = 0;
    public String sessionKey;
    public int lessonStatus = 0;
    public long teacherUid = 0;
    public String teacherAvatar = "";
    public String teacherName = "";
    public long assistantUid = 0;
    public long courseId = -1;
    public int courseType;
    public long lessonId = -1;
    public String lessonName = "";
    public long lessonStartTime;
    public long classId = -1;
    public String studentName = "";
    public TeachingInitroom.StudentInfo.StuExtData stuExtData = new TeachingInitroom.StudentInfo.StuExtData();
    public String pathInfo = "";
    public String pushAddress = "";
    public String conventionTxt = "";
    /**
     * Set by create to the larger of the configured value and the current server time.
     */
    public long milliSecond = 0;
    public String intelligentAttention = "";
    public long isNode = 0;
    public long nodeId = 0;
    public String nodeName = "";
    public int videoBufferTime = 0;
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;
    public TeachingInitroom.CourseInfo.LiveSwitching liveSwitching;
    public int branchSwitch = 0;



    public String restartTime = "";
    public String videoTotalLength = "";
    public List<Integer> indexList = new ArrayList<>();
    public String classCommonData = "";

    public Signalrestore.FeatureStatus.SigninData signinData;

    public int waterMaskSwitch = 1;
    public int intelligenceSwitch = 0;
    public int hardDecodeSwitch = 0;
    public int cdnDotSwitch = 0;
    public int mapSwitch = 0;
    public int realNameSwitch = 0;
    public int liveCacheSwitch = 0;
    public int signSwitch = 0;
    public int chatSwitch;
    public int chatWordCount;
    public int chatInterval;
    public int splitScreenSwitch;
    public int avatarWidth;
    public int avatarHeight;

    public int countdownSwitch = 0;
    public String stuExtStr = "";
    /**
     * Null until create, which replaces it with a fresh list holding only the word strings.
     */
    public ArrayList<String> hotWords;
    public Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo;
    public TeachingInitroom.StudentInfo studentInfo = new TeachingInitroom.StudentInfo();
    public long groupId;
    /** Lesson kind and start time as the video plugin takes them; class kind: 0 formal, 2 delayed. */
    public int lessonType;
    public long lessonTime;
    public int classType;
    /** Room status (1 live) and the bar's and player's modes. */
    public int liveStatus;
    public int barMode;
    public int liveMode;
    public long liveDuration;
    /** Pids of the H5 question pages the bar closes on reset. */
    public int[] pageUrls;
    /** Praise type shown when the sign-in page closes during the lesson. */
    public String countTimePlugin;
    public SellCountDownPlugin sellCountDownPlugin;


    /**
     * When roomData is non-null that same object is filled in place and returned, so a caller
     * passing an existing object sees it changed; otherwise a new object is returned.
     */
    public static LiveRoomData create(TeachingInit initLesson, TeachingInitroom initRoom, LiveRoomData roomData, long liveRoomId, String sessionKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{initLesson, initRoom, roomData, Long.valueOf(liveRoomId), sessionKey}, null, changeQuickRedirect, true, 51497, new Class[]{TeachingInit.class, TeachingInitroom.class, LiveRoomData.class, Long.TYPE, String.class}, LiveRoomData.class);
        if (result.isSupported) {
            return (LiveRoomData) result.result;
        }
        // With either init missing nothing is copied: the supplied object, or a blank one with its
        // defaults, comes back, and applyGlobals and the report are skipped.
        if (initLesson == null || initRoom== null) {
            return roomData == null ? new LiveRoomData() : roomData;
        }
        Gson jsonParser = GsonFactory.getGson();
        LiveRoomData data = roomData == null ? new LiveRoomData() : roomData;
        data.sessionKey = sessionKey;
        data.liveRoomId = liveRoomId;
        // The whole policy object is kept as JSON text; fetchPreloading later sends this string to
        // PreloadingFetcher.
        data.policyJson = jsonParser.toJson(initLesson.policy);

        // This empty sign remains when no lcsConfig entry has this room's id; when several match,
        // the first one wins.
        data.longConnSign = new TeachingInitroom.LcsConfigItem.LongConnSign();
        for(TeachingInitroom.LcsConfigItem lcsConfigItem : initRoom.lcsConfig){
            if(lcsConfigItem.liveRoomId == data.liveRoomId){
                data.longConnSign = lcsConfigItem.longConnSign;
                break;
            }
        }

        // room type 2 is served by the math live plugin
        int roomType = RoomData.findRoomType(initRoom, liveRoomId);
        // Example: findRoomType returning 2 gives roomKind 1, and getPluginType then picks
        // MATH_LIVE; any other value gives 0 and LIVE_LESSON.
        data.roomKind = roomType == 2 ? 1 : 0;

        // When no roomInfo entry matches, this empty item remains the source, so the copies below
        // take whatever defaults RoomInfoItem has.
        TeachingInitroom.RoomInfoItem liveRoomInfoItem = new TeachingInitroom.RoomInfoItem();
        for (TeachingInitroom.RoomInfoItem item : initRoom.roomInfo) {
            if (item.liveRoomId == data.liveRoomId) {
                liveRoomInfoItem = item;
                break;
            }
        }

        // policyId is forced to 0 when RoomData.isNm holds for this course and lesson, and is
        // otherwise taken from the lesson policy.
        data.policyId = RoomData.isNm(initRoom.courseInfo.courseId, initRoom.courseInfo.lessonId) ? 0 : initLesson.policy.policyId;
        data.streamType = liveRoomInfoItem.streamType;
        data.liveStage = liveRoomInfoItem.liveStage;
        data.roomMode = initLesson.roomInfo.roomMode;
        data.roomType = liveRoomInfoItem.roomType;
        data.lessonStatus = liveRoomInfoItem.lessonStatus;
        // liveStatus mirrors lessonStatus, so the two always hold the same value after create.
        data.liveStatus = liveRoomInfoItem.lessonStatus;
        data.teacherUid = liveRoomInfoItem.teacherUid;
        data.teacherAvatar = liveRoomInfoItem.teacherAvatar;
        data.teacherName = liveRoomInfoItem.teacherName;
        data.assistantUid = liveRoomInfoItem.assistantUid;
        // The JSON round trip converts the room item's list into Courselessoncontent items, giving
        // a new list instead of sharing the server object; a null source ends up as null.
        List<Courselessoncontent.ClarityCdnListItem> clarityCdnListItems = jsonParser.fromJson(jsonParser.toJson(liveRoomInfoItem.clarityCdnList), new TypeToken<ArrayList<Courselessoncontent.ClarityCdnListItem>>(){}.getType());
        data.clarityCdnList = clarityCdnListItems;

        TeachingInitroom.CourseInfo courseInfo = initRoom.courseInfo;
        data.courseId = courseInfo.courseId;
        data.courseType = courseInfo.courseType;
        data.lessonId = courseInfo.lessonId;
        data.lessonName = courseInfo.lessonName;
        // The server start time is in seconds; multiplying by 1000L in long arithmetic gives
        // milliseconds, e.g. 1,500 s becomes 1,500,000 ms, and lessonTime gets the same value.
        data.lessonStartTime = courseInfo.lessonStartTime * 1000L;
        data.lessonTime = data.lessonStartTime;
        data.restartTime = courseInfo.restartTime;
        data.videoTotalLength = courseInfo.videoTotalLength;
        data.videoBufferTime = (int) courseInfo.videoBufferTime;
        data.liveSwitching = courseInfo.liveSwitching;
        data.branchSwitch =  courseInfo.isBranchSwitch;

        TeachingInitroom.StudentInfo studentInfo = initRoom.studentInfo;
        // studentInfo keeps the same object, and stuExtData below refers to that object's
        // extension data.
        data.studentInfo = studentInfo;
        data.classId = studentInfo.classId;
        data.studentName = studentInfo.studentName;

        // Same JSON round trip as clarityCdnList, converting the student's privilege info into the
        // Courselessoncontent type.
        data.scorePrivilegeInfo = jsonParser.fromJson(jsonParser.toJson(studentInfo.scorePrivilegeInfo), Courselessoncontent.ScorePrivilegeInfo.class);

        // The shared cacheVersion only grows: with cacheVersion 3 and courseScore 5 it becomes 5,
        // and a later room with score 2 leaves it at 5.
        RoomCacheDefaults.cacheVersion = Math.max(studentInfo.courseScore, RoomCacheDefaults.cacheVersion);
        data.pathInfo = studentInfo.pathInfo;
        data.pushAddress = studentInfo.pushAddress;
        data.stuExtData = studentInfo.stuExtData;
        // When initLesson.isNm() is true the text is rebuilt by serialising stuExtData; otherwise
        // the server string is used as is.
        data.stuExtStr = initLesson.isNm() ? JsonUtil.toJson(studentInfo.stuExtData) : studentInfo.stuExtStr;

        TeachingInitroom.AppConfig appConfig = initRoom.appConfig;

        // A new list on each call, so a reused roomData does not keep words from an earlier room.
        data.hotWords = new ArrayList<>();
        for (TeachingInitroom.RoomInfoItem.HotWordItem hotWordItem : appConfig.hotWord) {
            data.hotWords.add(hotWordItem.word);
        }
        data.chatWordCount = appConfig.chat.chatWordCount;
        data.chatInterval = appConfig.chat.chatInterval;
        data.splitScreenSwitch = appConfig.screenConfig.splitScreenSwitch;
        data.avatarWidth = appConfig.screenConfig.avatarWidth;
        data.avatarHeight = appConfig.screenConfig.avatarHeight;
        data.conventionTxt = appConfig.conventionTxt;
        long currentTime = TimeUtil.getServerTime();
        // Takes the later of the configured value and server time, e.g. config 1,000 and server
        // 1,200 give 1,200, so the value is never behind the server clock at creation.
        data.milliSecond = Math.max(appConfig.milliSecond, currentTime);
        data.intelligentAttention = appConfig.intelligentAttention;
        // Each switch is looked up by course and lesson, so these lines need courseId and lessonId
        // already set above; moving them earlier would query with stale or -1 ids.
        data.countdownSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.COUNTDOWNSWITCH);
        data.waterMaskSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.WATER_MASK);
        data.intelligenceSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.INTELLIGENCE);
        data.hardDecodeSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.HARD_DECODE);
        data.cdnDotSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.CDN_DOT);
        data.mapSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.MAP);
        data.realNameSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.REAL_NAME);
        data.liveCacheSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.LIVE_CACHE);
        data.signSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.SIGN);
        data.chatSwitch = ClassSwitchHelper.getSwitch(data.courseId, data.lessonId, SwitchKey.CHATSWITCH);

        data.classCommonData = initLesson.classCommonData;

        data.nodeId = initLesson.nodeData.nodeId;
        data.isNode = initLesson.nodeData.isNode;
        data.nodeName = initLesson.nodeData.nodeName;

        // Logs the whole filled object as JSON under the LiveRoomData tag.
        LiveRoomActivity.logger.e("LiveRoomData", jsonParser.toJson(data));
        // applyGlobals runs only after every field is set, since it reads studentName and
        // classCommonData.
        applyGlobals(data);
        // Reports the room's ids, type and stage for the current user; the trailing 0 is passed
        // unchanged.
        ApmReporter.getInstance().reportRoomEvent(LiveContext.getInstance().getUid(), data.lessonId, data.courseId, data.liveRoomId, data.roomType, data.liveStage, 0);
        return data;
    }

    /**
     * Resets the shared download status to 0 and copies this room's student name and
     * classCommonData into LiveContext and LiveRequestSender, so code reading those shared values
     * sees the current room.
     */
    private static void applyGlobals(LiveRoomData data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 51498, new Class[]{LiveRoomData.class}, Void.TYPE).isSupported) {
            return;
        }
        RoomCacheDefaults.downloadStatus = 0;

        LiveContext.getInstance().setStudentName(data.studentName);
        LiveRequestSender.classCommonData = data.classCommonData;
    }

    /**
     * Before create runs, roomKind is 0 and LIVE_LESSON is returned.
     */
    public PluginType getPluginType() {
        return roomKind == 1 ? PluginType.MATH_LIVE : PluginType.LIVE_LESSON;
    }

    public int roomKind;

    public void preload(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51499, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Preloading is needed only when the step-info cache has no entry for this course and
        // lesson, or that entry has no switch bean.
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);
        boolean isPreload = stepInfo == null || stepInfo.getSwitchBean() == null;
        fetchPreloading(activity, isPreload);
    }


    public void fetchPreloading(Activity activity, boolean isPreload) {
        // Returns without fetching when isPreload is false, so callers may pass the flag straight
        // through.
        if (PatchProxy.proxy(new Object[]{activity, Byte.valueOf(isPreload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51500, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported || !isPreload) {
            return;
        }
        // The fetch uses this object's courseId, lessonId, policyJson and liveRoomId as they are
        // at call time; the result arrives later through the callback.
        new PreloadingFetcher(activity, courseId, lessonId, new DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object preloading2) {
                if (PatchProxy.proxy(new Object[]{preloading2}, this, changeQuickRedirect, false, 51501, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is cast to TeachingPreloading, so a fetcher delivering another type
                // makes this throw ClassCastException.
                handlePreloading((TeachingPreloading) preloading2);
            }

            public void handlePreloading(TeachingPreloading preloading) {
            }
        }).fetch(policyJson, liveRoomId);
    }
}
