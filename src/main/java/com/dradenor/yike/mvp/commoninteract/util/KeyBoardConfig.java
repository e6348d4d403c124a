package com.dradenor.yike.mvp.commoninteract.util;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** What the input keyboard shows: the host activity, the length limit, the starting text and hint. */
public class KeyBoardConfig {
    public final LiveBaseActivity activity;
    public final int maxLength;
    public final String text;
    /** Input type: 1 plain text. */
    public final int type;
    public String hint = "";

    public KeyBoardConfig(LiveBaseActivity activity, int maxLength, String text, int type) {
        this.activity = activity;
        this.maxLength = maxLength;
        this.text = text;
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
