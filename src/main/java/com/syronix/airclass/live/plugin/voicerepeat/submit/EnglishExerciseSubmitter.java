/*
 * Sends an exercise result to the server and reports the outcome through a ResultCallback. submit
 * wraps the context's exercise id and the given result string into a one-element JSON array, then
 * sends it with the score through LiveRequestSender. On success it logs an action event and calls
 * onSuccess. On failure it reports the request with its start time, shows a toast and calls
 * onError. toLevel is a separate helper that turns a score into a level.
 */
package com.syronix.airclass.live.plugin.voicerepeat.submit;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishExerciseSubmitter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RepeatContext context;
    /**
     * The callback must be non-null, since both listeners call it without a check.
     */
    private ResultCallback callback;

    public interface ResultCallback {
        void onSuccess(Exercise_submitenglishexercise exercise);

        void onError(NetError e);
    }

    public EnglishExerciseSubmitter(RepeatContext repeatContext, ResultCallback callback) {
        this.context = repeatContext;
        this.callback = callback;
    }

    public void submit(final int score, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(score), str}, this, changeQuickRedirect, false, 20008, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("rep 开始提交成绩  --- " );
        final JSONArray answerArray = new JSONArray();
        JSONObject answerObj = new JSONObject();
        // A JSONException is only logged, and the request below is still sent with whatever the
        // array holds.
        try {
            answerObj.put("exerciseId", context.getExerciseInfo().getExerciseId());
            answerObj.put("result", str);
            answerArray.put(answerObj);
        } catch (JSONException e) {
            e.printStackTrace();
            LegacyLogger.logErrorWithThrowable("rep VoiceCard:paramsError",e);
        }
        // The start time is taken before sending, so that the error listener can pass it to the
        // network error report.
        final long startTime = TimeUtil.now();
        // score and answerArray are final because both anonymous listeners read them after this
        // method has returned.
        LiveRequestSender.sendRequest(context.mActivity, Exercise_submitenglishexercise.Input.buildInput(context.mLessonId, 4, answerArray.toString(), score,1, 1), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20010, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is cast directly, so any other response type would throw
                // ClassCastException here.
                onSuccess((Exercise_submitenglishexercise) o);
            }

            public void onSuccess(Exercise_submitenglishexercise exercise_submitenglishexercise) {
                if (PatchProxy.proxy(new Object[]{exercise_submitenglishexercise}, this, changeQuickRedirect, false, 20009, new Class[]{Exercise_submitenglishexercise.class}, Void.TYPE).isSupported) {
                    return;
                }
                LegacyLogger.logError("rep 后端成绩提交成功  response -- " + exercise_submitenglishexercise );
                // The event is logged only when exercise info is present, but callback.onSuccess
                // runs either way.
                if (context.getExerciseInfo() != null) {
                    ActionLogger.logEvent("LIVE_SPEAKINGRE_RESUBMIT_CLICKED", new String[]{"lesson_id", "" + context.mLessonId, "tid", "" + context.getExerciseInfo().getExerciseId(), "value", score + ""});
                }
                callback.onSuccess(exercise_submitenglishexercise);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 20011, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The input is rebuilt with the same arguments, so the report describes the
                // request that failed.
                LivePlayReporter.reportNetError(Exercise_submitenglishexercise.Input.buildInput(context.mLessonId, 4, answerArray.toString(), score,1, 1).toString(), e, startTime);
                ToastUtil.showToast("网络不好，请重新提交");
                LegacyLogger.logError("rep 后端成绩提交失败  e -- " + e.toString());
                callback.onError(e);

            }
        });
    }

    // 将 0-100 的分数映射为 1-5 级，超过 100 返回 0
    public int toLevel(int i) {
        // The bounds are checked from low to high, and the first one the score is under decides
        // the level: 35 gives 2, 80 gives 5, 100 gives 5, 101 gives 0, and any negative score
        // gives 1.
        if (i < 20) {
            return 1;
        }
        if (i < 40) {
            return 2;
        }
        if (i < 60) {
            return 3;
        }
        if (i < 80) {
            return 4;
        }
        return i <= 100 ? 5 : 0;
    }
}
