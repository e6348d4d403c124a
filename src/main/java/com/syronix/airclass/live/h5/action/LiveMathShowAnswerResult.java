/*
 * Handles "liveMathsShowAnswerResult": it turns an answer result sent by the page into a feedback
 * animation over the activity's content view. For animType 0, or whenever isDeer holds, it loads a
 * feedback web page whose query string carries the result. For animType 1 otherwise, it plays a
 * native right or wrong card animation. A nonzero score in a playback activity is also published
 * to the playback view model.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.common.helper.DeerCourseHelper;
import com.syronix.airclass.live.playback.LivePlaybackActivity;
import com.syronix.airclass.live.plugin.questioncard.animation.CardRightAnimation;
import com.syronix.airclass.live.plugin.questioncard.animation.CardWrongAnimation;
import com.syronix.airclass.live.plugin.questioncard.animation.WebCardAnimation;
import com.syronix.airclass.live.plugin.questioncard.state.QuestionCardState;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.LiveRoomData;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveMathsShowAnswerResult")
public class LiveMathShowAnswerResult extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, data, callback}, this, changeQuickRedirect, false, 17247, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int animType = data.optInt("animType");
        int correct = data.optInt("correct");
        int score = data.optInt("score");
        String title = data.optString("title");

        // Both multi-correct fields default to 0 when absent.
        int multiCorrectNum = data.optInt("multiCorrectNum", 0);
        int multiCorrectSupport = data.optInt("multiCorrectSupport", 0);

        String correctAnswer = data.optString("correctAnswer");
        String description = data.optString("description");
        int needPk = data.optInt("needPk");
        String pkProgressUrl = data.optString("pkProgressUrl");
        int pkProgressPid = data.optInt("pkProgressPid");

        // Any animType other than 0 or 1, when isDeer is false, shows no animation and only
        // reaches the score step below.
        if (animType == 0 || isDeer(activity)) {
            // These are shared static fields on QuestionCardState; multiCorrectNum is written only
            // when multiCorrectSupport is 1, so otherwise it keeps whatever an earlier result left
            // there.
            QuestionCardState.feedbackType = 1;
            if (multiCorrectSupport == 1) {
                QuestionCardState.multiCorrectNum = multiCorrectNum;
            }
            String url = LivePreferenceUtils.getString(
                    LiveCommonPreference.KEY_LIVE_FEEDBACK_URL);
            // A non-empty stored feedback URL wins; otherwise the default page under LiveContext's
            // base URL is used. Either way a "?" is added so the parameters can follow.
            String baseUrl = TextUtils.isEmpty(url) ? LiveContext.getBaseUrl() + "/static/hy/live-plugin-v2/feedback.html?" : url + "?";
            // Title, description and correctAnswer go through Uri.encode, so "2 + 3" becomes
            // "2%20%2B%203"; the other values are appended as they are.
            String param = "animType=" + animType + "&title=" + Uri.encode(title) + "&description=" + Uri.encode(description)
                    + "&correct=" + correct + "&correctAnswer=" + Uri.encode(correctAnswer) + "&score=" + score + "&multiCorrectSupport=" + multiCorrectSupport + "&multiCorrectNum=" + multiCorrectNum
                    + "&needPk=" + needPk + "&pkProgressUrl=" + pkProgressUrl + "&pkProgressPid=" + pkProgressPid;
            // A playback activity adds isFromPlayBack=1 and, when its deer field is set, also
            // deer=1.
            if (activity instanceof LivePlaybackActivity) {
                param = param + "&isFromPlayBack=1";
                LivePlaybackActivity playbackActivity = (LivePlaybackActivity) activity;
                if (playbackActivity.deer) {
                    param = param + "&deer=1";
                }
            }
            if (activity instanceof LiveRoomActivity) {
                LiveRoomActivity liveRoom = (LiveRoomActivity) activity;
                LiveRoomData liveRoomData = liveRoom.readSavedFlags();
                // For a live room, deer=1 is added only when saved room data exists and
                // DeerCourseHelper accepts its course and lesson ids.
                if (liveRoomData != null && DeerCourseHelper.isDeerCourse(liveRoomData.courseId, liveRoomData.lessonId)) {
                    param = param + "&deer=1";
                }
            }
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            WebCardAnimation contentAnimation = new WebCardAnimation(activity, root);
            contentAnimation.show(baseUrl + param, 1);
        } else if (animType == 1) {
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            if (correct == 1) {
                // The right-answer card is also told whether it runs in playback, and it shows the
                // score together with multiCorrectNum.
                boolean atPlayback = activity instanceof LivePlaybackActivity;
                CardRightAnimation animation = new CardRightAnimation(activity, root, atPlayback, description);
                animation.enabled = true;
                animation.show(score, multiCorrectNum);
            } else {
                CardWrongAnimation animation = new CardWrongAnimation(activity, root);
                animation.showAnswer(correctAnswer, description);
            }
        }

        // Zero scores are never published, and outside a playback activity this step does nothing.
        if (score != 0) {
            if (activity instanceof LivePlaybackActivity) {
                PlaybackViewModel viewModel = PlaybackViewModel.get((LivePlaybackActivity) activity);
                viewModel.getScoreLiveData().setValue(new PlaybackViewModel.ScoreEvent(score));
            }
        }
    }

    /**
     * Returns true for a playback activity with its deer field set, or for a live room whose saved
     * flags name a course and lesson that DeerCourseHelper reports as deer. Every other activity,
     * including a live room without saved data, gives false.
     */
    private boolean isDeer(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17248, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (activity instanceof LivePlaybackActivity) {
            return ((LivePlaybackActivity) activity).deer;
        } else if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity liveRoom = (LiveRoomActivity) activity;
            LiveRoomData liveRoomData = liveRoom.readSavedFlags();
            return liveRoomData != null && DeerCourseHelper.isDeerCourse(liveRoomData.courseId, liveRoomData.lessonId);
        }
        return false;
    }
}
