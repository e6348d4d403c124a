/*
 * Holds process-wide public static settings for the Cocos interaction runtime and decides whether
 * a room uses the self-built SDK. That decision needs the CocosSdkSwitch to be on and the room's
 * downloaded resource list to hold both required source types, with each step logged through
 * ContainerLog. resetForRoom clears per-lesson download flags and a stored texture preference.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DirectoryManager.DirectoryConfig;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;

import java.io.File;

public class ContainerPolicy {
	
	/**
	 * Computed once at class load as the absolute path of a "runtime" folder under the DATA
	 * directory.
	 */
	public static final String runtimePath = new File(DirectoryManager.getDirectory(DirectoryConfig.DATA), "runtime").getAbsolutePath();

	public static String hash64 = "73dcf3a40b7a1d6b1404b26dbb224615";
	/**
	 * Built once at class initialization from a fixed prefix plus the first six characters of
	 * hash64, so reassigning hash64 later does not change version64.
	 */
	public static String version64 = "2.1.14-64-" + hash64.substring(0, 6);

	public static String hash32 = "66551bd710491db25ec68bc01ec1f712";
	/**
	 * Same derivation for the 32-bit build, from hash32.
	 */
	public static String version32 = "2.1.14-32-" + hash32.substring(0, 6);

	/**
	 * 强制使用Na CocosSDK
	 */
	public static boolean forceNaSdk = false;
	
	/**
	 * 强制使用老的cocos
	 */
	public static boolean forceCocos = false;

	/**
	 * 是否使用压缩贴图格式
	 */
	public static boolean compressTexture = true;

	public static boolean shareRuntime = true;

	public static boolean defaultEnabled = true;

	public static String extraConfig = "";

	public static long lastRefreshTime = 0L;

	/** When the user last quit the download page (ms); 0 when not recorded. */
	public static long downloadPageQuitTime = 0L;

	/** Start the game only when a question arrives (update or reset), not on every resume. */
	public static boolean deferPlay = false;

	public static boolean isDeferPlayEnabled() {
		return deferPlay;
	}

	/** Whether the room runs its Cocos interactions in the self-built runtime. */
	public static boolean shouldUseCocos(long roomId, long lessonId) {
		// The result is exactly that of useSelfResearchSdk, called with the two ids in the same
		// order.
		return useSelfResearchSdk(roomId, lessonId);
	}


	/**
	 * The two download flags are scoped to lessonId, while the compress-texture key is written
	 * globally; the static compressTexture field is left unchanged.
	 */
	public static void resetForRoom(long lessonId) {
		DownloadResourceUtil.setSplitConfigEnabled(lessonId, false);
		DownloadResourceUtil.setNeedDownInClass(lessonId, false);
		KeyValueStore.putBoolean("use_compress_texture_key", false);
	}

    /**
     * 是否使用自研sdk
     *
     * @return true 使用，否则不使用
     */
    public static boolean useSelfResearchSdk(long stuId, long lessonId){
        // Both checks run and log even when the switch is off, because the package check is
        // evaluated before the two results are combined.
        boolean enabled = CocosSdkSwitch.isEnabled();
        ContainerLog.INSTANCE.e("CCM-ContainerOpt", "自研开关下发:" + enabled);
        
        boolean hasCocosPackage = hasCocosPackage(stuId, lessonId);
        ContainerLog.INSTANCE.e("CCM-ContainerOpt", "hasNaCocosPackage:" + hasCocosPackage);

        boolean result = enabled && hasCocosPackage;

        ContainerLog.INSTANCE.e("CCM-ContainerOpt", "是否使用自研sdk:" + result);
        return result;
    }

    /**
     * Qte、NaCpk都存在时，认为有合法的Cpk包
     */
    public static boolean hasCocosPackage(long stuId, long lessonId) {
        boolean hasNaCocosPackage = false;
        boolean hasQte = false;
        // The lookup is keyed by lesson, student and the current file id; a null info or an empty
        // source list leaves both flags false, so the result is false.
        RoomDownInfoList.RoomDownInfo info = DownloadPathHelper.getRoomDownInfo(lessonId, stuId, RoomDownInfoConverter.getCurrentFileId(stuId, lessonId));
        if (info != null && info.sourceList != null && info.sourceList.size() > 0) {
            for (int i = 0; i < info.sourceList.size(); i++) {
                // Each required type only has to appear once anywhere in the list, in any order;
                // the loop always scans the whole list.
                if (info.sourceList.get(i).sourceType == 21) {
                    hasQte = true;
                }
                if (info.sourceList.get(i).sourceType == 83) {
                    hasNaCocosPackage = true;
                }
            }
        }

        ContainerLog.INSTANCE.e("CCM-ContainerOpt", "hasQte:" + hasQte + ",hasNaCpk" + hasNaCocosPackage);

        return hasNaCocosPackage && hasQte;
    }

    public static boolean isScreenOrientationFixed() {
        // True when either landscape or portrait is fixed.
        if (ScreenOrientationUtils.isLandscapeFixed() || ScreenOrientationUtils.isPortraitFixed()) {
            return true;
        } else {
            return false;
        }
    }
}
