/*
 * Lists the app's sound effects and binds each constant to the id of a raw audio resource, which
 * callers read through getRawId.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;

public enum  SoundEffect {
    /**
     *  音效引用资源
     */
    POP(R.raw.live_sound_pop),
    SUCCESS(R.raw.live_sound_success),
    SHOW(R.raw.live_sound_show),
    OPEN(R.raw.live_sound_open),
    RESULT_SUGGEST(R.raw.feature_result_suggest),
    RESULT_GOOD(R.raw.feature_result_good),
    RED_BAG_OPEN(R.raw.coin_sound);

    public static ChangeQuickRedirect changeQuickRedirect;

    public int getRawId() {
        return rawId;
    }

    /**
     * Set once per constant by the constructor.
     */
    private int rawId;

    private SoundEffect(int rawId) {
        this.rawId = rawId;
    }

}
