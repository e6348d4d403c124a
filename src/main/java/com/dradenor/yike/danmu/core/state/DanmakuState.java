package com.dradenor.yike.danmu.core.state;

import com.dradenor.yike.danmu.core.model.BaseDanmaku;
import com.dradenor.yike.danmu.core.model.DanmakuSpec;

/** State the engine keeps per item. */
public final class DanmakuState {
    private DanmakuState() {
    }

    /** An item made from a spec, ready to be added to the engine. */
    public static class DanmakuRecord {
        public final BaseDanmaku danmaku;

        public DanmakuRecord(DanmakuSpec spec) {
            danmaku = new BaseDanmaku();
            danmaku.text = spec.text;
            danmaku.time = spec.time;
            danmaku.type = spec.type;
            danmaku.live = spec.live;
        }
    }
}
