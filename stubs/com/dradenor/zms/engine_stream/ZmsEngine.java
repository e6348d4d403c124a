// Stand-in for the stream engine SDK (native, not rebuilt): an engine that decodes nothing but reports what the
// players wait for, on the main thread: engine ready, stream connected and first frame, position
// while playing, seek and preview first frame, release finished.
package com.dradenor.zms.engine_stream;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;

public class ZmsEngine {
    /** Told the preview an asynchronous create made. */
    public interface PreviewCallback {
        void onCreated(ZmsEnginePreview preview);
    }

    final ZmsRunningEvent event;
    final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public ZmsEngine(ZmsRunningEvent event) {
        this.event = event;
    }

    public void initEngine(String appKey, String appToken, ZmsEngineConfig config) {
        initialized = true;
        post(() -> event.onZmsEngineSuccess(this));
    }

    public void releaseEngine() {
        initialized = false;
        post(() -> event.onReleaseEngineFinished(this));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ZmsEngineInputStream createPullStream(String name, PullStreamOptions options) {
        return new ZmsEngineInputStream(this, options);
    }

    public void createPullStreamAsync(String name, PullStreamOptions options, ICreatePullStreamCallback callback) {
        ZmsEngineInputStream stream = createPullStream(name, options);
        post(() -> callback.onResult(stream));
    }

    public void releasePullStream(ZmsEngineInputStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    public StreamAVSource createStreamAVSource(ZmsEngineInputStream stream) {
        return new StreamAVSource(stream);
    }

    public StreamVideoRender createStreamAVWithRenders(SurfaceMode surfaceMode) {
        return new StreamVideoRender(surfaceMode);
    }

    public ZmsEnginePreview createPreview(StreamAVSource source, StreamVideoRender render, boolean audioOnly) {
        return new ZmsEnginePreview(this, render);
    }

    public void createPreviewAsync(StreamAVSource source, StreamVideoRender render, boolean audioOnly,
            PreviewCallback callback) {
        ZmsEnginePreview preview = createPreview(source, render, audioOnly);
        post(() -> callback.onCreated(preview));
    }

    public void releasePreview(ZmsEnginePreview preview) {
        if (preview != null) {
            preview.stop();
        }
    }

    void post(Runnable task) {
        main.post(task);
    }
}
