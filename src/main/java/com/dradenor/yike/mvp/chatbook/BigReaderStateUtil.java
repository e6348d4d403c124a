/*
 * Answers per-lesson questions about how a reading or digital-human lesson should behave. It looks
 * up the cached init-room configuration for a course and lesson and tests one style-config field
 * against a fixed code. Most queries take the ids explicitly. needHideLoading, shouldShowLiveEnd
 * and shouldShowPeopleEnd instead read the static course and lesson stored by setCourseLesson or
 * initState, so one of those must run first or they query ids 0. Every method with a PatchProxy
 * guard offers the call to it first and runs its own body only when no redirect takes it. A small
 * helper also turns a JSON object string into a Map of Long to Long.
 */
package com.dradenor.yike.mvp.chatbook;

import kotlin.collections.MapsKt;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.Map;

/**
 * 大阅读状态工具
 */
public final class BigReaderStateUtil {

    /**
     * Redirect consulted by each PatchProxy.proxy call below; when it does not take a call,
     * isSupported is false and the method's own logic runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final float defaultRatio = 8.0F;
    private static final Logger logger = new Logger("BigReaderStateUtil", true);

    /**
     * Single shared instance with a private constructor; the tracked ids are static, so every
     * caller sees the same course and lesson.
     */
    public static final BigReaderStateUtil INSTANCE = new BigReaderStateUtil();

    private BigReaderStateUtil() {
    }


    /**
     * 课程
     */
    private static long courseId;
    /**
     * 小节
     */
    private static long lessonId;

    /**
     * Static accessor for the fixed ratio constant; it does not depend on the tracked lesson.
     */
    public static float getDefaultRatio() {
        return defaultRatio;
    }

    /**
     * Writes the static fields, so the values are shared by every caller and read by the
     * no-argument queries. Before any call both are 0, which shouldShowPeopleEnd treats as unset
     * while the other two pass it on to the cache lookup.
     */
    public void setCourseLesson(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * True only when the teacher stream type is 1, the timestamp sync type is 2 and the live
     * config type is 1. For example 1/2/1 gives true, 1/2/0 gives false, and a missing cache entry
     * or null field gives false.
     */
    public boolean isTeacherStreamSynced(long courseId, long lessonId) {
        // Offers the call, with its boxed arguments and return type, to PatchProxy. If a redirect
        // supports it, its boxed result is returned and the lookup below never runs; the same
        // guard opens each guarded method here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38019, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // The cache is re-read on every call and no config is kept in this class, so a null
            // entry simply makes the answer false.
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            // 满足所有条件才要同步
            if (null != initroom.studentTplConf.styleConfigDTO.teacherStreamconf &&
                    null != initroom.studentTplConf.styleConfigDTO.teacherStreamconf.type &&
                    initroom.studentTplConf.styleConfigDTO.teacherStreamconf.type == 1) {
                boolean v1 = false;
                boolean v2 = false;

                // Each .type is null-checked before == because comparing a boxed null with an int
                // literal would unbox it and throw NullPointerException.
                if (initroom.studentTplConf.styleConfigDTO.timeStampSyncType != null &&
                        initroom.studentTplConf.styleConfigDTO.timeStampSyncType.type != null &&
                        initroom.studentTplConf.styleConfigDTO.timeStampSyncType.type == 2) {
                    v1 = true;
                }

                if (initroom.studentTplConf.styleConfigDTO.isliveConf != null &&
                        initroom.studentTplConf.styleConfigDTO.isliveConf.type != null &&
                        initroom.studentTplConf.styleConfigDTO.isliveConf.type == 1) {
                    v2 = true;
                }

                // Both inner flags must hold; the outer check has already required teacher stream
                // type 1.
                return v1 && v2;
            }

            return false;
        }
    }

    /**
     * Counterpart of isTeacherStreamSynced for teacher stream type 0: true when that type is 0 and
     * the live config type is 1, ignoring the timestamp sync type. Because the teacher stream type
     * cannot be both 0 and 1, the two methods never both return true for the same lesson.
     */
    public boolean isLiveOnlyStream(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38020, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
        if (initroom == null) {
            return false;
        }
        if (null != initroom.studentTplConf.styleConfigDTO.teacherStreamconf &&
                null != initroom.studentTplConf.styleConfigDTO.teacherStreamconf.type &&
                initroom.studentTplConf.styleConfigDTO.teacherStreamconf.type == 0) {
            if (initroom.studentTplConf.styleConfigDTO.isliveConf != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type == 1) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * True when the control bar type is 1. Type 2 is reported by isPeopleBar instead, so at most
     * one of the two holds; the decision is logged under tag5.
     */
    public boolean isBigReadBook(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38021, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isBigReadBook = (initroom.studentTplConf.styleConfigDTO.controlBarType != null &&
                    initroom.studentTplConf.styleConfigDTO.controlBarType.type != null &&
                    initroom.studentTplConf.styleConfigDTO.controlBarType.type == 1);
            logger.i("tag5", "big read book= " + isBigReadBook);
            return isBigReadBook;
        }
    }

    /**
     * True when the control bar type is 2, the case isDigitalHuman also reports.
     */
    public boolean isPeopleBar(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38022, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isBigPlanPeopleBar = (initroom.studentTplConf.styleConfigDTO.controlBarType != null &&
                    initroom.studentTplConf.styleConfigDTO.controlBarType.type != null &&
                    initroom.studentTplConf.styleConfigDTO.controlBarType.type == 2);
            logger.i("tag5", "isPeopleBar=  " + isBigPlanPeopleBar);
            return isBigPlanPeopleBar;
        }
    }

    /**
     * True when the timestamp sync type is 2, the same test that forms the second condition of
     * isTeacherStreamSynced.
     */
    public boolean isBookTime(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38023, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isBookTime = (initroom.studentTplConf.styleConfigDTO.timeStampSyncType != null &&
                    initroom.studentTplConf.styleConfigDTO.timeStampSyncType.type != null &&
                    initroom.studentTplConf.styleConfigDTO.timeStampSyncType.type == 2);
            logger.i("tag5", "config isBook time= " + isBookTime);
            return isBookTime;
        }
    }

    /**
     * Reads a class switch rather than the init-room cache. Only the value 1 counts as allowed,
     * and any other value, such as 0 or 2, gives false.
     */
    public boolean canReadPushStream(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38024, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            int allowType = ClassSwitchHelper.getSwitchValue(courseId, lessonId, SwitchKey.ALLOW_READ_PUSH_STREAM);
            logger.i("tag5", "pushStream allowType= " + allowType);
            return allowType == 1;
        }
    }

    /**
     * True when the live config type is 0; a missing field or cache entry gives false, so not
     * disabled is the default. The live-only and synced checks need this same type to be 1.
     */
    public boolean isLiveDisabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38025, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isLiveDisabled = (initroom.studentTplConf.styleConfigDTO.isliveConf != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type == 0);
            return isLiveDisabled;
        }
    }

    /**
     * Applies exactly the same test as isLiveDisabled, so for a given lesson both return the same
     * value.
     */
    public boolean isLiveDisabledSecondary(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38026, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isLiveDisabled = (initroom.studentTplConf.styleConfigDTO.isliveConf != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type != null &&
                    initroom.studentTplConf.styleConfigDTO.isliveConf.type == 0);
            return isLiveDisabled;
        }
    }

    /**
     * Unlike the config checks, a missing provider counts as started and returns true.
     */
    public boolean isClassStarted(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38027, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            ClassInfoProvider provider = ClassInfoProvider.get(courseId, lessonId);
            if (null == provider) {
                return true;
            }

            // Start time minus now; zero or negative means the start has been reached. For example
            // start 1000 and now 1500 gives -500, so started; start 2000 and now 1500 gives 500,
            // so not yet.
            long sub = provider.lessonInfo.videoStartTime - TimeUtil.currentTime();
            if (sub <= 0) {
                logger.i("tag5", "已经开始上课");
                return true;
            } else {
                logger.i("tag5", "还未开始上课");
                return false;
            }
        }
    }

    /** A lesson taught by a digital human (the people bar); same as {@link #isPeopleBar}. */
    public boolean isDigitalHuman(long courseId, long lessonId) {
        return isPeopleBar(courseId, lessonId);
    }

    /** The digital human's lesson is played as a video on the live clock; same as {@link #isVodUsesLiveTimer}. */
    public boolean isDigitalHumanVideo(long courseId, long lessonId) {
        return isVodUsesLiveTimer(courseId, lessonId);
    }

    /**
     * True only when the vodUsesLiveTimer type is 1.
     */
    public boolean isVodUsesLiveTimer(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38028, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Any exception during the lookup or while walking studentTplConf and styleConfigDTO
            // is swallowed and reported as false.
            try {
                TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
                if (initroom == null) {
                    return false;
                }
                return (initroom.studentTplConf.styleConfigDTO.vodUsesLiveTimer != null &&
                        initroom.studentTplConf.styleConfigDTO.vodUsesLiveTimer.type != null &&
                        initroom.studentTplConf.styleConfigDTO.vodUsesLiveTimer.type == 1);
            } catch (Exception ignore) {
                return false;
            }
        }
    }

    /**
     * True only when the playbackShowNotStarted type is 1.
     */
    public boolean isPlaybackShowNotStarted(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38029, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            boolean isBigPlanPeopleBar = (initroom.studentTplConf.styleConfigDTO.playbackShowNotStarted != null &&
                    initroom.studentTplConf.styleConfigDTO.playbackShowNotStarted.type != null &&
                    initroom.studentTplConf.styleConfigDTO.playbackShowNotStarted.type == 1);
            return isBigPlanPeopleBar;
        }
    }

    /**
     * True when the end page type is 4. isLiveEndPage tests the same field for 3, so at most one
     * of them holds for a lesson.
     */
    public boolean isPeopleEndPage(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38030, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            try {
                TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
                if (initroom == null) {
                    return false;
                }
                return (initroom.studentTplConf.styleConfigDTO.showEndPageConf != null &&
                        initroom.studentTplConf.styleConfigDTO.showEndPageConf.type != null &&
                        initroom.studentTplConf.styleConfigDTO.showEndPageConf.type == 4);
            } catch (Exception e) {
                // Exceptions from the lookup or field walk are logged here and fall through to the
                // false below.
                Log.i("tag5", "people end style exception");
            }
            return false;
        }
    }

    /**
     * True only when the checkEndOnResume type is 1.
     */
    public boolean isCheckEndOnResume(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38031, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            return (initroom.studentTplConf.styleConfigDTO.checkEndOnResume != null &&
                    initroom.studentTplConf.styleConfigDTO.checkEndOnResume.type != null &&
                    initroom.studentTplConf.styleConfigDTO.checkEndOnResume.type == 1);
        }
    }

    /**
     * 获取是lcrHD否打开
     */
    public int getLcrHDOpen(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38032, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return 0;
            }
            // Returns the raw type code rather than a boolean. 0 is returned when the cache entry,
            // the field or its type is missing, so absent config looks the same as a configured 0.
            return (initroom.studentTplConf.styleConfigDTO.lcrHDOpen != null && initroom.studentTplConf.styleConfigDTO.lcrHDOpen.type != null) ? initroom.studentTplConf.styleConfigDTO.lcrHDOpen.type : 0;
        }
    }

    /**
     * Uses the stored ids from setCourseLesson, so it gives the synced-stream answer for whichever
     * lesson was registered last; the ids are logged first.
     */
    public boolean needHideLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38033, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            logger.i("tag5", "needHideLoading mCourseId= " + courseId + "  mLessonId= " + lessonId);
            return isTeacherStreamSynced(courseId, lessonId);
        }
    }

    /**
     * Reports isLiveEndPage for the stored ids, without the positive-id check that
     * shouldShowPeopleEnd applies.
     */
    public boolean shouldShowLiveEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38034, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            return isLiveEndPage(courseId, lessonId);
        }
    }

    public boolean shouldShowPeopleEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38035, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Ids of 0 (never set) or below skip the lookup and give false.
            if (courseId > 0 && lessonId > 0) {
                return isPeopleEndPage(courseId, lessonId);
            }

            return false;
        }
    }

    /**
     * True when the end page type is 3.
     */
    public boolean isLiveEndPage(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38037, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            try {
                TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
                if (initroom == null) {
                    return false;
                }
                return (initroom.studentTplConf.styleConfigDTO.showEndPageConf != null &&
                        initroom.studentTplConf.styleConfigDTO.showEndPageConf.type != null &&
                        initroom.studentTplConf.styleConfigDTO.showEndPageConf.type == 3);
            } catch (Exception e) {
                Log.i("tag5", "live two  end style exception");
            }
            return false;
        }
    }

    /**
     * True only when the progressFinishHide type is 1.
     */
    public boolean isProgressFinishHidden(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId), Long.valueOf(lessonId)}, this, changeQuickRedirect, false, 38038, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue2(courseId, lessonId);
            if (initroom == null) {
                return false;
            }
            return (initroom.studentTplConf.styleConfigDTO.progressFinishHide != null &&
                    initroom.studentTplConf.styleConfigDTO.progressFinishHide.type != null &&
                    initroom.studentTplConf.styleConfigDTO.progressFinishHide.type == 1);
        }
    }

    /**
     * 将字符串转化陈map对象
     */
    public Map<Long, Long> parseJsonToMap(String result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 38039, new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            // Delegates to jsonToMap, so a null, empty or unparseable string yields an empty map
            // instead of an exception.
            return jsonToMap(result);
        }
    }

    /**
     * Does the parsing for parseJsonToMap; failures are logged under tag5 and never thrown to the
     * caller.
     */
    private Map<Long, Long> jsonToMap(String result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 38040, new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            // Starts from Kotlin's read-only empty map and keeps it unless Gson succeeds, so
            // callers must not try to modify an empty result.
            Map<Long, Long> map = MapsKt.emptyMap();
            try {
                if (!TextUtils.isEmpty(result)) {
                    // Gson converts the JSON object's string keys to Long through the token's Map
                    // type. For example {"5":10} gives a map of 5 to 10.
                    map = new Gson().fromJson(result, new LongMapTypeToken().getType());
                }
            } catch (Exception e) {
                Log.i("tag5", "people json to map exception");
            }

            return map;
        }
    }

    /** Starts tracking the given lesson ({@link #setCourseLesson}). */
    public void initState(long courseId, long lessonId) {
        setCourseLesson(courseId, lessonId);
    }
}
