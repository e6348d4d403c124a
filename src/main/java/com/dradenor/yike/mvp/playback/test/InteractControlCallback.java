/*
 * Callback that fills the presenter's debug panel with interaction test buttons: unmute, mute,
 * self video toggle, answer status switch, and three mic-link buttons. The listeners keep this
 * object to reach the presenter and the live room activity.
 */
package com.dradenor.yike.mvp.playback.test;

import com.baidu.homework.base.Callback;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;

public class InteractControlCallback implements Callback<Object> {

    final OralAiTestPresenter presenter;
    final AbsLiveRoomActivity activity;

    InteractControlCallback(OralAiTestPresenter presenter,
            AbsLiveRoomActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void callback(Object o) {

        presenter.debugPanel.addButton("解禁", new UnmuteAllClickListener(this));
        presenter.debugPanel.addButton("禁言", new MuteAllClickListener(this));
        presenter.debugPanel.addButton("自己的视频状态切换", new SelfVideoToggleListener(this));
        presenter.debugPanel.addButton("学生的作答状态切换", new AnswerStatusSwitchListener(this));

        // One helper is shared by the three mic buttons, so lowering the mic acts on whichever
        // user the self or other mic button raised last.
        MicLinkHelper micLinkHelper = new MicLinkHelper(this);
        presenter.debugPanel.addButton("自己连麦", new SelfMicClickListener(this, micLinkHelper));
        presenter.debugPanel.addButton("别人连麦", new OtherMicClickListener(this, micLinkHelper));
        presenter.debugPanel.addButton("下麦", new LowerMicClickListener(this, micLinkHelper));
    }

}
