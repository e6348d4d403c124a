/*
 * Service type taking an id with one source and target pair, or with a list of items (optionally
 * tagged), plus a clearCache call.
 */
package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.ArrayList;

public interface IPlaybackCacheServie extends AbsServiceProvider {
    void cacheFile(String id, String source, String target);

    void cacheFiles(String id, ArrayList<String> items);

    void cacheFilesWithTag(String id, ArrayList<String> items, String tag);

    void clearCache();
}
