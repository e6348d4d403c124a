package com.baidu.homework.common.net;

import com.android.O000000o.O0000O0o;
import com.android.O000000o.O000000o.O0000Oo0;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards every call to whichever cache the reference currently holds, so reload can replace it
 * while other calls go on.
 */
public class FileCache implements O0000O0o {

    public static ChangeQuickRedirect changeQuickRedirect;
    private AtomicReference<O0000Oo0> cache = new AtomicReference<O0000Oo0>();

    public FileCache(File dir) {
        cache.set(new O0000Oo0(dir));
    }

    // Builds a cache on the new directory, prepares it, then swaps it in
    public void reload(File dir) {
        if (PatchProxy.proxy(new Object[] { dir }, this, changeQuickRedirect, false, 5587, new Class[] { File.class }, Void.TYPE).isSupported)
            return;
        // The new cache gets its no-argument call before it is published. Other threads therefore
        // never reach it half prepared, and until set() they keep using the old one.
        O0000Oo0 next = new O0000Oo0(dir);
        next.O000000o();
        cache.set(next);
    }

    @Override
    public O000000o_2 O000000o(String key) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { key }, this, changeQuickRedirect, false, 5588, new Class[] { String.class }, O000000o_2.class);
        if (localPatchProxyResult.isSupported)
            return (O000000o_2) localPatchProxyResult.result;
        // Each call reads the reference once. A call already under way finishes on the cache it
        // read, even if a reload swaps in another.
        return cache.get().O000000o(key);
    }

    @Override
    public void O000000o(String key, O000000o_2 e) {
        if (PatchProxy.proxy(new Object[] { key, e }, this, changeQuickRedirect, false, 5589, new Class[] { String.class, O000000o_2.class }, Void.TYPE).isSupported)
            return;
        cache.get().O000000o(key, e);
    }

    @Override
    public void O000000o() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5590, new Class[0], Void.TYPE).isSupported)
            return;
        cache.get().O000000o();
    }

}
