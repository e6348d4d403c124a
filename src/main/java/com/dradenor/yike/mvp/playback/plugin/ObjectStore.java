/*
 * Holds at most one object per string key in a HashMap, so plugins can be registered and later
 * looked up by type. Every key comes from classKey, which returns a class's canonical name: put
 * derives it from the object's runtime class, putKeyed from a class the caller names, and
 * getByClass passes that same key to the string lookup in get. Each non-alias method first asks
 * PatchProxy whether a patch handles the call; if so, it returns the patch's result and skips its
 * own body.
 */
package com.dradenor.yike.mvp.playback.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class ObjectStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Storing under a key that is already present replaces the earlier object, so each key holds
     * one object.
     */
    private volatile HashMap<String, Object> store = new HashMap<>();

    public void put(Object  o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 42591, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // Rebuilds the map if the field is null, so the put below always has a map to write to.
        if (store == null) {
            store = new HashMap<>();
        }

        // A null object is ignored, so put(null) leaves any existing entry unchanged.
        if (o != null) {
            // Keyed by the runtime class: an instance of subclass Bar of Foo is stored under Bar's
            // name, so getByClass(Foo.class) will not find it unless it was added with
            // putKeyed(Foo.class, bar).
            store.put(classKey(o.getClass()), o);
        }
    }

    /** Same as {@link #put(Object)}. */
    public void register(Object o) {
        put(o);
    }

    /** Same as {@link #putKeyed(Class, Object)}. */
    public void addPlugin(Class c, Object o) {
        putKeyed(c, o);
    }

    /** Same as {@link #putKeyed(Class, Object)}. */
    public void registerPlugin(Class c, Object o) {
        putKeyed(c, o);
    }

    public void putKeyed(Class c, Object  o) {
        if (PatchProxy.proxy(new Object[]{c, o}, this, changeQuickRedirect, false, 42592, new Class[]{Class.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        if (store == null) {
            store = new HashMap<>();
        }

        if (o != null) {
            // Keyed by c, not by o's class, which lets an implementation be registered under an
            // interface or base type.
            store.put(classKey(c), o);
        }
    }

    public <T> T get(String key) {
        Object obj = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 42594, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            // The cast is unchecked, so asking for the wrong T fails with ClassCastException at
            // the caller's assignment.
            return (T) result.result;
        }

        // Returns null when the map is null, empty or has no entry for key.
        if (store != null && store.size() > 0) {
            obj = store.get(key);
        }
        return (T) obj;
    }

    /** Same as {@link #getByClass(Class)}. */
    public <T> T getPlugin(Class c) {
        return getByClass(c);
    }

    public <T> T getByClass(Class c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 42595, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }

        return get(classKey(c));
    }

    public String classKey(Class c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 42596, new Class[]{Class.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null class throws NullPointerException here.
        return c.getCanonicalName();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (store != null && store.size() > 0) {
            store.clear();
        }
    }
}
