/*
 * Builds a JSON object of room and user settings from room IDs held in one shared instance.
 * setRoomIds must be called before toJson; until then, or after reset, toJson returns an empty
 * object. In app mode only user and version fields are written. Otherwise the course and lesson
 * IDs are used to look up class, room, path, policy and device data from RoomData,
 * ClassInfoProvider and other providers. getPlaybackState turns the container style switch into
 * the isPlayback value.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.dradenor.yike.mvp.util.DeviceChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomJsonBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly, and every caller of getInstance shares its fields.
     */
    private static final RoomJsonBuilder instance = new RoomJsonBuilder();

    private boolean initialized;
    public long courseId;
    public long lessonId;
    private boolean inApp;

    public static RoomJsonBuilder getInstance() {
        return instance;
    }

    /**
     * Leaves inApp unchanged, so after a call to the three-argument form the builder stays in app
     * mode until reset.
     */
    public void setRoomIds(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.initialized = true;
    }

    public void setRoomIds(long courseId, long lessonId, boolean isApp) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.initialized = true;
        this.inApp = isApp;
    }

    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39669, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        if (!initialized) {
            return new JSONObject();
        }
        JSONObject roomJson = new JSONObject();
        // The in-app object has no courseId or lessonId, and its resourceSplit is fixed at 1,
        // while the other branch reads it from the lesson's split config.
        if (inApp) {
            try {
                roomJson.put("uid", LiveContext.getInstance().getUid());
                roomJson.put("appId", "android");
                roomJson.put("isInApp", true);
                roomJson.put("resourceSplit", 1);
                roomJson.put("vc", LiveContext.getVc());
                roomJson.put("ykvc", LiveContext.ykvc);
                roomJson.put("zbkvc", LiveContext.zbkvc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // One try covers all the puts, so a JSONException stops filling and the partly built
            // object is still returned.
            try {
                roomJson.put("uid", LiveContext.getInstance().getUid());
                roomJson.put("cuid", "" + LiveContext.getCuid());
                roomJson.put("courseId", courseId);
                roomJson.put("lessonId", lessonId);
                // groupId needs both classInfo and its groupInfos, while classId needs only
                // classInfo, so either key can be missing from the result.
                if (null != ClassInfoProvider.getClassInfo(courseId, lessonId).classInfo && ClassInfoProvider.getClassInfo(courseId, lessonId).classInfo.groupInfos != null) {
                    roomJson.put("groupId", ClassInfoProvider.getClassInfo(courseId, lessonId).classInfo.groupInfos.groupId);
                }

                if (null != ClassInfoProvider.getClassInfo(courseId, lessonId).classInfo) {
                    roomJson.put("classId", ClassInfoProvider.getClassInfo(courseId, lessonId).classInfo.classId);
                }
                roomJson.put("liveRoomId", RoomData.getLiveRoomId(courseId, lessonId));
                roomJson.put("appId", "android");
                roomJson.put("isInApp", true);
                roomJson.put("isLbp", RoomData.isMixRoom(courseId, lessonId) ? 1 : 0);
                roomJson.put("isAIClass", RoomData.isAiRoom(courseId, lessonId) ? 1 : 0);
                roomJson.put("isFromPlayBack", false);
                roomJson.put("userRole", "2");
                roomJson.put("isLowDevice", DeviceChecker.isNotRecommendedSupportDevice(LiveContext.getContext()));
                roomJson.put("pathInfo", RoomData.getPathInfo(courseId, lessonId));
                // path and pathInfo carry the same value.
                roomJson.put("path", RoomData.getPathInfo(courseId, lessonId));
                roomJson.put("pathMode", RoomData.getPathMode(courseId, lessonId));
                roomJson.put("policy", RoomData.getPolicyString(courseId, lessonId));
                roomJson.put("commonData", RoomData.getCommonData(courseId, lessonId));
                roomJson.put("roomType", RoomData.getRoomType(courseId, lessonId));
                roomJson.put("isStudent", true);
                roomJson.put("isTeacher", false);
                // The room type is narrowed to int for isHalfType.
                roomJson.put("isHalfLive", RoomData.isHalfType((int) RoomData.getRoomType(courseId, lessonId)));
                roomJson.put("isPlayback", getPlaybackState());
                roomJson.put("classCommonData", RoomData.getClassCommonData(courseId, lessonId));
                try {
                    //卡顿监控配置
                    roomJson.put("fpsState", ConfigManager.getInstance().getConfig().laggyMonitor.match);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The lesson's split config gives 1 when enabled and 0 otherwise.
                roomJson.put("resourceSplit", DownloadResourceUtil.isSplitConfigEnabled(lessonId) ? 1 : 0);
                roomJson.put("vc", LiveContext.getVc());
                roomJson.put("ykvc", LiveContext.ykvc);
                roomJson.put("zbkvc", LiveContext.zbkvc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return roomJson;
    }

    /**
     * 容器开关未开启时返回1，否则返回0
     */
    private int getPlaybackState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39670, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int playBackState = 0;
        // Any exception in the lookup chain, such as a missing cached value, leaves the default 0,
        // the same as an enabled switch: switch on gives 0, switch off gives 1, and no cache entry
        // gives 0.
        try {
            playBackState = StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance().getValue_2(courseId, lessonId).studentTplConf.styleConfigDTO.containerConfDTO.type) ? 0 : 1;
        } catch (Exception e) {

        }
        return playBackState;
    }

    /**
     * Clears the IDs and both flags, so toJson returns an empty object until setRoomIds is called
     * again.
     */
    public void reset() {
        courseId = 0;
        lessonId = 0;
        initialized = false;
        inApp = false;
    }
}
