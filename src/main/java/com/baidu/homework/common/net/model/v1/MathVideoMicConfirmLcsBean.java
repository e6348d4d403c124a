package com.baidu.homework.common.net.model.v1;

/**
 * Signal confirming a student's video mic; bizType 1 marks the maths video mic.
 */
public class MathVideoMicConfirmLcsBean extends MathVideoMicLcsBean {
    public int status;
    public int bizType;

    public boolean isZgkMathVideo() {
        return bizType == 1;
    }
}
