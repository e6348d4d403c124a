/*
 * Maps each web-action name to one or more candidate class names, then resolves a name by loading
 * those classes in order and accepting the first whose FeAction annotation carries that same name.
 * findAction and newAction both go through findActionClass, so all three agree on which class a
 * name resolves to. newAction then builds a fresh instance through the no-argument constructor
 * and, for WebAction instances, sets the activity-result flag. The table is filled once in the
 * static initializer and only read afterwards. A name that is in the table can still resolve to
 * null when none of its classes load or carry a matching annotation.
 */
package com.dradenor.annotation;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The name-to-class table of every {@link FeAction} web action, in the way the process actions'
 * finder tables list theirs. Classes are named, not referenced, so an action that is not in the
 * build is simply not found. Where two classes claim one name, the first that loads wins.
 */
public final class FeActionFinder {
    /**
     * Keys are exact action names and each value is the ordered array of candidate class names
     * that findActionClass tries. Only the static initializer writes it, through put, so after
     * class initialization every lookup only reads it.
     */
    private static final Map<String, String[]> ACTIONS = new HashMap<>();

    static {
        // Only strings are stored here, so no action class is loaded when this table is built;
        // each one loads on its first lookup. The order of these calls does not affect lookup
        // because the map is hashed. A listed class is returned only when its FeAction name equals
        // this key, so listing a class under a name it does not declare makes that name resolve to
        // null.
        put("AI_ChangeDeviceVolume", "com.dradenor.highschool.aisdk.actions.SetAudioVolumeAction");
        put("AI_ChangeScreenBrightness", "com.dradenor.highschool.aisdk.actions.SetScreenBrightnessAction");
        put("AI_GetDeviceVolume", "com.dradenor.highschool.aisdk.actions.GetAudioVolumeAction");
        put("AI_GetScreenBrightness", "com.dradenor.highschool.aisdk.actions.GetScreenBrightnessAction");
        put("AI_NetworkSpeed", "com.dradenor.highschool.aisdk.actions.NetworkSpeedAction");
        put("AI_NetworkType", "com.dradenor.highschool.aisdk.actions.NetworkTypeAction");
        // Keys are compared with equals, so case matters: AI_changeBrightnessMode and
        // AI_ChangeDeviceVolume must be requested exactly as written here.
        put("AI_changeBrightnessMode", "com.dradenor.highschool.aisdk.actions.SetBrightnessModeAction");
        put("AI_checkPermission", "com.dradenor.highschool.aisdk.actions.CheckPermissionAction");
        put("AI_checkWindowFlags", "com.dradenor.highschool.aisdk.actions.CheckWindowFlagsAction");
        put("AI_checkWriteSettingsState", "com.dradenor.highschool.aisdk.actions.CheckWriteSettingAction");
        put("AI_configWindowFlags", "com.dradenor.highschool.aisdk.actions.ConfigWindowFlagsAction");
        put("AI_getBrightnessMode", "com.dradenor.highschool.aisdk.actions.GetBrightnessModeAction");
        put("AI_getHighSchoolAISdkVersionAction", "com.dradenor.highschool.aisdk.actions.GetHighSchoolAISdkVersionAction");
        put("AI_gotoAppSettings", "com.dradenor.highschool.aisdk.actions.OpenAppSettingAction");
        put("AI_gotoWriteSettings", "com.dradenor.highschool.aisdk.actions.OpenWriteSettingAction");
        put("AI_requestPermission", "com.dradenor.highschool.aisdk.actions.RequestPermissionAction");
        put("AI_saveToAlbum", "com.dradenor.highschool.aisdk.actions.SaveToAlbumAction");
        put("AppReady", "com.dradenor.yike.mvp.plugin.ppt.action.PPTAppReadyWebAction");
        put("CoursewareAreaClicked", "com.dradenor.yike.mvp.actions.CoursewareAreaClickedWebAction");
        put("CoursewareControl", "com.dradenor.yike.mvp.actions.HalfCourseWareVisibleControlWebAction");
        put("corebusInteractResult", "com.dradenor.yike.mvp.actions.CorebusInteractResultAction");
        put("CoursewareReady", "com.dradenor.yike.mvp.plugin.ppt.action.PPTCoursewareReadyWebAction");
        put("FileAppend", "com.dradenor.yike.mvp.actions.PPTFileAppendWebAction");
        put("FileDelete", "com.dradenor.yike.mvp.actions.PPTFileDeleteWebAction");
        put("FileRead", "com.dradenor.yike.mvp.actions.PPTFileReadWebAction");
        put("GetDrawImage", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.GetDrawImageAction");
        put("GetGroupUserInfo", "com.dradenor.yike.mvp.actions.GetGroupUserInfoAction");
        put("GetLocalStorage", "com.dradenor.yike.mvp.actions.PPTGetLocalStorageWebAction");
        put("HDAvatarLocate", "com.dradenor.yike.mvp.hx.interact1vn.actions.HDAvatarLocateAction");
        put("HDControlMike", "com.dradenor.yike.mvp.actions.HDMuteTeacherAudio");
        put("HDEndOnStageAnswer", "com.dradenor.yike.mvp.actions.HDEndOnStageAnswerAction");
        put("HDEndRecord", "com.dradenor.yike.mvp.actions.HxStopRecord");
        put("HDGetCommonParams", "com.dradenor.yike.mvp.actions.HDGetCommonParamsAction");
        put("HDMakeInteractFullScreen", "com.dradenor.yike.mvp.actions.HDMakeInteractFullScreenAction");
        put("HDRemoveAvatar", "com.dradenor.yike.mvp.hx.interact1vn.actions.HDRemoveAvatarAction");
        put("HDSendForeignAnswer", "com.dradenor.yike.mvp.actions.HDSendForeignAnswer");
        put("HDStartRecord", "com.dradenor.yike.mvp.actions.HxStartRecord");
        put("InteractiveBottomHeight", "com.dradenor.yike.mvp.actions.InteractiveBottomHeightAction");
        put("InteractiveQuestionClosed", "com.dradenor.yike.mvp.actions.PPTInteractiveQuestionClosed");
        put("InteractiveQuestionStopAnswering", "com.dradenor.yike.mvp.actions.PPTInteractiveQuestionStopAnswering");
        put("NewFePaySuccess", "com.baidu.homework.action.NewFePaySuccessAction");
        put("PutLocalStorage", "com.dradenor.yike.mvp.actions.PPTPutLocalStorageWebAction");
        put("ReadyToReceive", "com.dradenor.yike.mvp.plugin.ppt.action.PPTReadyToReceiveWebAction");
        put("RecoverPage", "com.dradenor.yike.mvp.actions.PPTRecoverPageWebAction");
        put("RecoveryFinished", "com.dradenor.yike.mvp.plugin.ppt.action.PPTRecoveryFinishedWebAction");
        put("SendSignal", "com.dradenor.yike.mvp.actions.PPTSendSignalWebAction");
        put("TKEvaluatingRecordStart", "com.dradenor.yike.mvp.actions.tk.TKEvaluatingRecordStart");
        put("ToolbarClickTimer", "com.dradenor.yike.mvp.actions.PPTToolbarClickTimerWebAction");
        put("ZipDownload", "com.dradenor.yike.mvp.actions.MvpZipDownloadAction");
        put("ZipIsReady", "com.dradenor.yike.mvp.actions.MvpZipIsReadyAction");
        put("ZipShowDownErrorUI", "com.dradenor.yike.mvp.plugin.ppt.action.MvpZipShowDownErrorUIAction");
        put("ZipShowLoadingUI", "com.dradenor.yike.mvp.plugin.ppt.action.MvpZipShowLoadingUIAction");
        put("aiClosedContainer", "com.dradenor.course_ai.actions.AiClosedContainerAction");
        put("aiGobackRoom", "com.dradenor.course_ai.actions.AiGobackRoomAction");
        put("aiInteractiveUnlock", "com.dradenor.course_ai.actions.AiInteractiveUnlockAction");
        put("aiLoading", "com.dradenor.course_ai.actions.AiLoadingAction");
        put("aiMenu", "com.dradenor.course_ai.actions.AiMenuAction");
        put("app_zbk_checkLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveCheckLocalVideo");
        put("app_zbk_deleteLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveDelLocalVideo");
        put("app_zbk_uploadLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveUploadLocalVideo");
        put("applyAudioPermissionDialog", "com.dradenor.yike.mvp.actions.ApplyPermissionDialogAction");
        put("book_updateActivationInfo", "com.baidu.homework.action.OCRGuideAction");
        put("captureData", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.CaptureDataAction");
        put("captureStyle", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.CaptureStyleAction");
        put("checkAudioPermission", "com.dradenor.yike.mvp.container.base.action.CheckAudioPermissionAction");
        put("checkPopus", "com.dradenor.yike.senior.fe.action.CheckPopusAction");
        put("checkVolumeLevel", "com.dradenor.yike.mvp.actions.CheckVolumeLevelAction");
        put("checkWebgl", "com.dradenor.yike.mvp.actions.CheckWebglAction");
        put("closeContainer", "com.dradenor.yike.mvp.container.base.action.CloseContainerWebAction");
        put("closeLiveAudioAuthority", "com.dradenor.yike.mvp.actions.CloseLiveAudioAuthority");
        put("closeMvpSellCourseRecommend", "com.dradenor.yike.mvp.actions.CloseMvpSellCourseRecommendAction");
        put("closeSellCourseRecommend", "com.syronix.airclass.live.h5.action.CloseSellCourseRecommendAction");
        put("communicateFE2NA", "com.dradenor.yike.mvp.actions.CommunicateFE2NA");
        put("controlTeacherMike", "com.syronix.airclass.live.h5.action.ControlTeacherMikeAction");
        put("courseTaskGetRewardBox", "com.dradenor.yike.senior.fe.action.CourseTaskGetRewardBoxAction");
        put("delVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveDelVideoRecord");
        put("dictateBeginShowAnimate", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralDictateBeginShowAnimate");
        put("dispatchSignalAction", "com.dradenor.yike.mvp.actions.SignalReceiverAction");
        put("exerciseBookChangeTid", "com.dradenor.yike.mvp.container.base.action.ExerciseBookChangeTidAction");
        put("exerciseBookCloseCocos", "com.dradenor.yike.mvp.container.base.action.ExerciseBookCloseCocosAction");
        // Class.forName matches the class name exactly, including case, so this string must match
        // the class as declared; a mismatch makes the name resolve to null at lookup rather than
        // fail when the table is built.
        put("exerciseBookCloseCocosPage", "com.dradenor.yike.mvp.container.base.action.exerciseBookCloseCocosPageAction");
        put("exerciseBookCocosReset", "com.dradenor.yike.mvp.container.base.action.ExerciseBookCocosResetAction");
        put("exerciseBookCocosSubmitData", "com.dradenor.yike.mvp.container.base.action.ExerciseBookCocosSubmitDataAction");
        put("exerciseBookOpenCocos", "com.dradenor.yike.mvp.container.base.action.ExerciseBookOpenCocosAction");
        put("exerciseBookProgramList", "com.dradenor.yike.mvp.container.base.action.ExerciseBookProgramListAction");
        put("exerciseBookRemoveTid", "com.dradenor.yike.mvp.container.base.action.ExerciseBookRemoveTidAction");
        put("exerciseBookSourceList", "com.dradenor.yike.mvp.container.base.action.ExerciseBookSourceListAction");
        put("exitRoom", "com.dradenor.yike.mvp.actions.ExitRoomAction");
        put("floatingButtonControl", "com.syronix.airclass.live.h5.action.LiveFloatingButtonControlAction");
        put("flowerAudioRecord", "com.dradenor.yike.mvp.actions.FlowerAudioRecord");
        put("getStorageValueEx", "com.dradenor.yike.mvp.actions.GetStorageAction");
        put("goToBuyCourse", "com.dradenor.yike.senior.fe.action.GotoBuyCourseAction");
        put("hookFinished", "com.dradenor.yike.mvp.container.base.action.HookFinishWebAction");
        put("imp_openWebDialog", "com.dradenor.imp.halfdialog.action.ImpOpenWebDialogAction");
        put("imp_openWxUserCard", "com.dradenor.imp.webaction.ImpOpenWxUserCardAction");
        put("imp_requestAd", "com.dradenor.imp.halfdialog.action.ImpNotifyRequestAdAction");
        put("imp_setupCalendar", "com.dradenor.imp.webaction.ImpSetupCalendar");
        put("interactFullScreen", "com.dradenor.yike.mvp.actions.MvpInteractFullScreenAction");
        put("interactPraiseData", "com.dradenor.yike.mvp.actions.InteractPraiseDataAction");
        put("interactionAnswerResult", "com.dradenor.yike.mvp.actions.InteractionAnswerResultAction");
        put("interaction_pk_topic_open", "com.syronix.airclass.live.h5.action.InteractionPKTopicOpenAction");
        put("isLowDevice", "com.dradenor.yike.mvp.actions.JudgLowDeviceAction");
        put("liveAddCourseSheetInClass", "com.syronix.airclass.live.h5.action.LiveAddCourseSheetInClass");
        put("liveAudioAuthority", "com.dradenor.yike.mvp.actions.LiveAudioAuthority");
        put("liveBeginRecord", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralLiveBeginRecord");
        put("liveBeginVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveBeginVideoRecord");
        put("liveCameraSavedPic", "com.dradenor.yike.mvp.actions.LiveCameraSavedPicAction");
        put("liveCameraUpload", "com.dradenor.yike.mvp.actions.LiveCameraUploadAction");
        put("liveCommonAudioAuthority", "com.dradenor.yike.mvp.actions.LiveCommonAudioAuthority");
        put("liveCourseAnswerResult", "com.syronix.airclass.live.h5.action.LiveFeScoreToastWebAction");
        put("liveEndRecord", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralLiveEndRecord");
        put("liveKeyBoardHideHeight", "com.dradenor.yike.mvp.actions.LiveLessonKeyBorardHeightAction");
        // Two candidates for one name. If the first class is absent from the build, Class.forName
        // throws ClassNotFoundException, the loop moves on, and the second class is returned when
        // its annotation reads liveMVPShowCommonAlertView.
        put("liveMVPShowCommonAlertView", "com.dradenor.yike.mvp.actions.MvpLiveMVPShowCommonAlertView", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpLiveMVPShowCommonAlertView");
        put("liveMathsCloseAnswerResult", "com.syronix.airclass.live.h5.action.LiveMathCloseAnswerResult");
        put("liveMathsShowAnswerResult", "com.syronix.airclass.live.h5.action.LiveMathShowAnswerResult");
        put("liveNlog", "com.syronix.airclass.live.log.LiveNLogAction");
        put("liveOpenWxApplet", "com.baidu.homework.action.LiveOpenWxAppletAction");
        put("livePlayAudio", "com.dradenor.yike.mvp.actions.MvpOralLivePlayAudio");
        put("liveShowThumb", "com.dradenor.yike.mvp.hx.interact1vn.actions.LiveShowThumbAction");
        put("liveStatSendData", "com.baidu.homework.action.LiveStatSendDataAction");
        put("liveUploadRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveUploadRecord");
        put("mainIndexNotLogin", "com.dradenor.yike.senior.fe.action.MainIndexNotLoginAction");
        put("mainIndexRequestFail", "com.dradenor.yike.senior.fe.action.MainIndexRequestFailAction");
        put("media_chooseVideo", "com.baidu.homework.action.MediaChooseVideoAction");
        put("mixFloatingButtonControl", "com.dradenor.yike.mvp.container.base.action.MixLiveFloatingButtonControlAction");
        put("mvpCanShowHandRecognise", "com.dradenor.yike.mvp.aidetect.actions.MvpCanShowHandRecogniseAction");
        put("mvpExerciseFinish", "com.dradenor.yike.mvp.actions.MvpExerciseFinishAction");
        put("mvpLowPerformanceShow", "com.dradenor.yike.mvp.actions.MvpLowPerformanceShowAction");
        put("mvpRecordCancel", "com.dradenor.yike.mvp.actions.MVPRecordCancelAction");
        put("mvpRecordStart", "com.dradenor.yike.mvp.actions.MVPRecordStartAction");
        put("mvpRecordStop", "com.dradenor.yike.mvp.actions.MVPRecordStopAction");
        put("mvpcurposition", "com.dradenor.yike.mvp.actions.MvpVideoCurPositionAction");
        put("mvpplayvideo", "com.dradenor.yike.mvp.actions.MvpPlayVideoAction");
        put("mvpresumeplay", "com.dradenor.yike.mvp.actions.MvpVideoResumeAction");
        put("mvpvideoclose", "com.dradenor.yike.mvp.actions.MvpVideoClose");
        put("mvpvideofast", "com.dradenor.yike.mvp.actions.MvpVideoFast");
        put("mvpvideopause", "com.dradenor.yike.mvp.actions.MvpVideoPauseAction");
        put("mvpvideoposition", "com.dradenor.yike.mvp.actions.MvpVideoPosition");
        put("mvpvideoseek", "com.dradenor.yike.mvp.actions.MvpVideoSeekAction");
        put("mvpvideotime", "com.dradenor.yike.mvp.actions.MvpVideoTime");
        put("openAppRuoterPage", "com.dradenor.yike.mvp.actions.OpenAppRuoterPageAction");
        put("openCachelist", "com.dradenor.yike.senior.OpenCacheListWebAction");
        put("openLiveWindow", "com.dradenor.yike.mvp.actions.OpenLiveWindowAction");
        put("openResource", "com.dradenor.yike.senior.secondpage.material.action.OpenResourceAction");
        put("preCoursewareControl", "com.dradenor.yike.mvp.container.base.action.PreCoursewareControlAction");
        put("recognitionCancel", "com.dradenor.yike.mvp.container.base.action.RecognitionCancelAction");
        put("recognitionStart", "com.dradenor.yike.mvp.container.base.action.RecognitionStartAction");
        put("recognitionStop", "com.dradenor.yike.mvp.container.base.action.RecognitionStopAction");
        put("removeMvpLoading", "com.dradenor.yike.mvp.plugin.ppt.action.PPTRemoveMvpLoadingWebAction");
        put("setStorageValueEx", "com.dradenor.yike.mvp.actions.SetStorageAction");
        put("shareMyGains", "com.dradenor.yike.mvp.plugin.plugin.pkshare.actions.MvpShareMyGainsAction");
        put("showTreasureBox", "com.dradenor.yike.mvp.actions.MvpShowTreasureBoxAction");
        put("sqQueryInputContent", "com.syronix.airclass.live.h5.action.LiveBaseGetKeyBoardContent");
        put("sqShowKeyBoard", "com.syronix.airclass.live.h5.action.LiveBaseShowKeyBoard");
        put("startPlayAudio", "com.dradenor.yike.mvp.actions.StartPlayAudio");
        put("startPreviewAndUp", "com.dradenor.yike.mvp.actions.StartPreviewAndUpAction");
        put("startRecordAudio", "com.dradenor.yike.mvp.actions.StartRecordAudio");
        put("startUploadAudio", "com.dradenor.yike.mvp.actions.StartUploadAudio");
        put("startVideoRecord", "com.dradenor.yike.mvp.actions.StartVideoRecordAction");
        put("stopRecordAudio", "com.dradenor.yike.mvp.actions.StopRecordAudio");
        put("stopVideoRecord", "com.dradenor.yike.mvp.actions.StopVideoRecordAction");
        put("switchNextLesson", "com.syronix.airclass.live.h5.action.LiveSwitchNextLesson");
        put("teachingMaterialsCorrectOperation", "com.dradenor.yk.camera.wrapper.action.CorrectOperationAction");
        put("teachingMaterialsCorrectUpload", "com.dradenor.yk.camera.wrapper.action.CameraWrapperEntreAction");
        put("updateCourseScoreAction", "com.dradenor.yike.senior.fe.action.UpdateCourseScoreAction");
        put("updatePreviewFrame", "com.dradenor.yike.mvp.actions.UpdatePreviewFrameAction");
        put("uploadPhotoToCDN", "com.dradenor.yike.mvp.actions.UploadPhotoToCDN");
        // Adding an action needs both an entry here and a matching FeAction name on the class;
        // either one alone leaves the name unresolved.
        put("zbkPlayVideo", "com.dradenor.yike.mvp.actions.ZbkPlayVideoAction");
    }

    /**
     * Only static state and methods, so no instance is made.
     */
    private FeActionFinder() {
    }

    /**
     * Stores the varargs array as given. A second call with the same name replaces the earlier
     * array instead of adding to it, so all candidates for one name must go in a single call, in
     * priority order.
     */
    private static void put(String name, String... classNames) {
        ACTIONS.put(name, classNames);
    }

    /** Class name of the action registered under {@code name}, or null. */
    public static String findAction(String name) {
        // Uses the same loading and annotation check as findActionClass, so a listed name whose
        // classes are absent yields null rather than the string from the table.
        Class<?> cls = findActionClass(name);
        // getName gives the name the class was loaded under, which is the table string that passed
        // the check.
        return cls == null ? null : cls.getName();
    }

    /** The loaded action class whose {@link FeAction#name()} is {@code name}, or null. */
    public static Class<?> findActionClass(String name) {
        // A null name gets null before the map is read. Past the early return below, name is
        // non-null, which the equals call in the loop relies on.
        String[] classNames = name == null ? null : ACTIONS.get(name);
        if (classNames == null) {
            return null;
        }
        // Candidates are tried in array order and the first match wins, so the order of the
        // strings within one put call sets the priority.
        for (String className : classNames) {
            try {
                // Class.forName also initializes the class, so its static initializers run here on
                // first lookup. A failure there surfaces as a LinkageError, such as
                // ExceptionInInitializerError or NoClassDefFoundError, and is caught below like a
                // missing class.
                Class<?> cls = Class.forName(className);
                // getAnnotation can see FeAction because the annotation is kept at run time; for a
                // class without it the result is null and the class is skipped.
                FeAction feAction = cls.getAnnotation(FeAction.class);
                // Requiring the annotation's name to equal the lookup key keeps the table and the
                // classes in step: a class listed under the wrong name is passed over instead of
                // answering for another action.
                if (feAction != null && name.equals(feAction.name())) {
                    return cls;
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not in this build: try the next one
            }
        }
        // Reached when every candidate was absent, failed to link or initialize, or declared a
        // different name.
        return null;
    }

    /**
     * A new instance of the action registered under {@code name}, or null. An action class that
     * declares its own onActivityResult is marked to get the host's activity results.
     */
    public static Object newAction(String name) {
        // Same resolution as findAction, so this returns null in exactly the cases where
        // findAction does.
        Class<?> cls = findActionClass(name);
        if (cls == null) {
            return null;
        }
        Object action;
        try {
            // Each call builds a new object and nothing is cached. The class needs a no-argument
            // constructor that reflection can reach.
            action = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Covers a missing or inaccessible no-argument constructor, an abstract class, and a
            // constructor that throws, which arrives wrapped as InvocationTargetException. Each of
            // these gives null, the same as an unknown name.
            return null;
        }
        // An instance that is not a WebAction is returned without the flag check.
        if (action instanceof WebAction) {
            try {
                // getDeclaredMethod finds only a method declared on cls itself with exactly these
                // parameter types (Activity, HybridWebView, int, int, Intent), whatever its
                // access. A method inherited from a superclass, or one with other parameter types,
                // throws NoSuchMethodException and leaves the flag as it was.
                cls.getDeclaredMethod("onActivityResult", Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class);
                ((WebAction) action).isNeedOnActiviyResult = true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Returned as Object, so the caller casts to the type it expects.
        return action;
    }

    /** Every registered action name. */
    public static java.util.Set<String> names() {
        // A read-only view of the table's keys. It includes names whose classes may not resolve in
        // this build, so a name from this set can still give null from findActionClass and
        // newAction.
        return java.util.Collections.unmodifiableSet(ACTIONS.keySet());
    }
}
