package com.baidu.homework.livecommon.message;

/** A live signal built on the client side (e.g. re-posted to the page); the same model as the LCS one. */
public class LiveSignal extends com.baidu.homework.livecommon.signal.LiveSignal {
}
