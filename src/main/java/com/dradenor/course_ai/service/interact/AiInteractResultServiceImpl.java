/*
 * Handles a JS bridge call from a hybrid web page that reports an interaction answer: it parses
 * the JSON fields, reports them all in one log string and, unless the page asks to suppress it,
 * shows a native answer-result view. The incoming type is mapped to an answer type and combined
 * with the answer fields into an InteractResultInfo, along with the room's course and lesson ids
 * when the activity is a RoomContext. AnswerResultDisplay turns that info into a view. The web
 * callback is answered only when that view reports it was closed.
 */
package com.dradenor.course_ai.service.interact;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.report.ErrorReporter;
import com.dradenor.yike.mvp.plugin.plugin.action.JsBridgeHandler;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;

import org.json.JSONObject;

public class AiInteractResultServiceImpl extends AbsComponentService implements JsBridgeHandler {
    /**
     * Hot-patch hook: when a patch is installed here, each PatchProxy.proxy check below reports it
     * as supported and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AiInteractResultServiceImpl(ComponentHost host, long courseId, long lessonId) {
        super(host);
    }

    @Override
    public void handle(final Activity activity, JSONObject data, final HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, data, callback}, this, changeQuickRedirect, false, 28927, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optInt and optString do not throw on a missing key, and absent ints read as 0, so a page
        // that omits notShowAnswerResult still gets the result view.
        final int notShowAnswerResult = data.optInt("notShowAnswerResult");
        final int type = data.optInt("type");
        final String userName = data.optString("userName");
        final String energyClerk = data.optString("energyClerk");
        final String creditClerk = data.optString("creditClerk");
        final String collectSubject = data.optString("collectSubject");
        final int label = data.optInt("label");
        final String labelUrl = data.optString("labelUrl");
        final int labelPosition = data.optInt("labelPosition");
        final int pid = data.optInt("pid");
        final int interactId = data.optInt("interactId");
        final String rightAnswer = data.optString("rightAnswer");
        final String selfAnswer = data.optString("selfAnswer");
        final String interactUrl = data.optString("interactUrl");
        final String tipsContent = data.optString("tipsContent");
        final int showEnergy = data.optInt("showEnergy");
        int cancelFullScreen = data.optInt("cancelFullScreen");
        data.optLong("packId");
        // Builds one flat key=[value] string of the parsed fields and hands it to the error
        // reporter, so the received payload can be traced even when nothing is shown.
        ErrorReporter.report("CorebusInteractResultAction," + "notShowAnswerResult=[" + notShowAnswerResult + "]" + "type=[" + type + "]" + "userName=[" + userName + "]" + "energyClerk=[" + energyClerk + "]" + "creditClerk=[" + creditClerk + "]" + "collectSubject=[" + collectSubject + "]" + "label=[" + label + "]" + "labelUrl=[" + labelUrl + "]" + "labelPosition=[" + labelPosition + "]" + "pid=[" + pid + "]" + "interactId=[" + interactId + "]" + "rightAnswer=[" + rightAnswer + "]" + "selfAnswer=[" + selfAnswer + "]" + "interactUrl=[" + interactUrl + "]" + "cancelFullScreen=[" + cancelFullScreen + "]" + "tipsContent=[" + tipsContent + "]" + "showEnergy=[" + showEnergy + "]");


        // map the incoming action type to the result view's answer type
        int interactType;
        // Types 1-4, 8 and 9 pass through unchanged, 6 becomes 5 and 7 becomes 6; anything else
        // falls to 0. For example, type 7 gives 6 and type 5 gives 0.
        switch (type) {
            case 1:
                interactType = 1;
                break;
            case 2:
                interactType = 2;
                break;
            case 3:
                interactType = 3;
                break;
            case 4:
                interactType = 4;
                break;
            case 6:
                interactType = 5;
                break;
            case 7:
                interactType = 6;
                break;
            case 8:
                interactType = 8;
                break;
            case 9:
                interactType = 9;
                break;

            default:
                interactType = 0;
                break;
        }
        // Only the exact value 1 suppresses the view; in that case nothing more happens and the
        // web callback is never called.
        if (notShowAnswerResult != 1) {
            InteractResultInfo.InteractResultBuilder interactResultInfoBuilder = new InteractResultInfo.InteractResultBuilder(interactType)
                    .setCreditClerk(creditClerk)
                    .setEnergyClerk(energyClerk)
                    .setCollectSubject(collectSubject)
                    .setPid(pid)
                    .setRightAnswer(rightAnswer)
                    .setSelfAnswer(selfAnswer)
                    .setInteractId(interactId)
                    .setInteractUrl(interactUrl)
                    .setShowEnergy(showEnergy)
                    .setTipsContent(tipsContent)
                    .setPlayBack(false)
                    .setIsYaya(false);

			// Ids are copied only when the activity can supply them; AnswerResultDisplay reads the
			// ids on the built info to choose the view class.
			if (activity instanceof RoomContext) {
				RoomInfoProvider.RoomIdPair roomIdPair = ((RoomContext) activity).getRoomId();
				interactResultInfoBuilder.setCourseId(roomIdPair.courseId)
						.setLessonId(roomIdPair.lessonId);
			}

            InteractResultInfo interactResultInfo = interactResultInfoBuilder.build();

            AnswerResultDisplay answerResultDisplay = new AnswerResultDisplay(interactResultInfo);
            answerResultDisplay.setCallback(new IAnswerShowCallback() {
                @Override
                public void onShowSuccess() {

                }

                @Override
                public void onClosed() {
                    // This is the only path that answers the page; a null callback is skipped, so
                    // closing still works for calls that passed none.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28928, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.call("");
                    }
                }

                @Override
                public void onShowError() {

                }
            });
            // The callback was attached before show, so a close at any time after the view appears
            // reaches onClosed.
            answerResultDisplay.show(activity);



        }
    }
}
