// Stand-in for the stream engine SDK (native, not rebuilt): a preview drawing a stream onto its surfaces. It
// reports its first frame when started; a capture writes a small blank picture.
package com.dradenor.zms.engine_stream;

import android.graphics.Bitmap;

import com.dradenor.zms.callback.InvokeResult;

import java.io.FileOutputStream;
import java.io.IOException;

public class ZmsEnginePreview {
    private final ZmsEngine engine;
    private StreamVideoRender render;
    private boolean previewed;

    ZmsEnginePreview(ZmsEngine engine, StreamVideoRender render) {
        this.engine = engine;
        this.render = render;
    }

    public void start() {
        if (!previewed) {
            previewed = true;
            engine.post(() -> engine.event.onPreviewFirstFrame(engine, this));
        }
    }

    public void stop() {
        previewed = false;
    }

    public boolean isPreviewed() {
        return previewed;
    }

    public void changeVideoRender(StreamVideoRender newRender) {
        render = newRender;
    }

    public void setRenderSize(int width, int height, boolean main) {
    }

    public void renderDestory(boolean main) {
    }

    /** Writes a picture of the given size (16x16 when not given) as PNG; code 0 on success. */
    public void capturePicture(String path, int width, int height, InvokeResult result) {
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 16, height > 0 ? height : 16, Bitmap.Config.ARGB_8888);
        int code = 0;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            code = -1;
        }
        final int finalCode = code;
        engine.post(() -> result.onResult(finalCode, finalCode == 0 ? path : "capture failed"));
    }
}
