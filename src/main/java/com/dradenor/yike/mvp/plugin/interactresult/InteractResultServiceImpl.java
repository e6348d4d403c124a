/*
 * Turns an interaction-result message sent from an H5 page over the JS bridge into on-screen
 * feedback. handle first shows AI reminder tips from bizExtData through the AiBxView service, then
 * stops if the user did not take part. Otherwise it records the consumed pack id and, for an
 * MvpHost, updates the user's answer status and reads the score permission switch. It then maps
 * the result type to an answer type and either requests full screen, hands a builder to the
 * playback page, or builds an InteractResultInfo for H5MessageManager to show.
 */
package com.dradenor.yike.mvp.plugin.interactresult;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.report.ErrorReporter;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;
import com.dradenor.yike.mvp.plugin.plugin.action.JsBridgeHandler;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.MixInteractionLottieKeyManager;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import org.json.JSONObject;

public class InteractResultServiceImpl extends AbsComponentService implements JsBridgeHandler {
    /**
     * Hot-patch hook: each method first offers its call to PatchProxy with this field and returns
     * at once when the proxy reports the call as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same instance is passed to every InteractResultBuilder this service creates, and it is
     * cleared in onDestroy.
     */
    private MixInteractionLottieKeyManager lottieKeyManager;
    /**
     * Copied unchanged into each builder through setNewInteractResult and setNewLabelResult; both
     * flags are 0 when the three-argument constructor is used.
     */
    private final int newInteractResult;
    private final int newLabelResult;

    /**
     * courseId and lessonId are not stored; the course and lesson ids used later come from MvpData
     * instead.
     */
    public InteractResultServiceImpl(ComponentHost componentHost, long courseId, long lessonId) {
        super(componentHost);
        this.newInteractResult = 0;
        this.newLabelResult = 0;
        this.lottieKeyManager = new MixInteractionLottieKeyManager();
    }

    public InteractResultServiceImpl(ComponentHost componentHost, long courseId, long lessonId, int newInteractResult, int newLabelResult) {
        super(componentHost);
        this.newInteractResult = newInteractResult;
        this.newLabelResult = newLabelResult;
        this.lottieKeyManager = new MixInteractionLottieKeyManager();
    }

    /**
     * The web callback receives an empty string on every path except the patch-proxy return and
     * the early return for users who did not take part.
     */
    @Override
    public void handle(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webCallback}, this, changeQuickRedirect, false, 45036, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ErrorReporter.report("CorebusInteractResultAction, jsonObject = " + jsonObject.toString());
        // Both counts stay 0 when bizExtData, aiRemind or their inner blocks are missing, since
        // optInt also yields 0 for an absent num.
        int multiInactiveNum = 0;
        int multiCorrectNum = 0;

        JSONObject bizExtData = jsonObject.optJSONObject("bizExtData");
        if (bizExtData != null) {
            JSONObject aiRemind = bizExtData.optJSONObject("aiRemind");
            if (aiRemind != null) {
                JSONObject multiCorrect = aiRemind.optJSONObject("multiCorrect");
                if (multiCorrect != null) {
                    multiCorrectNum = multiCorrect.optInt("num");
                }

                // 一直不活跃的人
                JSONObject multiInactive = aiRemind.optJSONObject("multiInactive");
                // The inactive-user tip is shown only when num is above 0; if no AiBxView service
                // is registered, the tip is skipped silently.
                if (multiInactive != null) {
                    String text = multiInactive.optString("text");
                    multiInactiveNum = multiInactive.optInt("num");
                    if (multiInactiveNum > 0) {
                        AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
                        if (aiBxView != null) {
                            aiBxView.showTip(text);
                        }
                    }
                }

                // 同步错题
                JSONObject addErrorNote = aiRemind.optJSONObject("addErrorNote");
                // remindType is passed on to showTipWithCount, while num only gates the call: num
                // 0 shows nothing even when text is present.
                if (addErrorNote != null) {
                    String text = addErrorNote.optString("text");
                    int remindType = addErrorNote.optInt("remindType");
                    int addErrorNum = addErrorNote.optInt("num");
                    if (addErrorNum > 0) {
                        AiBxView aiBxView = ServiceLocator.getInstance().getService(AiBxView.class);
                        if (aiBxView != null) {
                            aiBxView.showTipWithCount(text, remindType);
                        }
                    }
                }

            }
        }

        // Because this check comes after the reminder block, a user who did not take part still
        // gets those tips; a missing isInvolved key counts as true.
        boolean isInvolved = jsonObject.optBoolean("isInvolved", true);
        if (!isInvolved) {
            ErrorReporter.report("CorebusInteractResultAction,未参与只处理ai伴学数据");
            return;
        }
        // Missing integer keys read as 0 and missing strings as an empty string, so an absent
        // notShowAnswerResult takes the result-page branch below.
        int notShowAnswerResult = jsonObject.optInt("notShowAnswerResult");
        int type = jsonObject.optInt("type");
        int bigReadBookStyle = jsonObject.optInt("bigReadBookStyle");
        String userName = jsonObject.optString("userName");
        String energyClerk = jsonObject.optString("energyClerk");
        String creditClerk = jsonObject.optString("creditClerk");
        String collectSubject = jsonObject.optString("collectSubject");
        int label = jsonObject.optInt("label");
        String labelUrl = jsonObject.optString("labelUrl");
        int labelPosition = jsonObject.optInt("labelPosition");
        int pid = jsonObject.optInt("pid");
        int interactId = jsonObject.optInt("interactId");
        String rightAnswer = jsonObject.optString("rightAnswer");
        String selfAnswer = jsonObject.optString("selfAnswer");
        String interactUrl = jsonObject.optString("interactUrl");
        String tipsContent = jsonObject.optString("tipsContent");
        int showEnergy = jsonObject.optInt("showEnergy");
        int cancelFullScreen = jsonObject.optInt("cancelFullScreen");
        int nextLabel = jsonObject.optInt("nextLabel", 0);
        String nextLabelName = jsonObject.optString("nextLabelName");
        String nextLabelUrl = jsonObject.optString("nextLabelUrl", "");
        int currentLabel = jsonObject.optInt("currentLabel", 0);
        String currentLabelUrl = jsonObject.optString("currentLabelUrl", "");
        String currentLabelName = jsonObject.optString("currentLabelName");

        // labelInfo is always created and passed to the builder; when the labelInfo object is
        // absent, its fields keep their defaults.
        JSONObject labelInfoJson = jsonObject.optJSONObject("labelInfo");
        InteractResultInfo.LabelInfo labelInfo = new InteractResultInfo.LabelInfo();
        if (labelInfoJson != null) {
            int labelChanged = labelInfoJson.optInt("labelChanged");
            int currentLabelSize = labelInfoJson.optInt("currentLabelSize");
            int currentLabelRightNum = labelInfoJson.optInt("currentLabelRightNum");
            int currentLabelPreRightNum = labelInfoJson.optInt("currentLabelPreRightNum");
            String leftUrl = labelInfoJson.optString("leftUrl");
            String rightUrl = labelInfoJson.optString("rightUrl");
            labelInfo.labelChanged = labelChanged;
            labelInfo.currentLabelSize = currentLabelSize;
            labelInfo.currentLabelRightNum = currentLabelRightNum;
            labelInfo.currentLabelPreRightNum = currentLabelPreRightNum;
            labelInfo.leftUrl = leftUrl;
            labelInfo.rightUrl = rightUrl;
        }

        // Only positive pack ids are saved as consumed; a missing packId reads as 0 and is
        // skipped.
        long packId = jsonObject.optLong("packId");
        if (packId > 0) {
            InteractStatusSaver.saveConsumedId(packId);
        }

        // Stays true for any activity that is not an MvpHost, such as a playback page; only an
        // MvpHost can turn it off through the score permission switch.
        boolean showCredit = true;

        boolean isMvpHost = activity instanceof MvpHost;
        if (isMvpHost) {
            MvpData mvpData = ((MvpHost) activity).getController().getMvpData();

            InteractResultLcsBean interactResultLcsBean = new InteractResultLcsBean();
            interactResultLcsBean.uid = LiveContext.getInstance().getSelfStreamId();
            interactResultLcsBean.interactId = interactId;
            // Maps type to answerStatus: 1 and 2 give 0, 4 and 11 give 2, and anything else gives
            // 1, so type 3 is reported as 1.
            switch (type) {
                case 1:
                case 2:
                    interactResultLcsBean.answerStatus = 0;
                    break;
                case 4:
                case 11:
                    interactResultLcsBean.answerStatus = 2;
                    break;
                default:
                    interactResultLcsBean.answerStatus = 1;
                    break;
            }
            LogUtil.logError("onShowSuccess", "手动更新状态");
            // The bean is built locally from this message, so the status manager reflects the
            // result as soon as the H5 message arrives.
            mvpData.mUserStatusManager.updateInteractResultStaus(interactResultLcsBean, LottieAnimationType.RESULT_FINISH_VIEW, true);

            // The switch is checked per course and lesson; when it is off, the builder below gets
            // an empty creditClerk.
            showCredit = ClassSwitchHelper.isSwitchOn(mvpData.courseId, mvpData.lessonId, SwitchKey.SCORE_PERMISSION);
        }

        ErrorReporter.report("CorebusInteractResultAction,notShowAnswerResult=[" + notShowAnswerResult + "]type=[" + type + "]userName=[" + userName + "]energyClerk=[" + energyClerk + "]" +
                "creditClerk=[" + creditClerk + "]collectSubject=[" + collectSubject + "]label=[" + label + "]labelUrl=[" + labelUrl + "]labelPosition=[" + labelPosition + "]" +
                "pid=[" + pid + "]interactId=[" + interactId + "]rightAnswer=[" + rightAnswer + "]selfAnswer=[" + selfAnswer + "]interactUrl=[" + interactUrl + "]" +
                "cancelFullScreen=[" + cancelFullScreen + "]tipsContent=[" + tipsContent + "]currentLabelUrl=[" + currentLabelUrl + "]nextLabelUrl=[" + nextLabelUrl + "]" +
                "nextLabelName=[" + nextLabelName + "]currentLabel=[" + currentLabel + "]currentLabelName=[" + currentLabelName + "]showEnergy=[" + showEnergy + "]multiCorrectNum=[" + multiCorrectNum + "]");

        // Most listed types map to themselves, but 6 becomes 5 and 7 becomes 6; unlisted types
        // such as 5 or 10 become 0.
        int answerType;
        switch (type) {
            case 1:
                answerType = 1;
                break;
            case 2:
                answerType = 2;
                break;
            case 3:
                answerType = 3;
                break;
            case 4:
                answerType = 4;
                break;
            case 6:
                answerType = 5;
                break;
            case 7:
                answerType = 6;
                break;
            case 8:
                answerType = 8;
                break;
            case 9:
                answerType = 9;
                break;
            case 11:
                answerType = 11;
                break;
            case 15:
                answerType = 15;
                break;
            case 16:
                answerType = 16;
                break;
            case 17:
                answerType = 17;
                break;
            default:
                answerType = 0;
                break;
        }

        boolean isPlayBack = activity instanceof PlaybackHost;
        // With notShowAnswerResult equal to 1, no result page is built and only the energy flag is
        // forwarded for full-screen handling.
        if (notShowAnswerResult == 1) {
            H5MessageManager.getInstance().notifyFullScreen(showEnergy);
        } else {
            // Shared builder fields; creditClerk is blanked here when showCredit is false.
            InteractResultInfo.InteractResultBuilder lianmaiBuilder = new InteractResultInfo.InteractResultBuilder(answerType)
                    .setCreditClerk(showCredit ? creditClerk : "").setEnergyClerk(energyClerk).setCollectSubject(collectSubject).setLabelUrl(labelUrl)
                    .setLabelPosition(labelPosition).setPid(pid).setRightAnswer(rightAnswer).setSelfAnswer(selfAnswer).setInteractId(interactId)
                    .setInteractUrl(interactUrl).setReadBookStyle(bigReadBookStyle).setShowEnergy(showEnergy).setTipsContent(tipsContent).setPlayBack(isPlayBack)
                    .setNewInteractResult(newInteractResult).setNewLabelResult(newLabelResult).seCurrentLabelUrl(currentLabelUrl).seNextLabelUrl(nextLabelUrl)
                    .setLabelInfo(labelInfo).setNextLabelName(nextLabelName).setCurrentLabel(currentLabel).setCurrentLabelName(currentLabelName)
                    .setNextLabel(nextLabel).setLabel(label)
                    .setMixInteractionLottieKeyManager(lottieKeyManager).setCancelFullScreen(cancelFullScreen)
                    .setMultiCorrectNum(multiCorrectNum);

            // An MvpHost adds course, lesson and live type, and isYaya is true only for live type
            // 4 together with biz type two. Otherwise, a PlaybackHost receives the unbuilt builder
            // and the method returns after answering the callback. An activity that is neither
            // falls through and builds without these fields.
            if (isMvpHost) {
                MvpData mvpData = ((MvpHost) activity).getController().getMvpData();
                lianmaiBuilder.setCourseId(mvpData.courseId).setLessonId(mvpData.lessonId)
                        .setLiveType(mvpData.liveType).setIsYaya(mvpData.liveType == 4 && BizTypeChecker.isBizTypeTwo(mvpData.courseId, mvpData.lessonId));
            } else if (isPlayBack) {
                // 回放，交给回放页展示
                dispatchToPlayback((PlaybackHost) activity, creditClerk, lianmaiBuilder);
                if (webCallback != null) {
                    webCallback.call("");
                }
                return;
            }

            // build runs only for hosts other than playback; the info is stored in
            // H5MessageManager first and startAnswerResult is called after it, in that order.
            InteractResultInfo interactResultInfo = lianmaiBuilder.build();
            ErrorReporter.report("CorebusInteractResultAction, info = " + interactResultInfo);
            H5MessageManager.getInstance().setInteractResult(interactResultInfo);
            H5MessageManager.getInstance().startAnswerResult(activity);
        }

        if (webCallback != null) {
            webCallback.call("");
        }
    }

    /**
     * Forwards the raw creditClerk and the builder to the playback host; a null host is ignored.
     */
    private static void dispatchToPlayback(PlaybackHost callback, String creditClerk, InteractResultInfo.InteractResultBuilder lianmaiBuilder) {
        if (PatchProxy.proxy(new Object[]{callback, creditClerk, lianmaiBuilder}, null, changeQuickRedirect, true, 45037, new Class[]{PlaybackHost.class, String.class, InteractResultInfo.InteractResultBuilder.class}, Void.TYPE).isSupported) {
            return;
        }

        if (callback != null) {
            callback.showInteractResult(creditClerk, lianmaiBuilder);
        }
    }

    /**
     * Runs the parent teardown first, then clears the lottie key manager that earlier builders
     * were given.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45038, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        this.lottieKeyManager.clear();
    }
}
