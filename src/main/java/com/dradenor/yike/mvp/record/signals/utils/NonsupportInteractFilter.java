/*
 * Handles replay signals whose interact is marked excludeInPlayback == 1 in the room init config
 * for a class and lesson. markNonsupportInteract tags matching messages ahead of time with two ext
 * entries. filterNonsupportSignal later drops tagged messages during playback and shows a toast
 * when the message starts an interact. isNonsupportInteract makes the same decision straight from
 * the config for one message, without tagging it.
 */
package com.dradenor.yike.mvp.record.signals.utils;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 回放中“特殊”的互动题过滤
 */
public class NonsupportInteractFilter {

    private static String logTag = "RecordSignalNonsupportInteract";
    /**
     * filterNonsupportSignal checks only that this key is present; it never reads the value.
     */
    private static String nonsupportPlaybackKey = "_l_NA_interact_nonsupport_playback";
    /**
     * Holds the interactType that the toast and the logs display.
     */
    private static String nonsupportNameKey = "_l_NA_interact_nonsupport_name";

    /**
     * 扫描全部信令event，打标记
     * @param signalMap 所有信令
     * @param classId 课程
     * @param lessonId 场次
     */
    public static void markNonsupportInteract(Map<Long, MediaMessage> signalMap, long classId, long lessonId) {
        if(signalMap == null || signalMap.isEmpty()) {
            return;
        }

        // If there is no config for this class and lesson, or its status list is empty, nothing is
        // tagged.
        TeachingInitroom initRoomCacheValue = InitRoomCache.getInstance().getValue_2(classId, lessonId);
        // 特殊互动题过滤
        if (initRoomCacheValue == null || initRoomCacheValue.interactInitConf.interactAnswerStatus.size() == 0) {
            return;
        }

        List<TeachingInitroom.InteractInitConf.InteractAnswerStatus> filterInteract = initRoomCacheValue.interactInitConf.interactAnswerStatus;

        Set<Map.Entry<Long, MediaMessage>> entries = signalMap.entrySet();
        // Each message is compared against the whole status list. For example, a message with
        // interactId 12 is tagged only if some entry with interactId 12 has excludeInPlayback 1.
        for (Map.Entry<Long, MediaMessage> item : entries) {
            MediaMessage ms = item.getValue();
            long interactId = SignalData.fromVideoSignal(ms).getInteractId();
            for(TeachingInitroom.InteractInitConf.InteractAnswerStatus interactAnswerStatus : filterInteract) {
                if(interactAnswerStatus.interactId == interactId) {
                    if(interactAnswerStatus.excludeInPlayback == 1) {
                        ms.setExt(nonsupportPlaybackKey, true);
                        ms.setExt(nonsupportNameKey, interactAnswerStatus.interactType);

                        SignalLogger.debug(logTag, "打标记--找到不支持回放的互动题信令数据：  " + ms.sig_no + " interactId:" + interactAnswerStatus.interactId + " 互动：" + interactAnswerStatus.interactType);
                        // The scan stops at the first excluded match; a matching entry without the
                        // exclusion does not stop it, so a later duplicate entry can still tag the
                        // message.
                        break;
                    }
                }
            }

        }
    }

    /**
     * 播放信令时，补充处理
     */
    public static boolean filterNonsupportSignal(MediaMessage ms) {

        // This depends on markNonsupportInteract having run; an untagged message returns false.
        if(ms.getExt().containsKey(nonsupportPlaybackKey)) {
            // Only the message that starts an interact shows a toast; other signals of the same
            // interact are dropped silently.
            if (RecordSignalUtil.isInteractStart(ms)) {
                String interactName = (String) ms.getExt().get(nonsupportNameKey);

                ToastUtil.showToast("回放暂不支持" + interactName + "互动哦\n请在直播中参与");
                SignalLogger.debug(logTag, "过滤掉-弹Toast-不支持回放的互动题信令数据：  " + ms.sig_no + " 互动：" + interactName);
            } else {
                String interactName = (String) ms.getExt().get(nonsupportNameKey);
                SignalLogger.debug(logTag, "直接过滤掉--不支持回放的互动题信令数据：  " + ms.sig_no + " 互动：" + interactName);
            }
            // Any tagged message returns true, whether or not a toast was shown.
            return true;
        }

        return false;
    }

    /**
     * 按初始化配置实时判断信令是否为不支持回放的互动
     */
    public static boolean isNonsupportInteract(MediaMessage ms, long classId, long lessonId) {
        // The config is read on every call instead of relying on tags, so this works for messages
        // that never went through markNonsupportInteract.
        TeachingInitroom initRoomCacheValue = InitRoomCache.getInstance().getValue_2(classId, lessonId);
        // 特殊互动题过滤
        if (initRoomCacheValue == null || initRoomCacheValue.interactInitConf.interactAnswerStatus.isEmpty()) {
            return false;
        }

        List<TeachingInitroom.InteractInitConf.InteractAnswerStatus> filterInteract = initRoomCacheValue.interactInitConf.interactAnswerStatus;

        long interactId = SignalData.fromVideoSignal(ms).getInteractId();
        for (TeachingInitroom.InteractInitConf.InteractAnswerStatus interactAnswerStatus : filterInteract) {
            if(interactAnswerStatus.interactId == interactId) {
                if(interactAnswerStatus.excludeInPlayback == 1) {
                    if(RecordSignalUtil.isInteractStart(ms)) {
                        ToastUtil.showToast("回放暂不支持" + interactAnswerStatus.interactType + "互动哦\n请在直播中参与");
                        SignalLogger.debug(logTag, "rust过滤掉-弹Toast-不支持回放的互动题信令数据：  " + ms.sig_no + " 互动：" + interactAnswerStatus.interactType);
                    } else {
                        SignalLogger.debug(logTag, "rust直接过滤掉--不支持回放的互动题信令数据：  " + ms.sig_no + " 互动：" + interactAnswerStatus.interactType);
                    }
                    // Returns at the first matching excluded entry; with no such entry, or no
                    // config, the result is false.
                    return true;
                }
            }
        }

        return false;
    }
}
