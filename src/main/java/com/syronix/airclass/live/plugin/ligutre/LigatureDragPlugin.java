/*
 * Turns matching-question signals into calls on a presenter that is chosen once, from the host's
 * scene type. The message handler sets msgId and signalType on the plugin and then calls
 * showQuestion or closeQuestion. Both of these copy the two values onto the presenter before
 * delegating, and lifecycle callbacks are forwarded the same way. In scenes without a presenter,
 * show and close only write a log line, and lifecycle calls do nothing.
 */
package com.syronix.airclass.live.plugin.ligutre;

import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.airclass.live.plugin.ligutre.model.data.LigatureContext;
import com.syronix.airclass.live.plugin.ligutre.model.data.LigatureData;
import com.syronix.airclass.live.plugin.ligutre.presenter.LigaturePresenterImpl;

import org.json.JSONObject;

/**
 * LigatureDrag 匹配题（移动匹配）
 */
public class LigatureDragPlugin extends BasePluginPresenter {
    private LigatureContext host;
    private LigatureData messageData;
    private QuestionPresenter presenter;


    public LigatureDragPlugin(LigatureContext host, LigatureData messageData) {
        super(host.mActivity);
        this.host = host;
        this.messageData = messageData;
        presenter = createPresenter(); //创建presenter
    }

    public LigatureContext getHost() {
        return host;
    }

    /**
     * 创建presenter，不同场景创建不同的Presenter，不支持的场景返回 null
     */
    private QuestionPresenter createPresenter() {
        // Only the four listed scene types get a LigaturePresenterImpl; any other type leaves
        // presenter null for the plugin's whole lifetime.
        switch (host.mType) {
            case LIVE_LESSON:
            case PLAY_BACK:
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                return new LigaturePresenterImpl(host, messageData);
        }
        return null;
    }


    /**
     * 出题
     */
    public void showQuestion(final JSONObject data) {
        if (presenter != null) {
            //出题时给presenter 赋值信令类型和 msgId
            presenter.signalType = this.signalType;
            presenter.msgId = this.msgId;
            presenter.showQuestion(data);
        } else {
            //presenter 为 null 时打印 log 方便查错
            LiveCardLogger.log(host, signalType, msgId, "显示匹配题出现错误（presenter=null）");
        }
    }


    /**
     * 关闭题目，flag 为 1 时关闭类型设为 3
     */
    public void closeQuestion(int flag) {
        if (presenter != null) {
            // Copies the ids the handler set just before this call, so the presenter's close runs
            // with this close signal's values.
            presenter.msgId = this.msgId;
            presenter.signalType = this.signalType;
            // A flag of 1, which the handler passes for its close signal, sets close type 3 before
            // the presenter closes.
            if (flag == 1) {
                presenter.setCloseType(3);
            }
            presenter.close();//通知presenter 关闭
        } else {
            LiveCardLogger.log(host, signalType, msgId, "关闭匹配题的时候出现错误（presenter=null）", true);
        }
    }


    @Override
    public void onResume() {
        //调用presenter 的onResume 方法
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onPause() {
        //调用Presenter 的onPause 方法
        if (presenter != null)
            presenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDestroy();
    }
}
