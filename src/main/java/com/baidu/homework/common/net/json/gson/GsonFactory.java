package com.baidu.homework.common.net.json.gson;

import com.google.gson.Gson;

/**
 * The Gson instance the network models are read and written with.
 */
public final class GsonFactory {

    private static final Gson GSON = new Gson();

    private GsonFactory() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
