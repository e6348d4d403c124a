package com.syronix.airclass.live.plugin.keyboard.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What the courseware asks of the native keyboard: the word limit, the current text and the
 * number of lines shown.
 */
public class KeyBoardParams {

    public LiveBaseActivity activity;
    public int maxWordNum;
    public String content;
    public int maxVisibleLines;

    public KeyBoardParams(LiveBaseActivity activity, int maxWordNum, String content, int maxVisibleLines) {
        this.activity = activity;
        this.maxWordNum = maxWordNum;
        this.content = content == null ? "" : content;
        this.maxVisibleLines = maxVisibleLines;
    }
}
