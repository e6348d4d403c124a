/*
 * Extends the teacher avatar view with a question-answer strip. The strip shows one of three
 * sections (photo-ask button, queue position, own-answer status), plus a tip when a private chat
 * is for someone else. RoomUpdater stores the course and lesson ids through initData, draws the
 * first state and forwards later answer and private-chat changes to triggerUpdate.
 * updateCurrentStatus picks a section from the lazily cached ClassInfoProvider. A photo tap runs a
 * hybrid camera upload whose result goes to AnswerUploader. A successful submit emits on the view
 * model's state LiveData, and the observer held while attached then refetches the rank and
 * redraws.
 */
package com.dradenor.yike.mvp.ssr.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.ssr.control.SsrStatEvents;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.ssr.model.AnswerQueueInfo;
import com.dradenor.yike.mvp.ssr.model.SsrViewModel;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SsrTeacherAvatarComponent extends TeacherAvatarComponent {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "tac";

    /**
     * The inner avatar view found in the inflated layout; init forces its size, and callers reach
     * it through getTeacherAvatarComponent.
     */
    private TeacherAvatarComponent teacherAvatarComponent;

    /**
     * This and the next sections are switched by visibleStatusSth, while answerTipsForOther is
     * shown or hidden separately by triggerUpdate.
     */
    private ViewGroup sectionCamera;
    private ViewGroup sectionRank;
    private TextView rankTv;
    private TextView answerTipsForOther;
    private ViewGroup sectionAnswerForSelf;

    /**
     * Package-private so AnswerUploader can read them for its request. They stay 0 until initData
     * runs, and tryGetInitRoomData builds its cache from them on the first call.
     */
    long courseId;
    long lessonId;

    /**
     * Kept after the first lookup. AnswerUploader and the rank fetch write the queue count and
     * submit flag into it, and updateCurrentStatus reads them back.
     */
    private ClassInfoProvider initRoomData;
    /**
     * Kept so onDetachedFromWindow can remove the same observer that onAttachedToWindow
     * registered.
     */
    private Observer answerRankOrderChangedO;

    public SsrTeacherAvatarComponent(Context context) {
        super(context);
        init();
    }

    public SsrTeacherAvatarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors. The views must be looked up before handleCameraAskAction, which
     * installs its listener on sectionCamera.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addView(inflate(getContext(), R.layout.abc_component_studying_status, null));
        teacherAvatarComponent = findViewById(R.id.component_teacher_avatar);
        ViewGroup.LayoutParams layoutParams = teacherAvatarComponent.getLayoutParams();
        Size availableSize = ScreenUtil.getAvailableSize();
        // The height is set to the available screen width, so a 1080-pixel-wide screen gives an
        // avatar area 1080 pixels tall.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = availableSize.getWidth();
        teacherAvatarComponent.setLayoutParams(layoutParams);
        sectionCamera = findViewById(R.id.take_photo);
        sectionRank = findViewById(R.id.answer_rank);
        rankTv = findViewById(R.id.rank);
        answerTipsForOther = findViewById(R.id.tv_private_chat_answer);
        sectionAnswerForSelf = findViewById(R.id.section_answer_queue_status);
        handleCameraAskAction();
    }

    /**
     * 拍照提问点击事件
     */
    private void handleCameraAskAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sectionCamera.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50012, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SsrStatEvents.sendEvent(SsrStatEvents.photoAskButtonEvent);
                // Low-performance devices get a dialog and a stat event and stop here, so no
                // camera action starts.
                if (DeviceChecker.isNotRecommendedSupportDevice(v.getContext())) {
                    SsrLogger.logInfo(TAG, "拍照提问点击，低性能设备");
                    DeviceDialogHelper.showDialog((Activity) v.getContext(), null,
                            "当前设备性能低，暂不支持答疑，\n请您更换设备后体验答疑功能",
                            null, "知道啦");
                    SsrStatEvents.sendEvent(SsrStatEvents.lowDeviceEvent);
                    return;
                }

                WebAction cameraAction = HybridActionManager.getInstance().getWebAction(null, "liveCameraUpload");
                try {
                    // Appending the current time in milliseconds gives each tap its own callback
                    // name.
                    HybridWebView.WebViewCallback callBack = new HybridWebView.WebViewCallback("funPrefix_answerQuestion_" + System.currentTimeMillis(), null) {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void call(String mString) {
                            if (PatchProxy.proxy(new Object[]{mString}, this, changeQuickRedirect, false, 50013, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The string is parsed and passed to the JSONObject overload;
                            // malformed JSON is only printed, and nothing is uploaded.
                            try {
                                call(new JSONObject(mString));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void call(JSONObject mJSONObject) {
                            if (PatchProxy.proxy(new Object[]{mJSONObject}, this, changeQuickRedirect, false, 50014, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            SsrLogger.logInfo(TAG, "回调得到上传图片数据：" + JsonUtil.getGson().toJson(mJSONObject));
                            try {
                                // A missing width or height defaults to 0. A missing pid makes
                                // getString throw, which is caught below, so no upload starts.
                                int width = mJSONObject.optInt("width", 0);
                                int height = mJSONObject.optInt("height", 0);
                                // A new uploader is made per result; it reads the ids and room
                                // data from this component when it sends.
                                AnswerUploader uploader = new AnswerUploader(SsrTeacherAvatarComponent.this);
                                uploader.uploadAnswer(v.getContext(), mJSONObject.getString("pid"), width, height);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    ((YKBaseActivity) v.getContext()).registerWebAction(cameraAction);
                    cameraAction.onAction((Activity) v.getContext(), new JSONObject(), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public TeacherAvatarComponent getTeacherAvatarComponent() {
        return teacherAvatarComponent;
    }


    /**
     * Private, yet RoomUpdater can call it as a nested class. The ids must be stored before
     * tryGetInitRoomData runs, because its first call builds the cache from them.
     */
    private void initData( long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 49999, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.courseId = courseId;
        this.lessonId = lessonId;
        tryGetInitRoomData();
    }

    /**
     * Builds the cache from the current ids only while it is null, so later id changes do not
     * replace an existing cache. Callers that null-check the result skip their writes when no data
     * was found.
     */
    final ClassInfoProvider tryGetInitRoomData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50000, new Class[0], ClassInfoProvider.class);
        if (result.isSupported) {
            return (ClassInfoProvider) result.result;
        }
        if (this.initRoomData == null) {
            this.initRoomData = ClassInfoProvider.obtain(this.courseId, this.lessonId);
        }
        return this.initRoomData;
    }

    private void updateCurrentStatus( long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 50001, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ClassInfoProvider tryGetInitRoomData = tryGetInitRoomData();
        int isExampleStudent = tryGetInitRoomData.studentInfo.stuExtData.isExampleStudent;
        boolean z = true;
        // Only the value 1 counts as submitted; any other value leads to the camera section.
        boolean isOfficial = tryGetInitRoomData.studentInfo.stuExtData.hasSubmitQuestion == 1;
        int answerQueueNum = tryGetInitRoomData.studentInfo.stuExtData.answerQueueNum;
        if (isOfficial) {
            // The shown count never drops below 2: a cached 0, as set before a rank request, shows
            // as 2, while 5 shows as 5.
            if (answerQueueNum < 2) {
                answerQueueNum = 2;
            }
            rankTv.setText("前面排有" + answerQueueNum + "个人");
        }
        // z ends equal to isOfficial, so a submitted student sees the rank section and anyone else
        // the camera button.
        if (!isOfficial) {
            z = false;
        }
        visibleStatusSth(z ? sectionRank : sectionCamera);
    }

    /**
     * The tip shows only when a private chat is on and the model is not for this student.
     * mLianMaiModel is dereferenced only when isPrivateChat is true, so RoomUpdater may pass null
     * with false.
     */
    public void triggerUpdate(long courseId, long lessonId, LianMaiModel mLianMaiModel, boolean isPrivateChat) {
        Object[] objArr = {new Long(courseId), new Long(lessonId), mLianMaiModel, new Byte(isPrivateChat ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 50002, new Class[]{Long.TYPE, Long.TYPE, LianMaiModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        answerTipsForOther.setText("和其他同学私聊中");
        TextView textView = answerTipsForOther;
        if (!isPrivateChat || mLianMaiModel.isForMe()) {
            z = false;
        }
        textView.setVisibility(z ? View.VISIBLE:View.GONE);
        if (isPrivateChat) {
            // A private chat aimed at this student returns here and leaves the three sections as
            // they were.
            if (mLianMaiModel.isForMe()) {
                return;
            }
            updateCurrentStatus(courseId, lessonId);
            return;
        }
        updateCurrentStatus(courseId, lessonId);
    }

    /**
     * Uses the same tip rule as the LianMaiModel overload. An answer aimed at this student shows
     * the own-answer section instead of leaving the sections untouched.
     */
    public void triggerUpdate(long courseId, long lessonId, AnswerMessage message, boolean isPrivateChat) {
        Object[] objArr = {new Long(courseId), new Long(lessonId), message, new Byte(isPrivateChat ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 50003, new Class[]{Long.TYPE, Long.TYPE, AnswerMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        answerTipsForOther.setText("和其他同学私聊中");
        TextView textView = answerTipsForOther;
        if (!isPrivateChat || message.isForMe()) {
            z = false;
        }
        textView.setVisibility(z ? View.VISIBLE:View.GONE);
        if (isPrivateChat) {
            if (message.isForMe()) {
                visibleStatusSth(sectionAnswerForSelf);
                return;
            } else {
                updateCurrentStatus(courseId, lessonId);
                return;
            }
        }
        updateCurrentStatus(courseId, lessonId);
    }

    /**
     * Shows the given view and hides the other two; null slots are skipped, and a view not among
     * the three hides all of them.
     */
    private void visibleStatusSth(View visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 50004, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        View[] views = { sectionCamera, sectionRank, sectionAnswerForSelf };
        for (int i = 0; i < 3; i++) {
            View v = views[i];
            if (v != null) {
                v.setVisibility(visible == v ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();

        // The context must be both a FragmentActivity and a LifecycleOwner. LiveData delivers to
        // this observer only while that owner is at least started.
        SsrViewModel obtain = SsrViewModel.obtain((FragmentActivity) getContext());
        LiveData liveData = obtain.stateLiveData;//排名

        answerRankOrderChangedO = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 50020, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The emitted value is only cast, never read, so the null set by AnswerUploader
                // after a submit is enough to trigger it.
                onStateChanged((SsrViewModel.SsrUiState) o);
            }

            public void onStateChanged(SsrViewModel.SsrUiState ssrUiState) {
                if (PatchProxy.proxy(new Object[]{ssrUiState}, this, changeQuickRedirect, false, 50019, new Class[]{SsrViewModel.SsrUiState.class}, Void.TYPE).isSupported) {
                    return;
                }
                SsrLogger.logInfo(TAG, "答疑-排名被触发 - liveData");
                int juge = 1;
                // Only the cached flag decides here; a student who has not submitted causes no
                // network request.
                boolean hasSubmitQuestion = tryGetInitRoomData().studentInfo.stuExtData.hasSubmitQuestion == juge;
                if (hasSubmitQuestion) {
                    SsrLogger.logInfo(TAG, "答疑-提交过问题 - 开始拉取排名");
                    // Redraws from the cache right away; fetchAnswerRankOrder redraws again when
                    // its response arrives.
                    updateCurrentStatus(courseId, lessonId);
                    fetchAnswerRankOrder();
                } else {
                    SsrLogger.logInfo(TAG, "答疑-没有提交过问题 - 不拉取排名");
                }
            }
        };
        liveData.observe((LifecycleOwner) getContext(), answerRankOrderChangedO);

    }

    /**
     * 拉取答疑排名
     */
    private void fetchAnswerRankOrder() {
        if(PatchProxy.proxy( new Object[]{},this,changeQuickRedirect,false,50006,new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Skipped while the activity is finishing, which leaves the cached count untouched.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            return;
        }
        // The count is zeroed before the request. Until the response lands, updateCurrentStatus
        // would show the minimum of 2.
        tryGetInitRoomData().studentInfo.stuExtData.answerQueueNum = 0;
        AnswerQueueInfo.QuestionIndexRequest indexRequest = AnswerQueueInfo.QuestionIndexRequest.create(courseId, lessonId,
                71);
        // No error listener is passed, so nothing here reacts to a failed request.
        LiveRequestSender.sendRequest(getContext().getApplicationContext(), indexRequest, new NetRequest.ResponseListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 50022, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleAnswerQueueInfo((AnswerQueueInfo) response);
            }

            public void handleAnswerQueueInfo(final AnswerQueueInfo answerQueueInfo) {
                if (PatchProxy.proxy(new Object[]{answerQueueInfo}, this, changeQuickRedirect, false, 50021, new Class[]{AnswerQueueInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Checked again because the activity may have begun finishing while the request
                // was in flight.
                if (ActivityUtils.isActivityFinishing(getContext())) {
                    return;
                }
                try {
                    if (answerQueueInfo != null) {
                        SsrLogger.logInfo(TAG, "拉取排队结果 answerQueueNum: " + answerQueueInfo.answerQueueNum);
                    }
                    // The server's count and flag replace the cached values before the redraw. Any
                    // exception in this block is only printed.
                    ClassInfoProvider tryGetInitRoomData = tryGetInitRoomData();
                    if (tryGetInitRoomData != null) {
                        tryGetInitRoomData.studentInfo.stuExtData.answerQueueNum = answerQueueInfo.answerQueueNum;
                        tryGetInitRoomData.studentInfo.stuExtData.hasSubmitQuestion = answerQueueInfo.hasSubmitQuestion;
                    }
                    updateCurrentStatus(SsrTeacherAvatarComponent.this.courseId, lessonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Removes the observer from the latest attach; the field is not cleared, and the next
        // attach replaces it.
        if (answerRankOrderChangedO != null) {
            SsrViewModel.obtain((FragmentActivity) getContext()).stateLiveData.removeObserver(answerRankOrderChangedO);
        }
    }

    /**
     * 房间状态更新的一些中转
     */
    public static class RoomUpdater {
        public static ChangeQuickRedirect changeQuickRedirect;

        private long courseId;
        private long lessonId;
        private SsrTeacherAvatarComponent component;

        /**
         * The ids are stored through initData before the first triggerUpdate, so the cache is
         * built for this lesson. A null component turns this and both update paths into no-ops.
         */
        public RoomUpdater(long courseId, long lessonId, SsrTeacherAvatarComponent component) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.component = component;
            if (this.component != null) {
                this.component.initData(courseId, lessonId);
                this.component.triggerUpdate(courseId, lessonId, (LianMaiModel) null, false);
            }
        }

        /**
         * Forwards answer-queue messages together with the ids stored at construction.
         */
        public void onAnswerQuestionUpdate(AnswerMessage message, boolean isPrivateChat) {
            if (PatchProxy.proxy(new Object[]{message, new Byte(isPrivateChat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50023, new Class[]{AnswerMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (this.component != null) {
                this.component.triggerUpdate(this.courseId, this.lessonId, message, isPrivateChat);
            }
        }

        /** A private-chat change, under the answer-update name ({@link #onLianMaiUpdate}). */
        public void onAnswerQuestionUpdate(LianMaiModel model, boolean isPrivateChat) {
            onLianMaiUpdate(model, isPrivateChat);
        }

        /**
         * Forwards private-chat changes; the LianMaiModel overload of onAnswerQuestionUpdate also
         * arrives here.
         */
        public void onLianMaiUpdate(LianMaiModel mLianMaiModel, boolean isPrivateChat) {
            if (PatchProxy.proxy(new Object[]{mLianMaiModel, new Byte(isPrivateChat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50024, new Class[]{LianMaiModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (this.component != null) {
                this.component.triggerUpdate(this.courseId, this.lessonId, mLianMaiModel, isPrivateChat);
            }
        }
    }
}
