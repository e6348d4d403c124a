/*
 * Defines the tracking events the oral video recording flow reports: entering, preview success,
 * upload start and end, and camera switch, each with a display name and event id.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

public class OralVideoRecordEvents {
    public static LiveEvent startRecordEvent = new LiveEvent("口述题：开始进入", "YK_N325_22_1", EventTracker2.EXTRA);
    public static LiveEvent previewSuccessEvent = new LiveEvent("口述题：预览成功", "YK_N325_19_1", EventTracker2.EXTRA);
    public static LiveEvent startUploadEvent = new LiveEvent("口述题：开始上传", "YK_N325_23_1");
    public static LiveEvent uploadEndEvent = new LiveEvent("口述题：上传结束", "YK_N325_20_1");
    public static LiveEvent switchCameraEvent = new LiveEvent("口述题：切换摄像头", "YK_N325_38_1");
}
