package com.dradenor.yike.mvp.chatbook;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 解析 Map<Long, Long> 所用的类型
 */
public final class LongMapTypeToken extends TypeToken<Map<Long, ? extends Long>> {

    /**
     * The constructor is package-private, so only this package can create the token.
     */
    LongMapTypeToken() {
    }
}
