/*
 * Wraps a Volley DiskBasedCache in an AtomicReference so the directory behind the cache can change
 * while the cache is in use. Each Cache method reads the current instance and delegates to it, and
 * reload builds and initializes a replacement before swapping it in. The constructor only creates
 * the first instance, so, as with any Volley Cache, initialize() is what prepares it.
 */
package com.baidu.homework.common.net;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class FileCache implements Cache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each delegating method reads this once per call. A call already running keeps the instance
     * it read, while later calls see the one set by reload.
     */
    private AtomicReference<DiskBasedCache> cache = new AtomicReference<DiskBasedCache>();

    public FileCache(File dir) {
        cache.set(new DiskBasedCache(dir));
    }

    // Builds a cache on the new directory, prepares it, then swaps it in
    public void reload(File dir) {
        if (PatchProxy.proxy(new Object[] { dir }, this, changeQuickRedirect, false, 5587, new Class[] { File.class }, Void.TYPE).isSupported)
            return;
        // The new cache is initialized before it is published. Other threads therefore
        // never reach it half prepared, and until set() they keep using the old one.
        DiskBasedCache next = new DiskBasedCache(dir);
        next.initialize();
        // Entries held by the replaced cache are not copied over. After the swap, lookups see only
        // what the new directory's cache holds.
        cache.set(next);
    }

    @Override
    public Entry get(String key) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { key }, this, changeQuickRedirect, false, 5588, new Class[] { String.class }, Entry.class);
        if (localPatchProxyResult.isSupported)
            return (Entry) localPatchProxyResult.result;
        return cache.get().get(key);
    }

    @Override
    public void put(String key, Entry e) {
        if (PatchProxy.proxy(new Object[] { key, e }, this, changeQuickRedirect, false, 5589, new Class[] { String.class, Entry.class }, Void.TYPE).isSupported)
            return;
        cache.get().put(key, e);
    }

    @Override
    public void initialize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5590, new Class[0], Void.TYPE).isSupported)
            return;
        cache.get().initialize();
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        // invalidate, remove and clear delegate straight to the current instance without a
        // PatchProxy check.
        cache.get().invalidate(key, fullExpire);
    }

    @Override
    public void remove(String key) {
        cache.get().remove(key);
    }

    @Override
    public void clear() {
        cache.get().clear();
    }

}
