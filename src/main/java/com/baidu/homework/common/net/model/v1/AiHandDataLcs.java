package com.baidu.homework.common.net.model.v1;

/**
 * Signal of a hand raise the AI detected.
 */
public class AiHandDataLcs {
    public String interactid;
    public String extraData;
}
