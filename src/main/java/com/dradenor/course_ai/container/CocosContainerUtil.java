/*
 * Decides whether an AI lesson should use the self-developed native Cocos runtime by combining a
 * global switch with a check of the room's software package list. isSelfResearchCocosEnabled reads
 * CocosSwitch and then asks hasSourceTypes about type 87. hasSourceTypes reads cached room info
 * from AiRoomInfoRepository. Each public method first lets a patch redirect answer in its place.
 */
package com.dradenor.course_ai.container;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitch;

import java.util.List;

public class CocosContainerUtil {

    /**
     * Redirect read by PatchProxy; when it supports a method, its result is returned and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger logger = new Logger("AICocos容器开关", true);

    private static String tag = "AiCocosContainerUtil";
    /**
     * 判断是否启用 Na Cocos
     */
    public static boolean isSelfResearchCocosEnabled(long class_id, long lessonid) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{class_id, lessonid}, null, changeQuickRedirect, true, 28504, new Class[]{long.class, long.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean cocosSdkEnabled = CocosSwitch.isCocosSdkEnabled();
        logger.e(tag,"ai课 自研开关下发:"+cocosSdkEnabled);

        // Runs even when the switch is off, because it is evaluated before the AND, so both values
        // are always logged.
        boolean hasNaCocosPackage = hasSourceTypes(class_id,lessonid, 87);
        logger.e(tag,"ai课 hasNaCocosPackage:"+hasNaCocosPackage);
        boolean result = cocosSdkEnabled && hasNaCocosPackage;
        logger.e(tag,"ai ke 是否使用自研sdk:"+result);
        return result;
    }


    /**
     * 判断是否存在该包
     */
    public static boolean hasSourceTypes(long class_id, long lessonid, int sourceType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{class_id, lessonid, Integer.valueOf(sourceType)}, null, changeQuickRedirect, true, 28505, new Class[]{long.class, long.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Missing room info or a missing source list yields false, which keeps the native runtime
        // off in isSelfResearchCocosEnabled.
        LiveAiRoomInfo liveRoomInfo = AiRoomInfoRepository.Companion.getRoomInfo(class_id, lessonid);
        if (liveRoomInfo == null) {
            return false;
        }
        if (liveRoomInfo.sourceList == null) {
            return false;
        }
        List<SourceListItem> softwarePackageList = liveRoomInfo.sourceList.softwarePackageList;
        boolean hasSubjectApp = false;
        boolean has21Subject = false;
        // A null or empty list leaves both flags false and so returns false.
        if (softwarePackageList != null && softwarePackageList.size() > 0) {
            for (int i = 0; i < softwarePackageList.size(); i++) {
                // An entry of type 21 must be present as well as the requested type. For example,
                // types [21, 87] with sourceType 87 set both flags and return true, while [87]
                // alone returns false. When sourceType is 21, a single 21 entry sets both flags.
                if (softwarePackageList.get(i).sourceType == 21) {
                    has21Subject = true;
                }
                if (softwarePackageList.get(i).sourceType == sourceType) {
                    hasSubjectApp = true;
                }
            }
        }
        if (!hasSubjectApp || !has21Subject ) {
            return false;
        }
        return true;
    }
}
