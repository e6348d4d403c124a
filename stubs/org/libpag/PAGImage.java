// Stand-in for libpag's org.libpag.PAGImage (PAG renderer, native, not served): an image to put
// into an image layer; nothing is rendered here.
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class PAGImage {
    private PAGImage() {
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return new PAGImage();
    }

    public static PAGImage FromBytes(byte[] bytes) {
        return new PAGImage();
    }

    public static PAGImage FromAssets(AssetManager manager, String fileName) {
        return new PAGImage();
    }
}
