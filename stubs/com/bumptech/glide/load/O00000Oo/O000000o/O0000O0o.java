// Stand-in for com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool under its obfuscated name;
// it is a BitmapPool: O000000o(w, h, config) = get.
package com.bumptech.glide.load.O00000Oo.O000000o;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface O0000O0o extends BitmapPool {
    default Bitmap O000000o(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    static O0000O0o of(BitmapPool pool) {
        if (pool instanceof O0000O0o) {
            return (O0000O0o) pool;
        }
        return new O0000O0o() {
            @Override
            public long getMaxSize() {
                return pool.getMaxSize();
            }

            @Override
            public void setSizeMultiplier(float sizeMultiplier) {
                pool.setSizeMultiplier(sizeMultiplier);
            }

            @Override
            public void put(Bitmap bitmap) {
                pool.put(bitmap);
            }

            @Override
            public Bitmap get(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }

            @Override
            public Bitmap getDirty(int width, int height, Bitmap.Config config) {
                return pool.getDirty(width, height, config);
            }

            @Override
            public void clearMemory() {
                pool.clearMemory();
            }

            @Override
            public void trimMemory(int level) {
                pool.trimMemory(level);
            }
        };
    }
}
