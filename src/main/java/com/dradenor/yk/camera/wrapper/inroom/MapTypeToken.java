/*
 * Carries the Map<Integer, String> type that DataMapCache.loadMap passes to Gson.
 */
package com.dradenor.yk.camera.wrapper.inroom;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<Integer, ? extends String>> {
    MapTypeToken() {
    }
}
