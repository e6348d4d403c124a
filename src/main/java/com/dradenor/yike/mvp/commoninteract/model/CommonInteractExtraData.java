package com.dradenor.yike.mvp.commoninteract.model;

import com.baidu.homework.common.utils.INoProguard;

/** Extra data an interaction keeps across views, e.g. the student's own answer for the vote result. */
public class CommonInteractExtraData implements INoProguard {
    private String myAnswer;

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }
}
