package com.dradenor.yike.danmu.core.parser;

import com.dradenor.yike.danmu.core.model.CollectionUtils;
import com.dradenor.yike.danmu.danmaku.model.IDanmakus;
import com.dradenor.yike.danmu.danmaku.model.impl.Danmakus;
import com.dradenor.yike.danmu.danmaku.parser.BaseDanmakuParser;

/**
 * The parser of the chat danmaku layer: it loads nothing up front (danmaku arrive live) and
 * supplies the layer's collection.
 */
public abstract class DanmakuParser extends BaseDanmakuParser {

    public abstract CollectionUtils createCollection();

    @Override
    public IDanmakus parse() {
        return new Danmakus();
    }
}
