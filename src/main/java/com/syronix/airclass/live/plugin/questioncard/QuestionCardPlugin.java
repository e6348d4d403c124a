/*
 * Holds one card view chosen from the input's mType and drives it for the signal parser. showCard
 * refreshes the shared CardInputData from the card JSON and shows the view, hideCard hides it, and
 * updatePk forwards PK state into the same params. The live and playback factories reach separate
 * constructors, each building a view for only two mType values; any other type leaves no view,
 * which showCard and hideCard report. release hides a still-open card and drops the view and
 * params, so it belongs after every other call.
 */
package com.syronix.airclass.live.plugin.questioncard;

import android.util.Log;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.questioncard.data.bean.CardInputData;
import com.syronix.airclass.live.plugin.questioncard.data.bean.LiveCardInput;
import com.syronix.airclass.live.plugin.questioncard.data.bean.PkInfo;
import com.syronix.airclass.live.plugin.questioncard.data.bean.PlayBackCardInput;
import com.syronix.airclass.live.plugin.questioncard.basecard.BaseCardView;
import com.syronix.airclass.live.plugin.questioncard.basecard.LiveLessonCardView;
import com.syronix.airclass.live.plugin.questioncard.basecard.MathLiveCardView;
import com.syronix.airclass.live.plugin.questioncard.basecard.MathPlayBackCardView;
import com.syronix.airclass.live.plugin.questioncard.basecard.PlayBackCardView;

import org.json.JSONObject;

public class QuestionCardPlugin extends BasePluginPresenter {
    protected CardInputData params;
    private BaseCardView cardPresenter;

    public static QuestionCardPlugin createLive(CardInputData inputData, LiveCardInput data){
        return new QuestionCardPlugin(inputData,data);
    }

    public static QuestionCardPlugin createPlayBack(CardInputData inputData, PlayBackCardInput data){
        return new QuestionCardPlugin(inputData,data);
    }

    private QuestionCardPlugin(CardInputData inputData, LiveCardInput data) {
        super(inputData.mActivity);
        params = inputData;
        switch (inputData.mType){
            case LIVE_LESSON:
                cardPresenter = new LiveLessonCardView(inputData,data);
                break;
            case MATH_LIVE:
                cardPresenter = new MathLiveCardView(inputData,data);
                break;
        }
        LegacyLogger.logError("QuestionCardPlugin 答题卡插件创建  mType = " + inputData.mType);
    }

    private QuestionCardPlugin(CardInputData inputData, PlayBackCardInput data){
        super(inputData.mActivity);
        params = inputData;
        switch (inputData.mType){
            case PLAY_BACK:
                cardPresenter = new PlayBackCardView(inputData,data);
                break;
            case MATH_PLAY_BACK:
                cardPresenter = new MathPlayBackCardView(inputData,data);
                break;
        }
    }

    public void updatePk(PkInfo pkInfo) {
        params.updatePk(pkInfo);
    }

    public void showCard(JSONObject json){
        try {
            // params is updated before show so the view reads the new card's data; an exception
            // here skips show and is reported along with the JSON.
            params.updateFromJson(json);
            if(cardPresenter != null){
                // The parser sets cardId and cardType just before calling showCard; copying them
                // to the view lets release later tell whether a card was shown.
                cardPresenter.cardId = cardId;
                cardPresenter.cardType = cardType;
                cardPresenter.show();
            }else{
                LiveCardLogger.report(params, cardType, cardId, "显示答题卡异常: [初始化答题卡view失败] data=[" + json + "]");
            }
        }catch (Exception e){
            LegacyLogger.logError("QuestionCardPlugin  显示答题卡异常 [e: " + Log.getStackTraceString(e) + " ] ");
            LiveCardLogger.report(params, cardType, cardId, "显示答题卡异常:[" + e.getMessage() + "] data=[" + json + "]");
        }
    }

    public void hideCard(int code){
        if(cardPresenter != null){
            cardPresenter.hide();
            // Only code 1, which the close signal uses, adds this hide report; release passes -1
            // to hide without it.
            if(code == 1){
                LiveCardLogger.report(params, cardType, cardId, 3, "QuestionCardPlugin-hide-lcs");
            }
        }else{
            LiveCardLogger.report(params, cardType, cardId, "隐藏答题卡失败", true);
        }
    }

    @Override
    public void release() {
        if(cardPresenter != null){
            // A nonzero id on the view means showCard has assigned one, so release hides that card
            // before releasing the view.
            if(cardPresenter.cardId != 0){
                hideCard(-1);
            }
            cardPresenter.release();
            cardPresenter = null;
        }
        // updatePk, showCard and hideCard all read params, so none of them should run once it is
        // nulled here.
        params = null;
    }
}
