package com.dradenor.yike.danmu.danmaku.parser;

import com.dradenor.yike.danmu.danmaku.model.IDanmakus;

/**
 * Supplies the comments a view starts with.
 */
public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    /** The parsed comments, parsed once. */
    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
