/*
 * Wraps a single answer-result view: the constructor picks the view class from the given
 * InteractResultInfo, setCallback forwards a show/close callback to it, and show attaches it to an
 * activity. Calls must follow that order, since setCallback and show both use the view the
 * constructor created.
 */
package com.dradenor.course_ai.service.interact;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.util.PayCoinStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.AnswerResultRightOrWrongView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.AnswerResultView;

/**
 * 互动结果展示
 */
public class AnswerResultDisplay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and used by every later call.
     */
    private IAnswerResultView resultView;

    public AnswerResultDisplay(InteractResultInfo info) {
        if(resultView == null) {
            createView(info);
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public AnswerResultDisplay setCallback(IAnswerShowCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 28923, new Class[]{IAnswerShowCallback.class}, AnswerResultDisplay.class);
        if (result.isSupported) {
            return (AnswerResultDisplay) result.result;
        }
        resultView.setCallback(callback);
        return this;
    }

    /**
     * 创建view
     */
    private void createView(InteractResultInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 28924, new Class[]{InteractResultInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The isNewInteractResult switch is looked up per course and lesson; when it is off, every
        // answer type gets AnswerResultView.
        if (PayCoinStatus.INSTANCE.isEnabled(info.courseId, info.lessonId,
                "isNewInteractResult")) {
            // With the switch on, answer types 0-4, 9 and 11 get the right-or-wrong view and all
            // others the general view; for example, type 5 or 6 still gets AnswerResultView.
            if (info.answerType == 0 ||
                    info.answerType == 1 ||
                    info.answerType == 2 ||
                    info.answerType == 3 ||
                    info.answerType == 4 ||
                    info.answerType == 9 ||
                    info.answerType == 11) {
                resultView = new AnswerResultRightOrWrongView(info);
            } else {
                resultView = new AnswerResultView(info);
            }
        } else {
            resultView = new AnswerResultView(info);
        }
    }

    /**
     * 显示view
     */
    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28925, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        resultView.show(activity);
    }
}
