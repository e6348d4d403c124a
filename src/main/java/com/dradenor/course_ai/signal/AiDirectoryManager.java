/*
 * Keeps the course's flattened video catalogue in one static list and tracks which entry is lit,
 * unlocked or executed as playback and interactions move on. init stores the course, lesson and
 * source flag, then fetchCatalogueList fills the list. It builds the list from the native
 * catalogue JSON, or from the cached room info when the flag is off or the native string is empty.
 * Entries are lit by interaction id through lightInteractItem, or by player time through
 * lightItemByPlayTime, which reads the current interaction from the native callback or the latest
 * signal. Every getter returns the same live list, so callers see later lighting, unlocking and
 * clear() on it.
 */
package com.dradenor.course_ai.signal;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.service.menu.VideoDirectoryManager;
import com.dradenor.course_ai.signal.rust.SignalInteractor;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * AI目录管理器
 * rustFullService开关开启的时候通过rust获取目录，否则本地解析目录
 */
public final class AiDirectoryManager {

    private static final Logger logger = new Logger("AiDirectoryManager", true);
    /**
     * Shared by all methods and returned to callers without copying. fetchCatalogueList replaces
     * it only with a non-empty list, so an empty or failed fetch keeps the previous entries.
     */
    private static List<LiveAiRoomInfo.VideoDirectoryItem> sVideoDirectoryList = new ArrayList<>();
    /**
     * Last interaction id delivered by the native callback, -1 until one arrives. When
     * rustFullService is set, lightItemByPlayTime uses it in place of parsing the signal message.
     */
    private static long rustInteractId = -1;
    private static boolean rustFullService;
    private static long courseId, lessonId;

    /**
     * Native signal callback, added by init only when rustFullService is true. It stores the id
     * for play-time lighting, then lights the matching item and marks it executed.
     */
    private static SignalInteractor rustSignalCallback = interactId -> {
        logger.d("sendSignalInteract", "rust回调发送消息，interactId=" + interactId);
        rustInteractId = interactId;
        AiDirectoryManager.INSTANCE.lightInteractItem(interactId, "rustSignal");
        AiDirectoryManager.INSTANCE.setInteractExecuted(interactId);
    };

    /**
     * Must run before the lighting methods, because fetchCatalogueList reads courseId and lessonId
     * from these fields to find the cached room info. The listener is added on every call made
     * with the flag set.
     */
    public void init(long courseId, long lessonId, boolean rustFullService) {
        logger.d("init", "isRustFullService:" + rustFullService + ", courseId:" + courseId + ", lessonId:" + lessonId);
        AiDirectoryManager.rustFullService = rustFullService;
        AiDirectoryManager.courseId = courseId;
        AiDirectoryManager.lessonId = lessonId;
        if (rustFullService) {
            AiInteractManager.addRustListener(rustSignalCallback);
        }
        fetchCatalogueList();
    }

    /**
     * 获取完整目录，传入互动id时按互动点亮，否则按播放时间点亮
     *
     * @param from 调用来源
     */
    public List<LiveAiRoomInfo.VideoDirectoryItem> getDirectoryList(long lightTime, long lessonId, String from) {
        // A non-zero id is matched against each item's interactId. Zero falls back to lighting by
        // lightTime.
        if (lessonId != 0) {
            lightInteractItem(lessonId, from);
        } else {
            lightItemByPlayTime(lightTime, from);
        }
        return sVideoDirectoryList;
    }

    /**
     * 根据互动id，点亮目录
     */
    public void lightInteractItem(long lessonId, String from) {
        // Every item is unlit first, then each item whose interactId equals the argument is lit.
        // With duplicate ids all matches stay lit and only the last one's name is logged. With no
        // match nothing is lit, and the log shows the name of a fresh placeholder item.
        boolean isSuccess = false;
        VideoDirectoryItem targetLRTItem = new VideoDirectoryItem();
        for (VideoDirectoryItem videoDirectoryItem : sVideoDirectoryList) {
            videoDirectoryItem.isLight = VideoDirectoryItem.LIGHT_NO;
            if (videoDirectoryItem.interactId == lessonId) {
                videoDirectoryItem.isLight = VideoDirectoryItem.LIGHT_YES;
                targetLRTItem = videoDirectoryItem;
                isSuccess = true;
            }
        }
        logger.d("lightInteractItemByInteract",
                "light isSuc:" + isSuccess + ", interactId:" + lessonId + " from:" + from
                        + " name:" + targetLRTItem.name);
    }

    /**
     * 根据播放器时间，点亮目录
     *
     * @param playTime 播放器时间
     */
    private List<LiveAiRoomInfo.VideoDirectoryItem> lightItemByPlayTime(long playTime, String from) {
        // An empty list triggers a fetch first. If the fetch yields nothing, the loop below has
        // nothing to light.
        if (sVideoDirectoryList.isEmpty()) {
            // 没有数据时拉取
            fetchCatalogueList();
        }
        int mLastLightInteractInstruct = -1;
        VideoDirectoryItem targetLightItem = new VideoDirectoryItem();
        boolean isSuccess = false;
        // 从后往前查找已到达播放时间的目录项
        for (VideoDirectoryItem item : CollectionsKt.reversed(sVideoDirectoryList)) {
            if (playTime < item.startTime) {
                item.isLight = VideoDirectoryItem.LIGHT_NO;
                continue;
            }
            // Items of other anchor types match neither branch and are passed over with their
            // light state unchanged.
            if (item.anchorType == VideoDirectoryItem.KEY_FRAME_TYPE) {
                item.isLight = VideoDirectoryItem.LIGHT_YES;
                targetLightItem = item;
                mLastLightInteractInstruct = item.id;
                isSuccess = true;
                break;
            } else if (item.anchorType == VideoDirectoryItem.INTERACT_TYPE) {
                boolean isInteracting = AiInteractManager.isInteracting();
                // 根据信令获取当前的互动id
                long interactId;
                if (rustFullService) {
                    interactId = rustInteractId;
                } else {
                    interactId = SignalRecover2.parseInteractId(AiInteractManager.INSTANCE.peekCurrentMessage());
                }
                if (isInteracting) {
                    if (item.interactId == interactId) {
                        item.isLight = VideoDirectoryItem.LIGHT_YES;
                        targetLightItem = item;
                        mLastLightInteractInstruct = item.id;
                        isSuccess = true;
                        break;
                    } else {
                        item.isLight = VideoDirectoryItem.LIGHT_NO;
                    }
                } else {
                    // With no interaction running, the nearest reached interaction item stays
                    // unlit but still ends the walk and sets the cut-off, so nothing ends up lit.
                    mLastLightInteractInstruct = item.id;
                    item.isLight = VideoDirectoryItem.LIGHT_NO;
                    break;
                }
            }
        }
        // Items before the cut-off id are unlit, walking forward until the first item at or past
        // it. This relies on ids being the 0-based positions that fetchCatalogueList assigns. In
        // the example above, items 0 and 1 are unlit.
        if (mLastLightInteractInstruct != -1) {
            // 把前面所有的都设置为没有点亮，到达目标位置后退出循环
            for (VideoDirectoryItem item : sVideoDirectoryList) {
                if (item.id < mLastLightInteractInstruct) {
                    item.isLight = VideoDirectoryItem.LIGHT_NO;
                } else {
                    break;
                }
            }
        }
        logger.d("lightInteractItemByPlayTime", "light isSuc:" + isSuccess + ", playTime:" +
                playTime + " from:" + from + " name:" + targetLightItem.name);
        return sVideoDirectoryList;
    }

    /**
     * 获取完整目录，按当前播放时间刷新点亮
     */
    public static List<LiveAiRoomInfo.VideoDirectoryItem> getCurrentDirectoryList() {
        // Without a PlayerControl service the play time stays 0, so only items starting at 0 can
        // be reached.
        long playTime = 0;
        PlayerControl playerControl = ComponentServices.getInstance().getService(PlayerControl.class);
        if (playerControl != null) {
            playTime = playerControl.getCurrentPosition();
        }
        return INSTANCE.lightItemByPlayTime(playTime, "initView");
    }

    public List<LiveAiRoomInfo.VideoDirectoryItem> getVideoDirectoryList() {
        return sVideoDirectoryList;
    }

    /**
     * 解锁
     */
    public List<LiveAiRoomInfo.VideoDirectoryItem> unlockInteractCatalogue(long interactId) {
        logger.d("unLockCatalogueList", "interactId:" + interactId);
        // Running lock state for every item other than the target. It starts unlocked and turns
        // locked at the first non-target interaction item that is already locked, then stays
        // locked for everything after. Example: unlocked A, key frame K, target B, locked D, key
        // frame E gives A, K and B unlocked, and D and E locked.
        int isUnLock = LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE;
        for (LiveAiRoomInfo.VideoDirectoryItem directoryItem : sVideoDirectoryList) {
            if (directoryItem.anchorType == LiveAiRoomInfo.VideoDirectoryItem.INTERACT_TYPE
                    && interactId == directoryItem.interactId) {
                // The target is unlocked and its executed flag reset, but it does not change the
                // running lock state.
                directoryItem.isUnlock = VideoDirectoryItem.UNLOCK_TYPE;
                directoryItem.isExecute = false;
                logger.d("unLockCatalogueList", "找到互动题:" + interactId + ",设置为解锁"
                        + "isUnlock：" + VideoDirectoryItem.UNLOCK_TYPE);
            } else {
                if (directoryItem.anchorType == LiveAiRoomInfo.VideoDirectoryItem.INTERACT_TYPE) {
                    if (directoryItem.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
                        isUnLock = LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE;
                    }
                }
                directoryItem.isUnlock = isUnLock;
            }
        }
        return sVideoDirectoryList;
    }

    /** An interaction was found at the play time: its item is lit and marked executed. */
    public void onInteractFound(long interactId, String from) {
        lightInteractItem(interactId, from);
        setInteractExecuted(interactId);
    }

    /**
     * 标记互动已执行
     */
    public void setInteractExecuted(long interactId) {
        logger.d("updateExecuteInteract", "interactId:" + interactId);
        // Only the first unlocked interaction item with this id is marked. Locked ones are
        // skipped.
        for (VideoDirectoryItem directoryItem : sVideoDirectoryList) {
            if (directoryItem.interactId == interactId
                    && directoryItem.anchorType == VideoDirectoryItem.INTERACT_TYPE
                    && directoryItem.isUnlock == VideoDirectoryItem.UNLOCK_TYPE) {
                logger.d("updateExecuteInteract", "execute name:" + directoryItem.name + " item:" + directoryItem);
                directoryItem.isExecute = true;
                break;
            }
        }
    }

    /**
     * 获取目录数据
     */
    private void fetchCatalogueList() {
        List<LiveAiRoomInfo.VideoDirectoryItem> newVideoDirectoryList = new ArrayList<>();
        final LiveAiRoomInfo liveAiRoomInfo = (LiveAiRoomInfo) com.baidu.homework.livecommon.baseroom.aienterroom
                .data.cache.AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId);
        // Without cached room info, both the list and VideoDirectoryManager are left untouched.
        if (liveAiRoomInfo == null) {
            return;
        }
        boolean isRustError = false;
        logger.e("getCatalogueList", "isRustFullService:" + rustFullService);
        if (rustFullService) {
            // An empty native string counts as a failure and routes to local parsing below.
            String str_ = LcsNativeAPI.getAiCatalogueArrayWrapper();
            List<VideoDirectoryItem> newList = new ArrayList<>();
            if (str_.length() > 0) {
                List<VideoDirectoryItem> list = JsonUtil.getGson().fromJson(str_, new VideoDirectoryTypeToken().getType());
                // The parsed tree replaces the room info's own catalogue, which is later handed to
                // VideoDirectoryManager.
                liveAiRoomInfo.videoDirectoryNew.clear();
                liveAiRoomInfo.videoDirectoryNew.addAll(list);
                // When the first top-level entry has type 1, only the subDir children of every
                // entry are kept and the top-level entries are dropped. Otherwise the list is used
                // as is.
                if (!list.isEmpty() && CollectionsKt.first(list).type == 1) {
                    for (VideoDirectoryItem item : list) {
                        newList.addAll(item.subDir);
                    }
                } else {
                    newList.addAll(list);
                }
                // Ids are renumbered 0, 1, 2 and so on over the flattened list, and
                // lightItemByPlayTime's cut-off depends on this order. Native items keep their own
                // isUnlock values.
                int index = 0;
                for (VideoDirectoryItem item : newList) {
                    item.id = index++;
                }
                newVideoDirectoryList = newList;
                logger.e("getCatalogueList", "rust success");
            } else {
                isRustError = true;
                logger.e("getCatalogueList", "rust error");
            }
        }

        if (isRustError || !rustFullService) {
            // 本地解析目录
            logger.e("getCatalogueList", "by native, isRustError:" + isRustError + " isRustFullService:" + rustFullService);
            // Answer status keyed by interactId, with capacity derived from the status list size
            // and at least 16. A repeated interactId keeps the later entry.
            Map<Long, LiveAiRoomInfo.InteractInitConf.InteractAnswerStatusItem> interactAnswerStatusMap = new LinkedHashMap<>(
                    RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(
                            liveAiRoomInfo.interactInitConf.interactAnswerStatus, 10)), 16));
            for (LiveAiRoomInfo.InteractInitConf.InteractAnswerStatusItem item : liveAiRoomInfo.interactInitConf.interactAnswerStatus) {
                interactAnswerStatusMap.put(item.interactId, item);
            }
            int index = 0;
            if (!liveAiRoomInfo.videoDirectoryNew.isEmpty() && liveAiRoomInfo.videoDirectoryNew.get(0).type == 1) {
                for (LiveAiRoomInfo.VideoDirectoryItem item : liveAiRoomInfo.videoDirectoryNew) {
                    newVideoDirectoryList.addAll(item.subDir);
                }
            } else {
                newVideoDirectoryList.addAll(liveAiRoomInfo.videoDirectoryNew);
            }
            // Locking is sticky. From the first interaction item whose status is locked, that item
            // and every later item, key frames included, are set locked. Items with no status
            // entry inherit the running state.
            int isUnLock = LiveAiRoomInfo.VideoDirectoryItem.UNLOCK_TYPE;
            for (LiveAiRoomInfo.VideoDirectoryItem item : newVideoDirectoryList) {
                if (item.anchorType == LiveAiRoomInfo.VideoDirectoryItem.INTERACT_TYPE) {
                    LiveAiRoomInfo.InteractInitConf.InteractAnswerStatusItem statusItem = interactAnswerStatusMap.get(item.interactId);
                    if (statusItem != null && statusItem.isUnLocked == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
                        isUnLock = LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE;
                    }
                }
                item.isUnlock = isUnLock;
                item.id = index++;
            }
        }

        if (!newVideoDirectoryList.isEmpty()) {
            sVideoDirectoryList = newVideoDirectoryList;
            logger.e("getCatalogueList", "目录数据结果 = " + JsonUtil.getGson().toJson(newVideoDirectoryList));
        } else {
            logger.e("getCatalogueList", "目录数据 为空");
        }
        // Receives the room info's tree even when the flattened list came out empty.
        VideoDirectoryManager.INSTANCE.setVideoDirectoryItems(liveAiRoomInfo.videoDirectoryNew);
    }

    public void clear() {
        sVideoDirectoryList.clear();
    }

    public static final AiDirectoryManager INSTANCE = new AiDirectoryManager();

    private AiDirectoryManager() {
    }

    /**
     * Subclassing TypeToken keeps the generic List element type at runtime, so Gson can build
     * VideoDirectoryItem objects from the native JSON.
     */
    private static final class VideoDirectoryTypeToken extends TypeToken<List<? extends VideoDirectoryItem>> {
        VideoDirectoryTypeToken() {
        }
    }

}
