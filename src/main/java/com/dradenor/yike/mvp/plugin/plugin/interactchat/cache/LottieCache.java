/*
 * Keeps up to 15 Lottie compositions in memory, keyed by URL and type, behind one lazily created
 * shared instance. A load call first reports onStart and then returns a cached composition at
 * once. On a miss, it either downloads with LottieCompositionFactory.fromUrl, caching the result
 * before calling onLoadResult, or, when isLoading is false, reports null without fetching.
 * Download failures go only to onError and are never cached.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.cache;

import android.content.Context;
import android.util.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Lottie结果缓存类，实现内存缓存
 */
public class LottieCache {

    public interface LoadCallback {
        // 加载
        default void onStart(String imageUrl, boolean isLoading) {
        }

        // 加载结果
        void onLoadResult(LottieComposition result, boolean isLoading);

        // 错误提示
        default void onError(Throwable e) {
        }
    }

    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * still share one instance.
     */
    private static LottieCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LruCache<String, LottieComposition> cache;

    private LottieCache() {
        // The default LruCache sizeOf counts each entry as 1, so this holds 15 compositions and
        // evicts the least recently used beyond that.
        cache = new LruCache<>(15);
    }

    public static synchronized LottieCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46461,
                new Class[0], LottieCache.class);
        if (result.isSupported) {
            return (LottieCache) result.result;
        }
        if (instance == null) {
            instance = new LottieCache();
        }
        return instance;
    }

    public void load(Context context, String imageUrl, int type, LoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, imageUrl, new Integer(type), callback}, this, changeQuickRedirect,
                false, 46462, new Class[]{Context.class, String.class, int.class, LoadCallback.class},
                void.class).isSupported) {
            return;
        }
        // This overload always fetches on a cache miss because it passes isLoading as true.
        load(context, imageUrl, type, true, callback);
    }

    // 缓存键由地址和type共同组成
    public void load(Context context, String imageUrl, int type, boolean isLoading, LoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, imageUrl, new Integer(type),
                        new Byte(isLoading ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 46463,
                new Class[]{Context.class, String.class, int.class, boolean.class, LoadCallback.class},
                void.class).isSupported) {
            return;
        }
        // onStart fires before the lookup, so callers see it on cache hits too.
        callback.onStart(imageUrl, isLoading);
        // Example: URL "a.json" with type 2 gives "key_a.json_2", so one URL with different types
        // is cached separately; cacheAndNotify must build the same format.
        String key = "key_" + imageUrl + "_" + type;
        LottieComposition composition = cache.get(key);
        if (composition != null) {
            callback.onLoadResult(composition, isLoading);
        } else if (isLoading) {
            // The listeners run later, when the download finishes, so onLoadResult arrives after
            // load returns.
            LottieCompositionFactory.fromUrl(context, imageUrl)
                    .addListener(composition1 -> cacheAndNotify(imageUrl, type, callback, composition1))
                    .addFailureListener(callback::onError);
        } else {
            // A miss with no fetch is reported as a null composition.
            callback.onLoadResult(null, false);
        }
    }

    /**
     * Stores the composition before notifying, so a load for the same key made from inside the
     * callback hits the cache.
     */
    private void cacheAndNotify(String imageUrl, int type, LoadCallback callback, LottieComposition composition) {
        if (PatchProxy.proxy(new Object[]{imageUrl, new Integer(type), callback, composition}, this,
                changeQuickRedirect, false, 46464,
                new Class[]{String.class, int.class, LoadCallback.class, LottieComposition.class},
                void.class).isSupported) {
            return;
        }
        String key = "key_" + imageUrl + "_" + type;
        cache.put(key, composition);
        callback.onLoadResult(composition, true);
    }
}
