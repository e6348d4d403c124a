package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The homework reminder switch: random extra delays (seconds) before the status tip and the jump
 * to the homework page, so a class does not all ask at once.
 */
public class HomeworkSwitchConfig implements Serializable {
    public int statusRandom;
    public int jumpRandom;
}
