/*
 * Defines the live classroom's catalogue of analytics events, plus two shortcuts that log through
 * EventTracker2. Each public static field is one LiveEvent built from a Chinese display label and
 * an event code string. Some fields add a third argument taken from EventTracker2, either its
 * deviceTestPageShow or its imageSignInShown field. The whole catalogue is built once, top to
 * bottom, when the class is first initialized, and the first call to either helper also triggers
 * that. Neither helper reads any field of this class: both pass EventTracker2.deviceTestPageShow
 * to EventTracker2.logEvent, so there is no instance state and no required call order.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * A static-only holder: nothing here creates an instance, and every member is reached through the
 * class name. The fields are static but not final, so each refers to one shared object while the
 * class is loaded, and an assignment made anywhere would change what every later reader gets.
 * Several field names here also exist on EventTracker2, such as deviceTestPageShow and
 * imageSignInShown. Inside this class the simple name resolves to the local LiveEvent field, which
 * is why every use of the tracker's version is written with the EventTracker2 qualifier.
 */
public class LiveStatEvents {

    /**
     * Logs one key/value pair under EventTracker2.deviceTestPageShow, whatever the caller is
     * doing. No LiveEvent from this class is involved, so the recorded event is fixed and only the
     * pair varies. Key and value are forwarded unchanged, with no check here for null or empty
     * strings; how those are handled is decided inside EventTracker2.logEvent. For example,
     * logEvent("step", "camera") becomes a three-argument tracker call whose first argument is the
     * tracker's own deviceTestPageShow and whose last two are "step" and "camera".
     */
    public static void logEvent(String key, String value) {
        // The qualifier is what makes this work. Written as plain deviceTestPageShow, the argument
        // would resolve to this class's LiveEvent field declared below, which carries the
        // device-check page label and code YK_N293_0_1. That would change which object is handed
        // to the tracker, and which logEvent overload is chosen.
        EventTracker2.logEvent(EventTracker2.deviceTestPageShow, key, value);
    }

    /**
     * Records the same fixed event as logEvent but attaches no key/value pair, using the
     * single-argument EventTracker2.logEvent overload. Use it when there is nothing to attach;
     * logEvent is the variant that carries a pair. Calling either helper first initializes this
     * class, which builds every LiveEvent field below before the call itself runs.
     */
    public static void logDefaultEvent() {
        // As in logEvent, the EventTracker2 prefix selects the tracker's field rather than this
        // class's LiveEvent of the same name. Removing the prefix changes which object is logged.
        EventTracker2.logEvent(EventTracker2.deviceTestPageShow);
    }

    /**
     * 设备检测:页面展示
     */

    public static LiveEvent deviceTestPageShow = new LiveEvent("设备检测:页面展示", "YK_N293_0_1");

    /**
     * Camera-on button of the device-check screen, code YK_N293_1_2. Like deviceTestPageShow and
     * deviceDetect, it uses the two-argument constructor, with only a label and a code and no
     * EventTracker2 field. Its code begins with YK_N293, the prefix shared by all device-check
     * events in this class. The curly quotation marks inside the label are ordinary characters of
     * the string and are passed along as they are.
     */
    public static LiveEvent deviceTestCameraOpenButton = new LiveEvent("设备检测:“开启摄像头”按钮",
            "YK_N293_1_2");

    /**
     * Microphone counterpart of the camera-button event, code YK_N293_2_2. The two differ only in
     * label and code, so a caller that picks the wrong field still compiles and simply records
     * under the other code; the field name is the only guard.
     */
    public static LiveEvent deviceTestMicOpenButton = new LiveEvent("设备检测:“开启麦克风”按钮",
            "YK_N293_2_2");

    /**
     * Close button of the device-check screen, code YK_N293_3_2. The declaration is split over two
     * lines only for width. Label and code are still two separate constructor arguments, label
     * first and code second, the order every field in the class uses.
     */
    public static LiveEvent deviceTestCloseButton = new LiveEvent("设备检测:“关闭”按钮",
            "YK_N293_3_2");

    /**
     * 组队：页面加载成功
     */
    public static LiveEvent teamPageLoaded = new LiveEvent("组队：页面加载成功", "YK_N300_0_1");

    /**
     * Button that enters the classroom from the team page, code YK_N300_2_2. It shares the YK_N300
     * prefix with teamPageLoaded, teamNoviceGuide and teamNoviceGuideSkip, so all team-page events
     * can be picked out by that prefix. This field and teamPageLoaded use the two-argument form,
     * while the novice-guide pair pass EventTracker2.deviceTestPageShow as a third argument.
     */
    public static LiveEvent teamEnterClassButton = new LiveEvent("组队：“进入教室”按钮", "YK_N300_2_2");

    /**
     * 组队迟到：页面加载成功
     */
    public static LiveEvent lateTeamPageLoaded = new LiveEvent("组队迟到：页面加载成功", "YK_N301_0_1");

    /**
     * Late-arrival version of the team page's enter-classroom button, code YK_N301_1_2, paired
     * with lateTeamPageLoaded under the YK_N301 prefix. The late-team events keep codes separate
     * from the on-time team events. Logging teamEnterClassButton in place of this field would
     * therefore record a late student's click under the on-time page's code.
     */
    public static LiveEvent lateTeamEnterClassButton = new LiveEvent("组队迟到：“进入教室”按钮", "YK_N301_1_2");

    /**
     * 下载页：页面加载成功
     */
    public static LiveEvent downloadPageLoaded = new LiveEvent("下载页：页面加载成功", "YK_N298_0_1");

    /**
     * 下载页：下载成功
     */
    public static LiveEvent downloadSuccess = new LiveEvent("下载页：下载成功", "YK_N298_5_1");

    /**
     * 下载页：下载失败
     */
    public static LiveEvent downloadFailed = new LiveEvent("下载页：下载失败", "YK_N298_6_1");

    /**
     * 下载页：下载失败页“刷新”按钮
     */
    public static LiveEvent downloadFailedRefreshButton = new LiveEvent("下载页：下载失败页“刷新”按钮",
            "YK_N298_1_1");

    /**
     * 下载页：解压失败页“刷新”按钮
     */
    public static LiveEvent unzipFailedRefreshButton = new LiveEvent("下载页：解压失败页“刷新”按钮",
            "YK_N298_2_1");

    /**
     * 下载页：请求接口失败页“刷新”按钮
     */
    public static LiveEvent requestFailedRefreshButton = new LiveEvent("下载页：请求接口失败页“刷新”按钮",
            "YK_N298_3_1");

    /**
     * 下载页：下载课件-返回弹窗展现
     */
    public static LiveEvent coursewareDownloadBackDialogShown = new LiveEvent("下载页：下载课件-返回弹窗展现",
            "YK_N298_4_1");

    /**
     * 下载页：下载课件-返回弹，点击退出
     */
    public static LiveEvent coursewareDownloadBackDialogExit = new LiveEvent(
            "下载页：下载课件-返回弹，点击退出", "YK_N298_4_2");


    /**
     * 跳过签到-展示“签到成功”
     */
    public static LiveEvent skipSignInSuccessShown = new LiveEvent("跳过签到-展示“签到成功”", "DU8_012");

    /**
     * 跳过分组-展示“已为您自动分组”
     */
    public static LiveEvent skipGroupingShown = new LiveEvent("跳过分组-展示“已为您自动分组”",
            "DU8_013");

    /**
     * 下载页：切换CDN
     */
    public static LiveEvent switchCdn = new LiveEvent("下载页：切换CDN", "DU8_014");

    /**
     * 下载页：MD5校验失败
     */
    public static LiveEvent md5CheckFailed = new LiveEvent("下载页：MD5校验失败", "EOA_001");

    /**
     * 下载页手机空间不足提示弹窗展现
     */
    public static LiveEvent lowStorageDialogShown = new LiveEvent("下载页手机空间不足提示弹窗展现", "YK_N298_7_1");

    /**
     * 下载页可用空间不足提示弹窗展现
     */
    public static LiveEvent insufficientSpaceDialogShown = new LiveEvent("下载页可用空间不足提示弹窗展现",
            "YK_N298_8_1");

    /**
     * 下载页可用空间不足退出直播间点击
     */
    public static LiveEvent insufficientSpaceExitClick = new LiveEvent("下载页可用空间不足退出直播间点击",
            "YK_N298_8_2");

    /**
     * 下载页缓存清理成功展现
     */
    public static LiveEvent cacheCleanupSuccessShown = new LiveEvent("下载页缓存清理成功展现", "YK_N298_9_1");

    /**
     * 直播间蒙层-倍速
     */
    public static LiveEvent liveMaskSpeed = new LiveEvent("直播间蒙层-倍速", "YK_N294_83_2");

    /**
     * 回放进度条开始拖动时间-结束时间
     */
    public static LiveEvent playbackNodeInteractionType = new LiveEvent(
            "回放进度条开始拖动时间-结束时间", "YK_N294_84_2");

    /**
     * 单次点击进度条时间（回放进度时间）
     */
    public static LiveEvent playbackSeekStartEndTime = new LiveEvent("单次点击进度条时间（回放进度时间）",
            "YK_N294_85_2");

    /**
     * 回放进度条中节点处互动类型
     */
    public static LiveEvent playbackProgressBarNodeInteraction = new LiveEvent("回放进度条中节点处互动类型",
            "YK_N294_86_2");

    /**
     * 普通红包：展现
     */
    public static LiveEvent normalRedPacketShown = new LiveEvent("普通红包：展现", "YK_N294_14_1",
            EventTracker2.deviceTestPageShow);
    /**
     * 普通红包：点击
     */
    public static LiveEvent normalRedPacketClick = new LiveEvent("普通红包：点击", "YK_N294_14_2",
            EventTracker2.deviceTestPageShow);

    /**
     * 普通红包：已领取
     */
    public static LiveEvent normalRedPacketClaimed = new LiveEvent("普通红包：已领取", "YK_N294_15_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 普通红包：领取失败
     */
    public static LiveEvent normalRedPacketClaimFailed = new LiveEvent("普通红包：领取失败",
            "YK_N294_49_1", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包-未领取
     */
    public static LiveEvent speedRedPacketUnclaimed = new LiveEvent("手速红包-未领取", "YK_N294_16_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 手速红包-领取中，第一次点击
     */
    public static LiveEvent speedRedPacketFirstClick = new LiveEvent("手速红包-领取中，第一次点击",
            "YK_E37_36_1", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包-开始倒计时结束，领取中展现
     */
    public static LiveEvent speedRedPacketCountdownEndShown = new LiveEvent(
            "手速红包-开始倒计时结束，领取中展现", "YK_N294_17_2", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包-个人领取结果弹窗：弹窗
     */
    public static LiveEvent speedRedPacketResultDialog = new LiveEvent("手速红包-个人领取结果弹窗：弹窗",
            "YK_N294_18_1", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包领取失败弹窗：弹窗
     */
    public static LiveEvent speedRedPacketClaimFailDialog = new LiveEvent("手速红包领取失败弹窗：弹窗",
            "YK_N294_20_1", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包领取失败弹窗：“重新领取”按钮
     */
    public static LiveEvent speedRedPacketRetryButton = new LiveEvent(
            "手速红包领取失败弹窗：“重新领取”按钮", "YK_N294_21_2", EventTracker2.deviceTestPageShow);

    /**
     * 手速红包-小组领取结果弹窗
     */
    public static LiveEvent speedRedPacketGroupResultDialog = new LiveEvent(
            "手速红包-小组领取结果弹窗", "YK_N294_19_1", EventTracker2.deviceTestPageShow);

    /*************************************红包退出弹窗相关*******************************************************/

    /**
     * 红包退出询问弹窗展现
     */
    public static LiveEvent redPacketExitConfirmShown = new LiveEvent("红包退出询问弹窗展现",
            "YK_N294_77_1", EventTracker2.deviceTestPageShow);

    /**
     * 红包退出询问弹窗退出按钮点击
     */
    public static LiveEvent redPacketExitConfirmExitClick = new LiveEvent("红包退出询问弹窗退出按钮点击",
            "YK_N294_78_2", EventTracker2.deviceTestPageShow);

    /**
     * 口述题：口述题-无录音权限
     */
    public static LiveEvent oralQuestionNoRecordPermission = new LiveEvent("口述题：口述题-无录音权限",
            "YK_N294_50_1");

    /**
     * 口述题：开启权限
     */
    public static LiveEvent oralQuestionEnablePermission = new LiveEvent("口述题：开启权限",
            "YK_N294_49_1");

    /**
     * 口述题：toast展示
     */
    public static LiveEvent oralQuestionToastShown = new LiveEvent("口述题：toast展示",
            "YK_N294_43_1");

    /**
     * 权限：引导权限申请及建议-摄像头-展现
     */
    public static LiveEvent permissionGuideCameraShown = new LiveEvent(
            "权限：引导权限申请及建议-摄像头-展现", "YK_N294_55_1", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请及建议-摄像头-点击
     */
    public static LiveEvent permissionGuideCameraClick = new LiveEvent(
            "权限：引导权限申请及建议-摄像头-点击", "YK_N294_56_2", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请-摄像头-展现
     */
    public static LiveEvent permissionGuideCameraRequestShown = new LiveEvent(
            "权限：引导权限申请-摄像头-展现", "YK_N294_57_1", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请-摄像头-点击
     */
    public static LiveEvent permissionGuideCameraRequestClick = new LiveEvent(
            "权限：引导权限申请-摄像头-点击", "YK_N294_58_2", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请及建议-麦克风-展现
     */
    public static LiveEvent permissionGuideMicShown = new LiveEvent(
            "权限：引导权限申请及建议-麦克风-展现", "YK_N294_59_1", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请及建议-麦克风-点击
     */
    public static LiveEvent permissionGuideMicClick = new LiveEvent(
            "权限：引导权限申请及建议-麦克风-点击", "YK_N294_60_2", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请-麦克风-展现
     */
    public static LiveEvent permissionGuideMicRequestShown = new LiveEvent(
            "权限：引导权限申请-麦克风-展现", "YK_N294_61_1", EventTracker2.deviceTestPageShow);

    /**
     * 权限：引导权限申请-麦克风-点击
     */
    public static LiveEvent permissionGuideMicRequestClick = new LiveEvent(
            "权限：引导权限申请-麦克风-点击", "YK_N294_62_2", EventTracker2.deviceTestPageShow);

    /**
     * 组队页新手引导-跳过
     */
    public static LiveEvent teamNoviceGuideSkip = new LiveEvent("组队页新手引导-跳过",
            "YK_N300_3_2", EventTracker2.deviceTestPageShow);

    /**
     * Display of the team page's novice guide, code YK_N300_1_1. The skip action of the same guide
     * is teamNoviceGuideSkip, just above, with code YK_N300_3_2. Both use the three-argument
     * constructor with EventTracker2.deviceTestPageShow as the third value. This field has no doc
     * comment of its own; the one directly above it belongs to the skip event.
     */
    public static LiveEvent teamNoviceGuide = new LiveEvent("组队页新手引导",
            "YK_N300_1_1", EventTracker2.deviceTestPageShow);

    /**
     * 课中-宝箱-未打开
     */
    public static LiveEvent chestUnopened = new LiveEvent("课中-宝箱-未打开", "YK_N294_33_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 课中-宝箱-已打开
     */
    public static LiveEvent chestOpened = new LiveEvent("课中-宝箱-已打开", "YK_N294_34_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 拍照签到页：展现
     */
    public static LiveEvent photoConfirmPageShown = new LiveEvent("拍照签到页展现",
            "YK_N296_1_1", EventTracker2.imageSignInShown);

    /**
     * 离开教室弹窗“离开”按钮点击
     */
    public static LiveEvent leaveClassDialogLeaveClick = new LiveEvent(
            "离开教室弹窗离开按钮点击", "YK_N294_1_2", EventTracker2.deviceTestPageShow);

    /**
     * 进入到直播间
     */
    public static LiveEvent enterLiveRoom = new LiveEvent("进入到直播间", "YK_N294_0_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 课程主页-宝箱-已打开
     */
    public static LiveEvent courseHomeChestOpened = new LiveEvent("课程主页-宝箱-已打开",
            "YK_N122_30_1");

    /**
     * 直播间-页面去了外太空
     */
    public static LiveEvent liveRoomOuterSpace = new LiveEvent("直播间-页面去了外太空",
            "YK_N294_103_1", EventTracker2.deviceTestPageShow);

    /**
     * 离开教室弹窗展现
     */
    public static LiveEvent leaveClassDialogShown = new LiveEvent("离开教室弹窗展现",
            "YK_N294_1_1", EventTracker2.deviceTestPageShow);

    /**
     * 帮助中心'黑屏/卡顿'点击
     */
    public static LiveEvent helpCenterBlackScreenClick = new LiveEvent("帮助中心-黑屏/卡顿点击",
            "YK_N294_94_2", EventTracker2.deviceTestPageShow);

    /**
     * 课件加载完成状态
     */
    public static LiveEvent coursewareLoadedState = new LiveEvent("课件加载完成状态",
            "YK_E37_127_1", EventTracker2.deviceTestPageShow);

    /**
     * 帮助中心-强制结束点击
     */
    public static LiveEvent helpCenterForceEndClick = new LiveEvent("帮助中心-强制结束点击",
            "YK_N294_95_2", EventTracker2.deviceTestPageShow);

    /**
     * 帮助中心-使用灾备课件点击
     */
    public static LiveEvent helpCenterBackupCoursewareClick = new LiveEvent(
            "帮助中心-使用灾备课件点击", "YK_N294_96_2", EventTracker2.deviceTestPageShow);


    /**
     * 切换课件-退出教室确定按钮
     */
    public static LiveEvent photoSignInShown = new LiveEvent("切换课件-退出教室确定按钮",
            "YK_N294_97_1", EventTracker2.deviceTestPageShow);

    /**
     * 拍照签到页点击拍一张按钮
     */
    public static LiveEvent photoSignInTakeButtonClick = new LiveEvent("拍照签到页点击拍一张按钮",
            "YK_N296_2_2", EventTracker2.imageSignInShown);

    /**
     * 拍照签到页照片确认页展现
     */
    public static LiveEvent signInCameraPermissionDialog = new LiveEvent("拍照签到页照片确认页展现",
            "YK_N296_4_1", EventTracker2.imageSignInShown);

    /**
     * 拍照签到页照片确认页签到按钮
     */
    public static LiveEvent imageSignInShown = new LiveEvent("拍照签到页照片确认页签到按钮",
            "YK_N296_5_2", EventTracker2.imageSignInShown);

    /**
     * 形象签到页展现
     */
    public static LiveEvent photoConfirmSignInClick = new LiveEvent("形象签到页展现",
            "YK_N297_0_1", EventTracker2.imageSignInShown);

    /**
     * 形象签到页点击签到
     */
    public static LiveEvent imageSignInClick = new LiveEvent("形象签到页点击签到",
            "YK_N297_1_2", EventTracker2.imageSignInShown);

    /**
     * 签到结果页展现
     */
    public static LiveEvent signInResultShown = new LiveEvent("签到结果页展现",
            "YK_N299_0_1", EventTracker2.imageSignInShown);

    /**
     * 签到引导权限申请开启摄像头弹窗
     */
    public static LiveEvent photoSignInCartoonButtonClick = new LiveEvent(
            "签到引导权限申请开启摄像头弹窗", "YK_N296_6_1", EventTracker2.imageSignInShown);

    /**
     * 签到引导权限申请开启摄像头弹窗去开启
     */
    public static LiveEvent signInCameraPermissionDialogGoEnable = new LiveEvent(
            "签到引导权限申请开启摄像头弹窗去开启", "YK_N296_7_2", EventTracker2.imageSignInShown);

    /**
     * 拍照签到页卡通形象签到按钮点击
     */
    public static LiveEvent photoConfirmCartoonButtonClick = new LiveEvent("拍照签到页卡通形象签到按钮点击",
            "YK_N296_8_2", EventTracker2.imageSignInShown);


    /**
     * 照片确认页卡通形象签到按钮点击
     */
    public static LiveEvent retakeButtonClick = new LiveEvent("照片确认页卡通形象签到按钮点击",
            "YK_N296_10_2", EventTracker2.imageSignInShown);

    /**
     * 重拍按钮点击
     */
    public static LiveEvent signInResultNextButtonClick = new LiveEvent("重拍按钮点击",
            "YK_N296_9_2", EventTracker2.imageSignInShown);

    /**
     * 形象签到页拍照签到按钮点击
     */
    public static LiveEvent imageSignInPhotoButtonClick = new LiveEvent("形象签到页拍照签到按钮点击",
            "YK_N296_11_2", EventTracker2.imageSignInShown);

    /**
     * 签到结果页下一步按钮
     */
    public static LiveEvent liveMaskHelpCenter = new LiveEvent("签到结果页下一步按钮",
            "YK_N299_1_2", EventTracker2.imageSignInShown);

    /**
     * 直播蒙层-帮助中心
     */
    public static LiveEvent liveMaskEyeCare = new LiveEvent("直播蒙层-帮助中心",
            "YK_N294_65_2", EventTracker2.deviceTestPageShow);

    //直播蒙层-护眼模式
    public static LiveEvent trafficCheckDialogContinueClick = new LiveEvent("直播蒙层-护眼模式",
            "YK_N294_66_2", EventTracker2.deviceTestPageShow);

    //直播蒙层-截图
    public static LiveEvent liveMaskScreenshot = new LiveEvent("直播蒙层-截图",
            "YK_N294_67_2", EventTracker2.deviceTestPageShow);

    //直播蒙层-全屏
    public static LiveEvent liveMaskFullscreen = new LiveEvent("直播蒙层-全屏",
            "YK_N294_68_2", EventTracker2.deviceTestPageShow);

    /**
     * 流量检测弹窗-展现成功
     */
    public static LiveEvent trafficCheckDialogShownSuccess = new LiveEvent("流量检测弹窗-展现成功",
            "YK_N294_63_1", EventTracker2.deviceTestPageShow);

    /**
     * 流量检测弹窗-点击继续
     */
    public static LiveEvent toolbarTurboMode = new LiveEvent("流量检测弹窗-点击继续",
            "YK_N294_64_2", EventTracker2.deviceTestPageShow);

    /**
     * 一课_APP_网络加载中loading展现_页面_展现
     */
    public static LiveEvent appNetworkLoadingShown = new LiveEvent("一课_APP_网络加载中loading展现_页面_展现",
            "YK_N328_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 工具栏-极速模式
     */
    public static LiveEvent newCourseMarketingDialogShown = new LiveEvent("工具栏-极速模式",
            "YK_N294_87_2", EventTracker2.deviceTestPageShow);

    /**
     * 拉新课程营销弹窗-展现
     */
    public static LiveEvent courseRecommendFloatButtonShown = new LiveEvent("拉新课程营销弹窗-展现",
            "YK_N294_80_1", EventTracker2.deviceTestPageShow);

    /**
     * 课程推荐悬浮按钮-展现
     */
    public static LiveEvent realNameDialogShown = new LiveEvent("课程推荐悬浮按钮-展现",
            "YK_N294_82_1", EventTracker2.deviceTestPageShow);

    /**
     * 课程推荐悬浮按钮-点击
     */
    public static LiveEvent courseRecommendFloatButtonClick = new LiveEvent("课程推荐悬浮按钮-点击",
            "YK_N294_82_2", EventTracker2.deviceTestPageShow);

    /**
     * 真名提示弹窗-展现
     */
    public static LiveEvent realNameDialogConfirmClick = new LiveEvent("真名提示弹窗-展现",
            "YK_N294_98_1", EventTracker2.deviceTestPageShow);

    /**
     * 真名提示弹窗-确认-点击
     */
    public static LiveEvent realNameDialogLaterClick = new LiveEvent("真名提示弹窗-确认-点击",
            "YK_N294_99_2", EventTracker2.deviceTestPageShow);

    /**
     * 真名提示弹窗-暂不-点击
     */
    public static LiveEvent useX5Kernel = new LiveEvent("真名提示弹窗-暂不-点击",
            "YK_N294_100_2", EventTracker2.deviceTestPageShow);

    /**
     * 真名提示弹窗-关闭-点击
     */
    public static LiveEvent realNameDialogCloseClick = new LiveEvent("真名提示弹窗-关闭-点击",
            "YK_N294_101_2", EventTracker2.deviceTestPageShow);

    /**
     * 设备检测
     */
    public static LiveEvent deviceDetect = new LiveEvent("设备检测", "YK_N293_4_1");

    /**
     * 使用x5内核
     */
    public static LiveEvent coursewareReadyCallbackTime = new LiveEvent("使用x5内核",
            "YK_PPTVIEW_USE_X5");

    /**
     * 进入直播间后CoursewareReady回调时间
     */
    public static LiveEvent appDeviceNotSupportedHint = new LiveEvent(
            "进入直播间后CoursewareReady回调时间", "YK_N325_3_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 进入直播间后没有回调
     */
    public static LiveEvent noCallbackAfterEnterLiveRoom = new LiveEvent(
            "进入直播间后没有回调", "YK_N325_3_3", EventTracker2.deviceTestPageShow);

    /**
     * 一课app_进入教室_设备不支持提示
     */
    public static LiveEvent appDeviceNotRecommendedHint = new LiveEvent(
            "一课app_进入教室_设备不支持提示", "YK_N293_5_1", EventTracker2.deviceTestPageShow);

    /**
     * 一课app_进入教室_设备不推荐提示
     */
    public static LiveEvent autoEnableTurboModeHint = new LiveEvent(
            "一课app_进入教室_设备不推荐提示", "YK_N294_177_3", EventTracker2.deviceTestPageShow);

    /**
     * 一课app_进入教室_自动开启极速模式提示
     */
    public static LiveEvent danmakuSpeakButtonClick = new LiveEvent(
            "一课app_进入教室_自动开启极速模式提示", "YK_N293_7_1", EventTracker2.deviceTestPageShow);

    /**
     * 弹幕点击说话”按钮
     */
    public static LiveEvent quickInteractionClick = new LiveEvent("弹幕点击说话”按钮",
            "YK_N294_111_2", EventTracker2.deviceTestPageShow);

    /**
     * 快捷互动”点击
     */
    public static LiveEvent danmakuRecordingOverlay = new LiveEvent("快捷互动”点击",
            "YK_N294_112_2", EventTracker2.deviceTestPageShow);

    /**
     * “弹幕录音中”浮层
     */
    public static LiveEvent danmakuRecordingCancelButton = new LiveEvent("“弹幕录音中”浮层",
            "YK_N294_113_1", EventTracker2.deviceTestPageShow);

    /**
     * “弹幕录音中”取消按钮
     */
    public static LiveEvent danmakuSendSuccessToast = new LiveEvent("“弹幕录音中”取消按钮",
            "YK_N294_113_2", EventTracker2.deviceTestPageShow);

    /**
     * “弹幕发送成功toast
     */
    public static LiveEvent danmakuSendFailToast = new LiveEvent("“弹幕发送成功toast",
            "YK_N294_114_1", EventTracker2.deviceTestPageShow);

    /**
     * “弹幕发送失败toast
     */
    public static LiveEvent liveLecturerPickMe = new LiveEvent("“弹幕发送失败toast",
            "YK_N294_115_1", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_弹幕设置按钮
     */
    public static LiveEvent liveTeacherOnlyButtonClick = new LiveEvent("“直播间_弹幕设置按钮",
            "YK_N294_116_2", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_只看老师按钮点击
     */
    public static LiveEvent liveDanmakuSettingsButton = new LiveEvent("“直播间_只看老师按钮点击",
            "YK_N294_176_2", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_小讲师_仅上台学生打点
     */
    public static LiveEvent liveLecturerStudentOnlyStage = new LiveEvent(
            "“直播间_小讲师_仅上台学生打点",
            "YK_N294_121_1", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_小讲师_讲台展现
     */
    public static LiveEvent liveLecturerStageShown = new LiveEvent("“直播间_小讲师_讲台展现",
            "YK_N294_122_1", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_小讲师_选我
     */
    public static LiveEvent liveLecturerEndInteraction = new LiveEvent("“直播间_小讲师_选我",
            "YK_N294_122_2", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_小讲师_结束互动
     */
    public static LiveEvent liveLecturerGetOffStage = new LiveEvent(
            "“直播间_小讲师_结束互动", "YK_N294_123_2", EventTracker2.deviceTestPageShow);

    /**
     * “直播间_小讲师_下台样式
     */
    public static LiveEvent voiceDanmakuMicShown = new LiveEvent("“直播间_小讲师_下台样式",
            "YK_N294_124_1", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_麦克风展现
     */
    public static LiveEvent voiceDanmakuSwipeCancel = new LiveEvent("语音弹幕_麦克风展现",
            "YK_N294_157_1", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_长按麦克风
     */
    public static LiveEvent voiceDanmakuLongPressMic = new LiveEvent("语音弹幕_长按麦克风",
            "YK_N294_157_6", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_上滑取消发送
     */
    public static LiveEvent voiceDanmakuSendUnderOneSecond = new LiveEvent("语音弹幕_上滑取消发送",
            "YK_N294_157_4", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_发送小于1秒
     */
    public static LiveEvent voiceDanmakuSubmitResult = new LiveEvent("语音弹幕_发送小于1秒",
            "YK_N294_157_2", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_提交结果
     */
    public static LiveEvent voiceDanmakuRecognitionResult = new LiveEvent("语音弹幕_提交结果",
            "YK_N294_162_1", EventTracker2.deviceTestPageShow);

    /**
     * 语音弹幕_识别结果
     */
    public static LiveEvent aiSdkInitStatus = new LiveEvent("语音弹幕_识别结果",
            "YK_N294_163_1", EventTracker2.deviceTestPageShow);

    /**
     * 新老AI_SDK初始化情况
     */
    public static LiveEvent aiAttentionStatusChangeTrack = new LiveEvent("新老AI_SDK初始化情况",
            "YK_N294_147_0", EventTracker2.deviceTestPageShow);

    /**
     * AI注意力及离席初次及后续状态后变化时进行打点
     */
    public static LiveEvent smartFocusReminderCloseButton = new LiveEvent(
            "AI注意力及离席初次及后续状态后变化时进行打点",
            "YK_N294_147_1", EventTracker2.deviceTestPageShow);

    /**
     * 智能关注提醒弹窗
     */
    public static LiveEvent smartFocusReminderDialog = new LiveEvent("智能关注提醒弹窗",
            "YK_N294_148_3", EventTracker2.deviceTestPageShow);

    /**
     * 智能关注提醒弹窗-关闭按钮
     */
    public static LiveEvent gestureSignalAcceptSuccess = new LiveEvent("智能关注提醒弹窗-关闭按钮",
            "YK_N294_149_2", EventTracker2.deviceTestPageShow);

    /**
     * 手势识别互动-学生端信令接受成功
     */
    public static LiveEvent gestureInteractionRealShown = new LiveEvent(
            "手势识别互动-学生端信令接受成功", "YK_N294_150_1",
            EventTracker2.deviceTestPageShow);

    /**
     * 收到手势识别互动－真实展现
     */
    public static LiveEvent englishNotRecommendedDeviceTrack = new LiveEvent(
            "收到手势识别互动－真实展现", "YK_N294_151_3", EventTracker2.deviceTestPageShow);

    /**
     * 手势识别互动-互动中
     */
    public static LiveEvent groupSpotlightGestureAcceptSuccess = new LiveEvent(
            "手势识别互动-互动中", "YK_N294_152_3", EventTracker2.deviceTestPageShow);

    /**
     * 手势识别互动-识别成功
     */
    public static LiveEvent gestureInteractionInProgress = new LiveEvent(
            "手势识别互动-识别成功", "YK_N294_153_3", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-手势识别互动接收成功
     */
    public static LiveEvent gestureRecognitionSuccess = new LiveEvent("小组亮相-手势识别互动接收成功", "YK_N294_184_1", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-手势识别互动-识别成功
     */
    public static LiveEvent groupSpotlightGestureRecognitionSuccess = new LiveEvent("小组亮相-手势识别互动-识别成功", "YK_N294_185_1", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-手动确认互动接受成功
     */
    public static LiveEvent groupSpotlightManualConfirmAcceptSuccess = new LiveEvent("小组亮相-手动确认互动接受成功", "YK_N294_186_1", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-手动确认确认按钮
     */
    public static LiveEvent groupSpotlightManualConfirmReadyShown = new LiveEvent("小组亮相-手动确认确认按钮", "YK_N294_187_2", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-手动确认准备完成展现
     */
    public static LiveEvent groupSpotlightManualConfirmButton = new LiveEvent("小组亮相-手动确认准备完成展现", "YK_N294_189_1", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-准备页面
     */
    public static LiveEvent groupSpotlightPreparePage = new LiveEvent("小组亮相-准备页面", "YK_N294_188_1", EventTracker2.deviceTestPageShow);

    /**
     * 小组亮相-全员准备完成
     */
    public static LiveEvent decimalNotRecommendedDeviceTrack = new LiveEvent("小组亮相-全员准备完成", "YK_N294_190_1", EventTracker2.deviceTestPageShow);

    /**
     * 小数不推荐设备打点
     */
    public static LiveEvent connectFailToast = new LiveEvent("小数不推荐设备打点", "YK_N325_5_1", EventTracker2.deviceTestPageShow);

    /**
     * 小英不推荐设备打点
     */
    public static LiveEvent videoFrameShown = new LiveEvent("小英不推荐设备打点", "YK_N325_6_1", EventTracker2.deviceTestPageShow);

    /**
     * 视频框的展现
     */
    public static LiveEvent connectSuccess = new LiveEvent("视频框的展现", "YK_N354_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 老师正在与你连接中toast提示
     */
    public static LiveEvent teacherConnectingToast = new LiveEvent("老师正在与你连接中toast提示", "YK_N355_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 连麦成功
     */
    public static LiveEvent permissionDialogShown = new LiveEvent("连麦成功", "YK_N356_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 老师结束了本次连麦toast
     */
    public static LiveEvent videoFrameShrinkClickCount = new LiveEvent("老师结束了本次连麦toast", "YK_N357_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 连麦失败toast提示“网络不给力，连麦失败啦”
     */
    public static LiveEvent permissionDialogCloseClick = new LiveEvent("连麦失败toast提示“网络不给力，连麦失败啦”", "YK_N361_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 视频框点击“缩小”的次数
     */
    public static LiveEvent permissionDialogGoEnableClick = new LiveEvent("视频框点击“缩小”的次数", "YK_N358_0_2", EventTracker2.deviceTestPageShow);

    /**
     * 权限弹窗的展现
     */
    public static LiveEvent liveRoomInitResult = new LiveEvent("权限弹窗的展现", "YK_N359_0_1", EventTracker2.deviceTestPageShow);

    /**
     * 权限弹窗点击“去开启”
     */
    public static LiveEvent blackScreenFunnelLoadStart = new LiveEvent("权限弹窗点击“去开启”", "YK_N359_0_2", EventTracker2.deviceTestPageShow);

    /**
     * 权限弹窗点击“关闭”
     */
    public static LiveEvent teacherEndedConnectToast = new LiveEvent("权限弹窗点击“关闭”", "YK_N360_0_2", EventTracker2.deviceTestPageShow);

    /**
     * 直播间教室初始化结果
     */
    public static LiveEvent blackScreenFunnelCoursewareReady = new LiveEvent("直播间教室初始化结果", "YK_N325_17_1", EventTracker2.deviceTestPageShow);

    /**
     * 黑屏漏斗开始加载
     */
    public static LiveEvent blackScreenFunnelAppReady = new LiveEvent("黑屏漏斗开始加载", "YK_N325_31_1", EventTracker2.deviceTestPageShow);

    /**
     * 黑屏漏斗appready
     */
    public static LiveEvent containerLoadTime = new LiveEvent("黑屏漏斗appready", "YK_N325_28_1", EventTracker2.deviceTestPageShow);

    /**
     * 黑屏漏斗coursewareReady
     */
    public static LiveEvent containerLoadTimeout = new LiveEvent("黑屏漏斗coursewareReady", "YK_N325_29_1", EventTracker2.deviceTestPageShow);

    /**
     * 容器加载时间
     */
    public static LiveEvent uiConfigDownloadSuccess = new LiveEvent("容器加载时间", "C9D_352", EventTracker2.deviceTestPageShow);

    /**
     * 容器加载超时
     */
    public static LiveEvent containerLoadTimeoutRetryRecovered = new LiveEvent("容器加载超时", "C9D_353", EventTracker2.deviceTestPageShow);

    /**
     * 容器加载超时重试后恢复
     */
    public static LiveEvent groupSpotlightAllReady = new LiveEvent("容器加载超时重试后恢复", "C9D_354", EventTracker2.deviceTestPageShow);

    /**
     * ui配置文件下载成功
     */
    public static LiveEvent uiConfigParseSuccess = new LiveEvent("ui配置文件下载成功", "E8A_020", EventTracker2.deviceTestPageShow);

    /**
     * ui配置文件文件解析成功
     */
    public static LiveEvent showPoint = new LiveEvent("ui配置文件文件解析成功", "E8A_021", EventTracker2.deviceTestPageShow);

    /**
     * 接收信令点位
     */
    public static LiveEvent receiveSignalPoint = new LiveEvent("接收信令点位", "E8A_043", EventTracker2.deviceTestPageShow);

    /** 接口请求 (a red bag claim is sent) */
    public static LiveEvent interfaceRequest = new LiveEvent("接口请求", "INTERFACE_REQUEST", EventTracker2.deviceTestPageShow);

    /**
     * 展示点位
     */
    public static LiveEvent showSuccessPoint = new LiveEvent("展示点位", "E8A_044", EventTracker2.deviceTestPageShow);

    /**
     * 参与点位
     */
    public static LiveEvent participatePoint = new LiveEvent("参与点位", "E8A_045", EventTracker2.deviceTestPageShow);

    /**
     * 接口成功
     */
    public static LiveEvent interfaceSuccess = new LiveEvent("接口成功", "E8A_046", EventTracker2.deviceTestPageShow);

    /**
     * 接口失败
     */
    public static LiveEvent interfaceFailure = new LiveEvent("接口失败", "E8A_047", EventTracker2.deviceTestPageShow);

    /**
     * 接收信令点位
     */
    public static LiveEvent receiveSignalPointSecondary = new LiveEvent("接收信令点位", "E8A_048", EventTracker2.deviceTestPageShow);

    /**
     * 展示成功点位
     */
    public static LiveEvent pushPullStreamInitStart = new LiveEvent("展示成功点位", "E8A_049", EventTracker2.deviceTestPageShow);

    /**
     * E8A_031 推拉流开始初始化
     */
    public static LiveEvent pushSuccessRateStart = new LiveEvent("推拉流开始初始化", "E8A_031", EventTracker2.deviceTestPageShow);

    /**
     * E8A_032 推拉流初始化成功
     */
    public static LiveEvent pushPullStreamInitSuccess = new LiveEvent("推拉流初始化成功", "E8A_032", EventTracker2.deviceTestPageShow);

    /**
     * E8A_033 推拉流初始化失败
     */
    public static LiveEvent pushPullStreamInitFail = new LiveEvent("推拉流初始化失败", "E8A_033", EventTracker2.deviceTestPageShow);

    /**
     * E8A_037 推流成功率开始推流
     */
    public static LiveEvent pushSuccessRateSuccess = new LiveEvent("推流成功率开始推流", "E8A_037", EventTracker2.deviceTestPageShow);

    /**
     * E8A_038 推流成功率推流成功
     */
    public static LiveEvent pushSuccessRateFail = new LiveEvent("推流成功率推流成功", "E8A_038", EventTracker2.deviceTestPageShow);

    /**
     * E8A_039 推流成功率推流失败
     */
    public static LiveEvent playSuccessRateFirstFrame = new LiveEvent("推流成功率推流失败", "E8A_039", EventTracker2.deviceTestPageShow);

    /**
     * E8A_040 播放成功率开始播放
     */
    public static LiveEvent playSuccessRateStart = new LiveEvent("播放成功率开始播放", "E8A_040", EventTracker2.deviceTestPageShow);

    /**
     * E8A_041 播放成功率播放首帧
     */
    public static LiveEvent playSuccessRatePlayError = new LiveEvent("播放成功率播放首帧", "E8A_041", EventTracker2.deviceTestPageShow);

    /**
     * E8A_042 播放成功率播放报错
     */
    public static LiveEvent mainStreamSdkCrash = new LiveEvent("播放成功率播放报错", "E8A_042", EventTracker2.deviceTestPageShow);

    /**
     * 主要流媒体sdk发生崩溃
     */
    public static LiveEvent mainLiveCourseCrash = new LiveEvent("主要流媒体sdk发生崩溃", "C9D_365", EventTracker2.deviceTestPageShow);

    /**
     * 主要直播课发生崩溃
     */
    public static LiveEvent streamRaiseHandFail = new LiveEvent("主要直播课发生崩溃", "C9D_364", EventTracker2.deviceTestPageShow);

    /**
     * 次要直播课发生崩溃
     */
    public static LiveEvent secondaryLiveCourseCrash = new LiveEvent("次要直播课发生崩溃", "C9D_367", EventTracker2.deviceTestPageShow);

    /**
     * 次要流媒体sdk发生崩溃
     */
    public static LiveEvent secondaryStreamSdkCrash = new LiveEvent("次要流媒体sdk发生崩溃", "C9D_368", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_展现
     */
    public static LiveEvent voiceConnectFeatureShown = new LiveEvent("语音连麦功能_展现", "F3J_001", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_有权限后的点击
     */
    public static LiveEvent voiceConnectClickAfterPermission = new LiveEvent("语音连麦功能_有权限后的点击", "F3J_002", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_流媒体举手成功
     */
    public static LiveEvent streamRaiseHandSuccess = new LiveEvent("语音连麦功能_流媒体举手成功", "F3J_003", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_流媒体举手失败
     */
    public static LiveEvent backendRaiseHandFail = new LiveEvent("语音连麦功能_流媒体举手失败", "F3J_004", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_调用后端接口上报举手状态成功
     */
    public static LiveEvent backendRaiseHandSuccess = new LiveEvent("语音连麦功能_调用后端接口上报举手状态成功", "F3J_005", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_调用后端接口上报举手状态失败
     */
    public static LiveEvent backendRaiseHandFail2 = new LiveEvent("语音连麦功能_调用后端接口上报举手状态失败", "F3J_006", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_自己被连麦开始调用流媒体接口推流
     */
    public static LiveEvent selfConnectedStartPushStream = new LiveEvent("语音连麦功能_自己被连麦开始调用流媒体接口推流", "F3J_007", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_自己被连麦调用流媒体推流接口成功
     */
    public static LiveEvent selfConnectedPushStreamSuccess = new LiveEvent("语音连麦功能_自己被连麦调用流媒体推流接口成功", "F3J_008", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_自己被连麦调用流媒体推流接口成功失败
     */
    public static LiveEvent selfConnectedBackendSuccess = new LiveEvent("语音连麦功能_自己被连麦调用流媒体推流接口成功失败", "F3J_009", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_自己被连麦调用后端接口成功
     */
    public static LiveEvent selfConnectedPushStreamFail = new LiveEvent("语音连麦功能_自己被连麦调用后端接口成功", "F3J_010", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_自己被连麦调用后端接口失败
     */
    public static LiveEvent selfConnectedBackendFail = new LiveEvent("语音连麦功能_自己被连麦调用后端接口失败", "F3J_011", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_收到上麦结果信令
     */
    public static LiveEvent receiveOnStageResultSignal = new LiveEvent("语音连麦功能_收到上麦结果信令", "F3J_012", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_上麦结果信令中自己被连麦
     */
    public static LiveEvent onStageResultSelfConnected = new LiveEvent("语音连麦功能_上麦结果信令中自己被连麦", "F3J_013", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_上麦结果信令他人被连麦
     */
    public static LiveEvent onStageResultOthersConnected = new LiveEvent("语音连麦功能_上麦结果信令他人被连麦", "F3J_014", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_下麦信令
     */
    public static LiveEvent offStageSignal = new LiveEvent("语音连麦功能_下麦信令", "F3J_015", EventTracker2.deviceTestPageShow);

    /**
     * 语音连麦功能_结束信令
     */
    public static LiveEvent endSignal = new LiveEvent("语音连麦功能_结束信令", "F3J_016", EventTracker2.deviceTestPageShow);

    /**
     * 重建检查是否恢复
     */
    public static LiveEvent rebuildCheckRestore = new LiveEvent("重建检查是否恢复", "C9D_370", EventTracker2.deviceTestPageShow);

    /**
     * 重建执行直播间恢复逻辑
     */
    public static LiveEvent rebuildExecuteRestoreLogic = new LiveEvent("重建执行直播间恢复逻辑", "C9D_371", EventTracker2.deviceTestPageShow);

    /**
     * 重建直接退出直播间
     */
    public static LiveEvent rebuildDirectExitLiveRoom = new LiveEvent("重建直接退出直播间", "C9D_372", EventTracker2.deviceTestPageShow);

    /**
     * 用户使用画中画功能
     */
    public static LiveEvent userPictureInPicture = new LiveEvent("用户使用画中画功能", "GGG_001", EventTracker2.deviceTestPageShow);

    /**
     * 上台开始前-我要上台按钮
     */
    public static LiveEvent beforeStageStartButton = new LiveEvent("上台开始前-我要上台按钮", "H0H_001", EventTracker2.deviceTestPageShow);

    /**
     * 上台进行中-上台成功
     */
    public static LiveEvent stageEndISpokeDone = new LiveEvent("上台进行中-上台成功", "H0H_002", EventTracker2.deviceTestPageShow);

    /**
     * 上台结束时-我说完了
     */
    public static LiveEvent stageInProgressSuccess = new LiveEvent("上台结束时-我说完了", "H0H_003", EventTracker2.deviceTestPageShow);

    /**
     * 上传视频状态为成功
     */
    public static LiveEvent uploadVideoStatusSuccess = new LiveEvent("上传视频状态为成功", "H0H_004", EventTracker2.deviceTestPageShow);

    /**
     * 开始到上传成功的时间值
     */
    public static LiveEvent uploadStartToSuccessTime = new LiveEvent("开始到上传成功的时间值", "H0H_005", EventTracker2.deviceTestPageShow);

    /**
     * 聊天输入框_发送
     */
    public static LiveEvent chatInputSend = new LiveEvent("聊天输入框_发送", "HVR_002", EventTracker2.deviceTestPageShow);

    /**
     * 具体热词发送
     */
    public static LiveEvent hotWordSend = new LiveEvent("具体热词发送", "HVR_003", EventTracker2.deviceTestPageShow);

    /**
     * 只看老师功能
     */
    public static LiveEvent teacherOnlyFeature = new LiveEvent("只看老师功能", "HVR_004", EventTracker2.deviceTestPageShow);

    /**
     * 快捷选项卡发送
     */
    public static LiveEvent quickOptionCardSend = new LiveEvent("快捷选项卡发送", "HVR_005", EventTracker2.deviceTestPageShow);

    /**
     * 快捷选项卡关闭
     */
    public static LiveEvent quickOptionCardClose = new LiveEvent("快捷选项卡关闭", "HVR_006", EventTracker2.deviceTestPageShow);

    /**
     * 收到视频发言信令
     */
    public static LiveEvent receiveVideoSpeakSignal = new LiveEvent("收到视频发言信令", "J97_001", EventTracker2.deviceTestPageShow);

    /**
     * 结束视频发言信令
     */
    public static LiveEvent endVideoSpeakSignal = new LiveEvent("结束视频发言信令", "J97_002", EventTracker2.deviceTestPageShow);

    /**
     * 课中口播切流素材开始
     */
    public static LiveEvent inClassBroadcastSwitchStart = new LiveEvent("课中口播切流素材开始", "J97_005", EventTracker2.deviceTestPageShow);

    /**
     * 课中口播切流素材结束
     */
    public static LiveEvent inClassBroadcastSwitchEnd = new LiveEvent("课中口播切流素材结束", "J97_006", EventTracker2.deviceTestPageShow);

    /**
     * 新版表扬榜
     */
    public static LiveEvent newPraiseBoard = new LiveEvent("新版表扬榜", "I5I_002", EventTracker2.deviceTestPageShow);

    /**
     * tts播放结果统计
     */
    public static LiveEvent ttsPlayResultStats = new LiveEvent("tts播放结果统计", "I5I_003", EventTracker2.deviceTestPageShow);

    /**
     * 口播切流
     */
    public static LiveEvent broadcastSwitch = new LiveEvent("口播切流", "HVR_007", EventTracker2.deviceTestPageShow);

    /**
     * 点击工具栏-清晰度
     */
    public static LiveEvent toolbarClarityClick = new LiveEvent("点击工具栏-清晰度", "GGG_008", EventTracker2.deviceTestPageShow);

    /**
     * 清晰度推荐切换-toast-点击
     */
    public static LiveEvent clarityRecommendSwitchToastClick = new LiveEvent("清晰度推荐切换-toast-点击", "GGG_009", EventTracker2.deviceTestPageShow);

    /**
     * 清晰度推荐切换-toast-展示
     */
    public static LiveEvent clarityRecommendSwitchToastShown = new LiveEvent("清晰度推荐切换-toast-展示", "GGG_010", EventTracker2.deviceTestPageShow);

    /**
     * 直播间路由router调不到
     */
    public static LiveEvent liveRoomRouterNotFound = new LiveEvent("直播间路由router调不到", "IJ5_004", EventTracker2.deviceTestPageShow);

    /** 退出教室 (a teacher's exit notice confirmed by the student) */
    public static LiveEvent EXIT_ROOM_EVENT = new LiveEvent("退出教室", "EXIT_ROOM_EVENT");

    /** The room's stream player: created, pull result, first frames, push start. */
    public static LiveEvent presenterCreate = new LiveEvent("播放器创建", "PLAYER_PRESENTER_CREATE");
    /**
     * The player events in this block use descriptive upper-case codes with a PLAYER_ prefix
     * instead of the numbered codes used above. All of them use the two-argument constructor, so
     * none carries an EventTracker2 field. Only a label and a code are supplied here, so whether a
     * pull succeeded or failed is not fixed by how this event is built.
     */
    public static LiveEvent pullStreamResult = new LiveEvent("拉流结果", "PLAYER_PULL_STREAM_RESULT");
    /**
     * Success and failure of playback are separate events, PLAYER_PLAY_SUCCESS here and
     * PLAYER_PLAY_FAILURE on the next field, not one event with an outcome value. The class also
     * holds playSuccessRateStart, playSuccessRateFirstFrame and playSuccessRatePlayError with E8A
     * codes. Those are different objects with different codes, so a caller must pick the set whose
     * codes it means to record.
     */
    public static LiveEvent playSuccess = new LiveEvent("播放成功", "PLAYER_PLAY_SUCCESS");
    /**
     * Failure counterpart of playSuccess, code PLAYER_PLAY_FAILURE; its label reads "playback
     * failed". Like every field in this block, it is set in declaration order during class
     * initialization. By the time any helper in this class runs, this field and its neighbours are
     * already non-null.
     */
    public static LiveEvent playFailure = new LiveEvent("播放失败", "PLAYER_PLAY_FAILURE");
    /**
     * First frame received on the pulled stream, code PLAYER_PULLED_FIRST_FRAME. This field and
     * pushedVideoFirstFrame differ by one word in both name and code, PULLED against PUSHED, so
     * they are easy to swap. The labels, 拉流首帧 against 推流首帧, show which direction each one covers.
     */
    public static LiveEvent pulledVideoFirstFrame = new LiveEvent("拉流首帧", "PLAYER_PULLED_FIRST_FRAME");
    /**
     * First frame on the pushed stream, code PLAYER_PUSHED_FIRST_FRAME. Going by their labels,
     * startPush marks the start of pushing and this event marks the first frame after it. Nothing
     * in this class enforces that order, so logging them in sequence is left to whoever logs them.
     */
    public static LiveEvent pushedVideoFirstFrame = new LiveEvent("推流首帧", "PLAYER_PUSHED_FIRST_FRAME");
    /**
     * Start of pushing a stream, code PLAYER_START_PUSH. The class also has
     * pushPullStreamInitStart, pushSuccessRateStart and selfConnectedStartPushStream, each with
     * its own code. Of these, startPush is the only one in the PLAYER_ group and the only one
     * built without an EventTracker2 third argument.
     */
    public static LiveEvent startPush = new LiveEvent("开始推流", "PLAYER_START_PUSH");

    /** Control bar: interactions force-closed, refresh pressed. */
    public static LiveEvent forceCloseInteraction = new LiveEvent("强制结束互动", "TOOLBAR_FORCE_CLOSE_INTERACTION");
    /**
     * Refresh pressed on the control bar, code TOOLBAR_REFRESH_CLICK, grouped with
     * forceCloseInteraction under the TOOLBAR_ prefix. helpCenterForceEndClick, with code
     * YK_N294_95_2, carries a similar force-end label. It and forceCloseInteraction are distinct
     * objects with distinct codes, so one cannot stand in for the other.
     */
    public static LiveEvent toolbarRefreshClick = new LiveEvent("工具栏刷新点击", "TOOLBAR_REFRESH_CLICK");

    /** Chat: only the teacher's comments shown (on/off). */
    public static LiveEvent TEACHER_ONLY_FEATURE = new LiveEvent("只看老师评论", "CHAT_TEACHER_ONLY");
    /**
     * Time of a single tap on the playback progress bar, code PLAYBACK_SINGLE_PROGRESS_CLICK_TIME.
     * It is a different object from playbackSeekStartEndTime, declared earlier, whose label also
     * describes a single progress-bar tap but whose code is YK_N294_85_2. Which field is passed
     * decides which of the two codes gets recorded.
     */
    public static LiveEvent singleProgressClickTime = new LiveEvent("单次进度条点击时间", "PLAYBACK_SINGLE_PROGRESS_CLICK_TIME");
    /**
     * Upper-case alias of the field above. Both names hold the same LiveEvent after
     * initialization, so using either one records PLAYBACK_SINGLE_PROGRESS_CLICK_TIME. The alias
     * compiles only because it comes after singleProgressClickTime: Java rejects reading a static
     * field by simple name before its declaration, so moving this line up would fail to compile.
     * Because the fields are not final, assigning a new object to one name later would leave the
     * other name on the original.
     */
    public static LiveEvent SINGLE_PROGRESS_CLICK_TIME = singleProgressClickTime;
    /**
     * Interaction type at a node on the playback progress bar, code
     * PLAYBACK_NODE_INTERACTION_TYPE. Unlike SINGLE_PROGRESS_CLICK_TIME, this is a new object, not
     * an alias. playbackNodeInteractionType earlier in the class carries YK_N294_84_2 and
     * playbackProgressBarNodeInteraction carries YK_N294_86_2, so these three similarly named
     * fields record under three different codes.
     */
    public static LiveEvent PLAYBACK_NODE_INTERACTION_TYPE = new LiveEvent("回放节点互动类型", "PLAYBACK_NODE_INTERACTION_TYPE");
    /**
     * Start and end times of a drag on the playback bar, code PLAYBACK_SEEK_START_END_TIME. It is
     * a separate object from the camelCase playbackSeekStartEndTime (YK_N294_85_2). The two names
     * differ only in letter-case style, so choosing the wrong one changes the recorded code
     * without any compile error.
     */
    public static LiveEvent PLAYBACK_SEEK_START_END_TIME = new LiveEvent("回放拖动起止时间", "PLAYBACK_SEEK_START_END_TIME");
    /**
     * Confirm click on the exit prompt shown when switching courseware, code
     * SWITCH_COURSEWARE_EXIT_CONFIRM_CLICK. A similar label, 切换课件-退出教室确定按钮, belongs to
     * photoSignInShown with code YK_N294_97_1. A label therefore does not identify an event; the
     * code does. As the last field, this is the final object created during class initialization.
     */
    public static LiveEvent switchCoursewareExitConfirmClick = new LiveEvent("切换课件退出确认点击", "SWITCH_COURSEWARE_EXIT_CONFIRM_CLICK");

}
