/*
 * Saves and loads a Map<Integer, String> as a UTF-8 JSON file in the app cache directory, through
 * one shared INSTANCE. saveMap serializes the whole map with Gson and replaces the file, or
 * deletes the file when the map is empty. loadMap reads the file back and returns an empty map
 * when no file exists. Both methods resolve the same file name against the cache directory, so a
 * round trip needs matching names.
 */
package com.dradenor.yk.camera.wrapper.inroom;

import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import com.baidu.homework.common.utils.DirectoryManager;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Map;

public final class DataMapCache {
    public static final DataMapCache INSTANCE = new DataMapCache();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once when the class loads, and every file name is taken relative to it.
     */
    private static final File cacheDir = DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE);

    private DataMapCache() {
    }

    public final void saveMap(Map<Integer, String> dataMap, String fileName) {
        if (PatchProxy.proxy(new Object[]{dataMap, fileName}, this, changeQuickRedirect, false, 53425, new Class[]{Map.class, String.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(dataMap, "dataMap");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // An empty map is stored as no file at all, so a later loadMap returns an empty map and no
        // stale entries survive.
        if (dataMap.isEmpty()) {
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                file.delete();
                return;
            }
            return;
        }
        File file2 = new File(cacheDir, fileName);
        String json = new Gson().toJson(dataMap);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(dataMap)");
        FilesKt.writeText(file2, json, Charsets.UTF_8);
    }

    public final Map<Integer, String> loadMap(String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 53426, new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            return MapsKt.emptyMap();
        }
        // JSON object keys are strings, so Gson writes the map {1: "a"} as {"1":"a"}. The
        // MapTypeToken type converts the keys back to Integer on read.
        Object fromJson = new Gson().fromJson(FilesKt.readText(file, Charsets.UTF_8), new MapTypeToken().getType());
        Intrinsics.checkNotNullExpressionValue(fromJson, "{\n            Gson().fro\u2026ng>>() {}.type)\n        }");
        return (Map) fromJson;
    }
}
