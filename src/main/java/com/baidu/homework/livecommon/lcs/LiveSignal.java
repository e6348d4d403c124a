package com.baidu.homework.livecommon.lcs;

import java.io.Serializable;

/**
 * A live-room signal made by the page itself (a restore request, an interaction replay), with one
 * extra number for its handler.
 */
public class LiveSignal extends com.baidu.homework.livecommon.signal.LiveSignal implements Serializable {
    public int ext1;
}
