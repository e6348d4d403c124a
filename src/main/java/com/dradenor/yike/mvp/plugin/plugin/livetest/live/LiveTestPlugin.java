/*
 * Runs an in-class test pop-up in a live room. Test data reaching onJsonData (also through
 * setData) is parsed into the controller params, and then one of three UIs opens: a themed start
 * dialog when displayType is 1, a result view when the test is already answered, or otherwise an
 * answer dialog. Entering the test opens a web page, either as an activity URL or through the H5
 * plugin controller. Submission arrives as bus event 34, through onSubmitSuccess, or when the
 * teacher collects answers. The fields isNewTest, hasDisplayType, hasSubmitted and isShowingTest
 * carry state between these calls, so isNewTest must be set before createLiveTestController picks
 * the entry type.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.ProcessLiveCacheHybridActivity;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.eventbus.EventBusUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.interact.InteractHelper;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.common.logger.Logger;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5PluginData;
import com.syronix.services.api.app.ActivityProvider;
import com.syronix.services.core.ComponentProvider;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginComponent;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestView;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.LiveTestPanelView;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.widget.AnswerLiveTestView;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.widget.CommitLiveTestView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.InteractAnswerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTestPlugin extends PluginComponent<LiveTestController, LiveTestView> implements ProcessLiveCacheHybridActivity.TestingListener {
    /**
     * Static, so every plugin instance writes under the same tag.
     */
    public static Logger logger = new Logger("ClassPractice", true);
    /**
     * Side entry for reopening the test; its concrete type is fixed by isNewTest at creation time.
     * It is nulled whenever the result view or exitTest takes over, and later calls recreate it
     * lazily.
     */
    private EntryController liveTestController;
    private AnswerLiveTestView answerView;
    private CommitLiveTestView commitView;
    /**
     * Created once and reused; a second start dialog is refused while this one is still showing.
     */
    private ThemedDialog practiceDialog;
    protected H5PluginController h5Controller;//老版本打开页面用该controller
    /**
     * Stored from each onJsonData call but not read anywhere in this class.
     */
    private long startTime;
    /**
     * True when the payload had a displayType key of any value. It decides whether closeTest goes
     * through exitTest and whether resumeService deactivates the service.
     */
    private boolean hasDisplayType;
    private boolean canRedo = false;// 在构造时计算是否可以重做

    private boolean isShowingTest = false;//标识是否正在展示中
    /**
     * Hosts the answer view or the result view, one at a time, in a single non-cancelable dialog.
     */
    DialogUtil dialogHelper = new DialogUtil();

    public boolean isNewTest = false;//表示是否是新的堂堂测
    /**
     * Reset on each new payload and on exitTest, set by resumeService and finishTest. When canRedo
     * is true, enterTest sends it as hasSubmit=1 or 0.
     */
    private boolean hasSubmitted = false;

    /**
     * Registers on the event bus so that onSubmitEvent receives type-34 events; clearData and
     * exitTest unregister.
     */
    public LiveTestPlugin(LiveTestController param, LiveTestView data , H5PluginController h5Controller) {
        super(param, data);
        try {
            // Reads the room config keyed by course (endTime) and lesson (startTime); any missing
            // link in the chain throws, is caught, and leaves canRedo false.
            canRedo = InitRoomCache.getInstance().getValue(param.endTime, param.startTime).studentTplConf.styleConfigDTO.classtestConfDTO.canredo == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.h5Controller = h5Controller;
        isShowingTest = false;
        EventBusUtil.Bus.register(this);
    }

    /**
     * The startTime argument is the interaction id that setData passes in. It is also the key used
     * for the already-answered check.
     */
    @Override
    public void onJsonData(JSONObject obj, long startTime, long courseId, long studentLessonId) {
        super.onData(obj);
        hasSubmitted = false;
        this.startTime = startTime;
        hasDisplayType = obj.has("displayType");
        // Only displayType 1 marks a new test. A payload with displayType 0 still sets
        // hasDisplayType but takes the old path below.
        isNewTest = obj.has("displayType") && obj.optInt("displayType") == 1;

        // Runs before the branches, so the plugin info status, url and question count read below
        // already reflect this payload.
        applyTestData(obj);

        if (isNewTest) {
            ActionLogger.log("LIVE_LIVE_PAGE_EXAM_POP_UP_SHOWED");
            if (liveTestController == null) {
                // Built after isNewTest is set, so a new test gets the entry view rather than the
                // panel view.
                liveTestController = createLiveTestController();
            }
            showPracticeStartDialog();
        } else {
            // Status 1 from the payload, or a locally recorded answer for this course, lesson and
            // interaction, skips straight to the result view.
            if (!isNewTest && (params.getPluginInfo().status == 1 || InteractAnswerHelper.isInteractAnswered(courseId, studentLessonId, startTime))) {
                showCommitView();
            } else {
                // Guards against the same test arriving twice while the answer dialog is up;
                // handleSubmit and a passive close reset the flag.
                if (!isShowingTest) {
                    ActionLogger.log("LIVE_LIVE_PAGE_EXAM_POP_UP_SHOWED");
                    showAnswerDialog(courseId, studentLessonId);
                    isShowingTest = true;
                } else {
                    logger.e("show", "正在展示中，不再次展示");
                }
            }
        }

    }

    /**
     * For example, with displayType 1 this returns a LiveTestEntryView, and in every other case a
     * LiveTestPanelView; both are attached to the course-ware root of the view.
     */
    public EntryController createLiveTestController() {
        return isNewTest ?
                new LiveTestEntryView(this, data.getCourseWareRoot()) :
                new LiveTestPanelView(this, data.getCourseWareRoot());
    }

    /**
     * Skipped silently when params is null, so the UI then shows whatever the previous payload
     * left.
     */
    public void applyTestData(JSONObject dataObj) {
        if (params != null) {
            params.parseData(dataObj);
        }
    }

    /**
     * For a new test the open page runs its own submit script through event 42. The H5 close below
     * still runs for both kinds of test whenever an H5 controller and a url exist.
     */
    public void autoSubmitTest() {
        if (isNewTest) {
            logger.e("autoSubmit", "新的堂堂练收卷 ");
            // 42：通知页面执行收卷脚本
            EventBusUtil.LoginRefreshEvent<String> event = new EventBusUtil.LoginRefreshEvent<>(
                    42,
                    "javascript:if(window&&window.noticeSubmitClassTest){window.noticeSubmitClassTest()}void(0);"
            );
            EventBusUtil.Bus.post(event);
        }

        if (h5Controller == null) {
            return;
        }
        String url = "";
        if (params != null && params.getPluginInfo() != null) {
            url = params.getPluginInfo().url;
        }
        logger.e("autoSubmit", "autoSubmit url=["+url+"]");
        if (!TextUtils.isEmpty(url)) {
            // For url "u" and pid 5 this gives
            // {"optype":3,"webBudelData":{"url":"u","pid":5},"data":{"close":1}}.
            String data = buildCloseJson(url, params.getPluginInfo().pid);
            h5Controller.optPlugin(data);
        }
    }

    /**
     * Returns null if a put throws JSONException, and optPlugin then receives null.
     */
    public String buildCloseJson(String url, int pid) {
        JSONObject result = new JSONObject();

        try {
            result.put("optype", 3);

            JSONObject webBundleData = new JSONObject();
            webBundleData.put("url", url);
            webBundleData.put("pid", pid);
            result.put("webBudelData", webBundleData);

            JSONObject data = new JSONObject();
            data.put("close", 1);
            result.put("data", data);

            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void enterTest() {
        // The live room id comes from endTime3, while lessonId and courseId below come from
        // startTime and endTime.
        long liveRoomId = params.endTime3;
        if (isNewTest) {
            logger.e("enterTest", "进入新的堂堂测 ");
            String append = "";
            if (canRedo) {
                // For example, when redo is allowed and the student already submitted, the URL
                // gains "&hasSubmit=1"; when redo is not allowed the parameter is left out.
                append = "&hasSubmit=" + (hasSubmitted ? 1 : 0);
            }
            String url = params.getPluginInfo().url + append
                    + "&lessonId=" + params.startTime
                    + "&courseId=" + params.endTime
                    + "&liveRoomId=" + liveRoomId;
            logger.e("enterTest", "打开的url是：" + url);
            // Inside the live process the page opens as a separate activity that reports back
            // through this plugin as its TestingListener; elsewhere a generic page jump is used
            // with no such callback.
            if( LiveProcessManager.isLiveProcess()) {
                Intent intent = new Intent(params.activity, ProcessLiveCacheHybridActivity.class);
                intent.putExtra("url", url);
                params.activity.startActivity(intent);
                // Static flag read by onHide, so returning to the room can clear the testing state
                // only after this path opened a page.
                testOpened = true;
                if (null != data) {
                    data.notiTesting(true);
                    ProcessLiveCacheHybridActivity.ListenerHolder.setListener(this);
                }
            }else{
                LivePageJumpHelper.pageJump(params.activity , url);
            }
            return;
        }

        if (h5Controller == null) {
            return;
        }
        String url = "";
        if (params != null && params.getPluginInfo() != null) {
            // The old path appends only liveRoomId; the lesson, course, class and message ids
            // travel in the JSON bundle below instead.
            url = params.getPluginInfo().url + "&liveRoomId=" + liveRoomId;
        }
        logger.e("enterTest", "url=["+url+"]");
        if (!TextUtils.isEmpty(url)) {
            H5PluginData data = new H5PluginData();
            data.opType = 1;
            data.pid = params.getPluginInfo().pid;
            data.url = url;
            // opType 1 asks the H5 controller to show the page at layout level 0, compared with
            // optype 3 (close) in buildCloseJson.
            data.layoutData.level = 0;

            try {
                JSONObject webBundleData = new JSONObject();
                webBundleData.put("lessonId", params.startTime);
                webBundleData.put("courseId", params.endTime);
                webBundleData.put("classId", params.startTime3);
                webBundleData.put("msg_id", params.msgId);
                data.data = webBundleData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            h5Controller.show(data);
        }
    }

    /**
     * Called once the page confirms submission. It marks the test submitted, hides the old-style
     * entry, and flags hasSubmitted so the next enterTest sends hasSubmit=1.
     */
    public void resumeService() {
        handleSubmit();
        data.onSubmit();

        // Only payloads without displayType deactivate the service here; for those with it,
        // exitTest does that later.
        if( !hasDisplayType ) {
            data.setServiceUnActive();
        }
        hasSubmitted = true;
    }

    public void onTestSubmitted() {
        data.setServiceActive();
    }

    /**
     * Payloads with displayType are torn down fully by exitTest. Older ones get a passive close,
     * plus an automatic submit unless handleSubmit already set submitStatus to 1.
     */
    public void closeTest() {
        if (hasDisplayType) {
            exitTest();
        } else {
            logger.e("hideFormLcs","LiveTestView.closeTest from=["+1+"]");
            closeAllViews(1);
            if (params.getPluginInfo().submitStatus != 1) {
                autoSubmitTest();
            }
        }
    }


    /**
     * Shared by all instances; set only by enterTest in the live process and cleared by onHide.
     */
    public static boolean testOpened = false;

    @Override
    public void onShow() {
        super.onShow();
        logger.e("onPause","");
    }

    @Override
    public void onHide() {
        super.onHide();
        logger.e("onResume","");
        // The flag is consumed here, so only the first hide after opening a test page reports
        // testing as ended.
        if (testOpened) {
            testOpened = false;
        } else {
            return;
        }

        if (null != data) {
            data.notiTesting(false);
        }
    }

    @Override
    public void clearData() {
        super.clearData();
        // Detaches from the test activity so its callbacks no longer reach this plugin.
        ProcessLiveCacheHybridActivity.ListenerHolder.setListener(null);
        //堂堂测入口展示工具
        if (liveTestController != null) {
            liveTestController.remove();
            liveTestController = null;
        }
        // Neither 1 nor 2: only the views and dialogs close.
        closeAllViews(0);
        //堂堂测入口展示工具
        if (liveTestController != null) {
            liveTestController.hide();
            liveTestController.remove();
        }

        // After this, type-34 events no longer reach onSubmitEvent.
        EventBusUtil.Bus.unregister(this);
        isShowingTest = false;
    }

    /**
     * The side entry reopens the test directly, with no intermediate dialog.
     */
    public void onLeftEntranceClick() {
        LegacyTrackLog.trackEvent("KZ_N51_38_2");
        logger.e("onLeftEntranceClick","左侧进入堂堂测按钮点击");
        ActionLogger.log("CLASSROOM_TEST_ENTRY_SUSPENSION",
                new String[] {"lessonId",  params.startTime+""});
        enterTest();
    }

    /**
     * 显示答题弹框
     */
    private void showAnswerDialog(long courseId, long studentLessonId) {

        LegacyTrackLog.trackEvent("KZ_N51_37_1");

        if (answerView == null) {
            answerView = new AnswerLiveTestView(params);
        }
        if (liveTestController == null) {
            liveTestController = createLiveTestController();
        }
        // Clears the interaction helper listener before showing the dialog, as stopTest also does.
        InteractHelper.getInstance().setListener(null);

        // If the dialog is already up, the view is only reconfigured below and no second dialog
        // opens.
        if (!dialogHelper.isViewDialogShowing()) {
            dialogHelper.viewDialog(params.activity)
                    .cancelable(false)
                    .view(answerView).show();
        }
        answerView.setTestTitleVisibility(true);
        answerView.setTestTimeSize(28);
        answerView.setBtnVisibility(true);
        answerView.setBtnText("立即答题");
        answerView.setTestCloseVisible(true);
        answerView.setiDialogCloseBtnClickListener(new AnswerLiveTestView.CloseClickListener() {
            @Override
            public void onCloseClick(View v) {
                logger.e("closeDialog", "开始答题对话框关闭按钮点击");
                // An active close (2) shows the side entry again, so the student can still come
                // back to the test.
                closeAllViews(2);
            }
        });

        answerView.setiDialogBtnClickListener(new AnswerLiveTestView.BtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                LegacyTrackLog.trackEvent("KZ_N51_37_2");
                logger.e("enterTestClick", "立即答题按钮点击");
                ActionLogger.log("CLASSROOM_TEST_ENTRY_START",
                        new String[] {"lessonId",  ""+params.startTime});

                enterTest();
                // Opens the page first and closes the dialog after; the close also shows the side
                // entry.
                closeAllViews(2);
            }
        });
        if (!params.isPlayback()) {
            boolean isGotoStyle = false;
            try {
                // Any missing config link throws and is swallowed, which leaves the normal
                // elapsed-time display.
                isGotoStyle = StyleConfigDTO.isSwitchOn(InitRoomCache.getInstance().getValue(courseId, studentLessonId).studentTplConf.styleConfigDTO.inclassexamDTO.gotoStyle);
            } catch (Exception e) {
            }

            if (isGotoStyle) {
                // With the switch on, the timer restarts from this moment by resetting beginTime,
                // which is stored in seconds.
                params.getPluginInfo().beginTime = TimeUtil.getCurrentTimeMillis() / 1000;
                answerView.setUsedTime(0L);
            } else {
                // Elapsed seconds since the test began, for example beginTime 1000 and a current
                // time of 1090000 ms give 1090 - 1000 = 90.
                answerView.setUsedTime(TimeUtil.getCurrentTimeMillis() / 1000 - params.getPluginInfo().beginTime);
            }
            answerView.setTestQuestionNum(params.getPluginInfo().questionNum);
        }
    }

    private void showPracticeStartDialog() {
        LegacyTrackLog.trackEvent("KZ_N51_37_1");

        LiveBaseActivity activity = params.activity;
        // Nothing is shown once the room activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (practiceDialog == null) {
            practiceDialog = new ThemedDialog();
        } else if (practiceDialog.isShowing()) {
            logger.e("showDialog", "正在展示中，不再展示弹窗");
            return;
        }
        // The dialog is rebuilt on every show, with outside taps ignored and only confirm or close
        // buttons handled.
        practiceDialog.createDialog(activity);
        practiceDialog.setCanceledOnTouchOutside(false);
        practiceDialog.setCloseVisible(true);
        practiceDialog.setTexts("练习已经开始了～", "提示", null, "进入练习");

        practiceDialog.setListener(new DialogClickListener() {
            @Override
            public void onConfirmClick() {
                LegacyTrackLog.trackEvent("KZ_N51_37_2");
                logger.e("enterTestClick", "进入测试按钮点击");
                ActionLogger.log("CLASSROOM_TEST_ENTRY_START",
                        new String[] {"lessonId",  ""+params.startTime});

                enterTest();
                closeAllViews(2);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onCloseClick() {
                logger.e("closeBtnClick", "关闭按钮点击");
                closeAllViews(2);
            }
        });
        practiceDialog.show();

    }

    /**
     * Delivered on the main thread because handleSubmit changes the UI state of the entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitEvent(EventBusUtil.LoginRefreshEvent event) {
        logger.e("onSubmitEvent", "liveTest.onSubmitEvent eventType=["+event.getType()+"]");
        // 34：堂堂测已提交
        if (event.getType() == 34) {
            handleSubmit();
        }
    }

    /**
     * 展示答题结果
     */
    private void showCommitView() {
        if (commitView == null) {
            commitView = new CommitLiveTestView(params);
        }
        // Clears the reference so stopTest and pauseTest no longer act on the entry controller
        // while the result is shown, after removing its view.
        if (liveTestController != null) {
            liveTestController.remove();
        }
        liveTestController = null;
        commitView.setTestTitleVisibility(true);
        commitView.setTestTimeSize(24);
        commitView.setTestQuestionNum(params.getPluginInfo().questionNum);
        commitView.setBtnVisibility(true);
        commitView.setTestMsgTvVisibility(true);
        // Math live and playback show an analysis button with no note. Other types offer another
        // attempt and note that results are not recorded.
        if (params.type == PluginType.MATH_LIVE || params.type == PluginType.MATH_PLAY_BACK) {
            commitView.setTestMsgTv("");
            commitView.setContentTv("堂堂练已完成");
            commitView.setBtnText("查看解析");
        } else {
            commitView.setTestMsgTv("练习不记录答题结果");
            commitView.setContentTv("堂堂练已完成");
            commitView.setBtnText("再练一次");
        }
        commitView.setiDialogBtnClickListener(new CommitLiveTestView.ButtonClickListener() {
            @Override
            public void onBtnClick(View v) {
                logger.e("doItAgain", "再练一次/查看解析点击");
                // Both button texts lead to the same page as a first attempt.
                enterTest();
                closeAllViews(2);
            }
        });
        commitView.setiDialogCloseListener(new CommitLiveTestView.CloseListener() {
            @Override
            public void onClose() {
                closeAllViews(2);
            }
        });
        // The result view is attached only if no view dialog is showing; otherwise it is
        // configured but not displayed.
        if (!dialogHelper.isViewDialogShowing()) {
            dialogHelper.viewDialog(params.activity).view(commitView).cancelable(false).show();
        }
    }

    private void handleSubmit() {
        // In live rooms this records the submission so closeTest skips auto-submit, and enables
        // playback. Playback rooms leave both as they are.
        if (!params.isPlayback()) {
            params.getPluginInfo().submitStatus = 1;
            params.playbackEnabled = true;
        }
        if (!isNewTest) {
            // Old-style tests hide the side entry after submission; new tests keep theirs.
            pauseTest();
        }
        // Lets a later payload show the answer dialog again.
        isShowingTest = false;
    }

    /**
     * Despite its name this shows the side entry, so after an active close the test stays
     * reachable.
     */
    private void stopTest() {
        if (liveTestController != null) {
            liveTestController.show();
            InteractHelper.getInstance().setListener(null);
        }
    }

    public void pauseTest() {
        if (liveTestController != null) {
            liveTestController.hide();
        }
    }

    /**
     *
     * @param from 1,表示来自被动 2 表示主动调用
     */
    private void closeAllViews(int from) {
        // Views are released and nulled so the next dialog builds fresh ones.
        if (answerView != null) {
            answerView.release();
            answerView = null;
        }
        if (commitView != null) {
            commitView.release();
            commitView = null;
        }
        if (dialogHelper.isViewDialogShowing()) {
            dialogHelper.dismissViewDialog();
        }

        //结束堂堂练弹框
        if (practiceDialog != null && practiceDialog.isShowing()) {
            practiceDialog.dismiss();
        }

        // 1 (teacher-side, passive) hides the entry and lets a new test show; 2 (student action)
        // shows the entry; 0 from clearData does neither.
        if (from == 1) {
            pauseTest();
            isShowingTest = false;
        } else if (from == 2) {
            stopTest();
        }
    }

    /**
     * Submits first, then shows the side entry through the active close; hasSubmitted affects a
     * later enterTest only when redo is allowed.
     */
    public void finishTest() {
        autoSubmitTest();
        closeAllViews(2);
        hasSubmitted = true;
    }

    public void exitTest() {

        if( data != null ) {
            data.setServiceUnActive();
        }

        ActivityProvider activityProvider = ComponentProvider.getComponent(ActivityProvider.class);
        if( activityProvider != null ) {
            Activity activity = activityProvider.getActivity();
            // Only a foreground hybrid page other than the room itself is closed, with a toast
            // telling the student that the teacher closed the question.
            if( activity != params.activity ) {
                if( activity instanceof LiveCacheHybridActivity ) {
                    ToastUtil.showToast("老师关题了");
                    activity.finish();
                }
            }
        }

        if (liveTestController != null) {
            liveTestController.hide();
            liveTestController.remove();
            liveTestController = null;
        }
        if (practiceDialog != null && practiceDialog.isShowing()) {
            practiceDialog.dismiss();
        }
        // No more type-34 events arrive after this until a new plugin registers.
        EventBusUtil.Bus.unregister(this);

        hasSubmitted = false;
    }

    /** In-class tests are offered in this build. */
    public static boolean liveTestEnabled = true;

    /** The test page reported a successful submission. */
    public void onSubmitSuccess() {
        resumeService();
    }

    /** A test arrived (36006/36104): its payload, interaction id, course and lesson. */
    public void setData(JSONObject obj, long sessionId, long courseId, long studentLessonId) {
        // The interaction id becomes the startTime that onJsonData uses for the answered check.
        onJsonData(obj, sessionId, courseId, studentLessonId);
    }

    public void show() {
        onShow();
    }

    /** The teacher closed the test (36007). */
    public void close() {
        closeTest();
    }

    /** The room page came back: a test page opened from here has closed. */
    public void resume() {
        onHide();
    }

    /**
     * Mapped to onShow, which only logs beyond the superclass call.
     */
    public void pause() {
        onShow();
    }

    /**
     * Full teardown through clearData, including event bus unregistration.
     */
    public void release() {
        clearData();
    }

    /** The teacher collected the answers (36105): submit and close. */
    public void handleSubmitSignal() {
        finishTest();
    }

    /** The teacher closed the pop-ups (36106). */
    public void closeDialog() {
        // Passive close: dialogs close, the entry hides, and the next test can pop up.
        closeAllViews(1);
    }

    @Override
    public void setTesting(boolean state) {
        if( null != data ) {
            data.notiTesting(state);
        }
    }

    @Override
    public void onAppBackground() {
        if( null != data ) {
            data.onTestAppBackGround();
        }
    }

}
