/*
 * Tracks the student's hand as down, raised or on mic and redraws the linked HandsUpView after
 * each change. raise works only from down and creates a session id that it hands to the mic
 * plugin; onSelfOnMic and cancel move the state on, and cancel keeps its reason. The view is
 * linked through setView, called by HandsUpView.setPresenter; before that, changes are kept but
 * not drawn.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.MicViewInitializer;

import java.util.HashMap;

/**
 * The student's hand: raised (waiting for the teacher), on mic, or down. A raised hand is the
 * request the teacher's offer answers.
 */
public class HandsUpPresenter {

    public static final int STATE_DOWN = 0;
    public static final int STATE_RAISED = 1;
    public static final int STATE_ON_MIC = 2;

    public int signNo;
    public long msgId;
    private final MicPresenter presenter;
    private final MicViewInitializer initializer;
    private final Courselessoncontent.ScorePrivilegeInfo privilegeInfo;
    private final HashMap<String, String> micInfo = new HashMap<>();
    private HandsUpView view;
    private int state = STATE_DOWN;
    private String sessionId = "";
    private String lastCancelReason = "";

    public HandsUpPresenter(MicPresenter presenter, MicViewInitializer initializer,
                            Courselessoncontent.ScorePrivilegeInfo privilegeInfo, int signNo, long msgId) {
        this.presenter = presenter;
        this.initializer = initializer;
        this.privilegeInfo = privilegeInfo;
        this.signNo = signNo;
        this.msgId = msgId;
    }

    void setView(HandsUpView view) {
        this.view = view;
    }

    /** Raises the hand; a new session id names this request. */
    public void raise() {
        if (state != STATE_DOWN) {
            return;
        }
        state = STATE_RAISED;
        // uid, underscore, current millis: uid 42 at 1000 ms gives 42_1000; with no presenter the
        // uid part is 0.
        sessionId = (presenter == null ? 0 : presenter.selfUid) + "_" + System.currentTimeMillis();
        // The plugin is held weakly and may be gone; then the id stays only here.
        if (initializer != null && initializer.getPlugin() != null) {
            initializer.getPlugin().setMicSessionId(sessionId);
        }
        refreshStatus();
    }

    /** The hand is raised and waits for the teacher. */
    public boolean isShowing() {
        return state == STATE_RAISED;
    }

    public int getState() {
        return state;
    }

    public void cancel(String reason) {
        // A null reason is stored as an empty string.
        lastCancelReason = reason == null ? "" : reason;
        // No state check: cancel drops the hand from raised and on mic alike.
        state = STATE_DOWN;
        refreshStatus();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void onSelfOnMic() {
        state = STATE_ON_MIC;
        refreshStatus();
    }

    public void updateMicInfo(HashMap<String, String> info) {
        if (info != null) {
            micInfo.putAll(info);
        }
    }

    /** Whether this student may go on mic at all. */
    public boolean hasPrivilege() {
        // Missing privilege info counts as allowed; otherwise any nonzero hasMicPrivilege allows.
        return privilegeInfo == null || privilegeInfo.hasMicPrivilege != 0;
    }

    public void refreshStatus() {
        if (view != null) {
            view.showState(state);
        }
    }
}
