package com.dradenor.yike.mvp.commoninteract.model;

import com.baidu.homework.common.utils.INoProguard;

/** One submitted answer: time taken and the answer text. */
public class Answer implements INoProguard {
    public long duration;
    public String content;
}
