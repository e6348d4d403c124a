/*
 * Flags a signal as a duplicate only when its number is 34000 and a non-empty name equals the last
 * one.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import android.text.TextUtils;

import com.baidu.homework.livecommon.signal.LiveSignal;

public class SignalMatcher {
    public static boolean isDuplicate(String name, String last, LiveSignal msg) {
        return msg.sign_no == 34000 && !TextUtils.isEmpty(name) && name.equals(last);
    }
}
