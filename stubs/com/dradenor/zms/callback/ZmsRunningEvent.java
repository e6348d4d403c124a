// Stand-in for the stream engine SDK (native, not rebuilt): the engine's events, all optional.
package com.dradenor.zms.callback;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public class ZmsRunningEvent {
    public void onZmsEngineSuccess(ZmsEngine engine) {
    }

    public void onZmsEngineFailed(ZmsEngine engine, int errorCode, String errorDescription) {
    }

    public void onReleaseEngineFinished(ZmsEngine engine) {
    }

    public void onAccMobileRxTip(ZmsEngine engine, long tipBytes) {
    }

    public void onInputStreamConnected(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamConnFailed(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamFirstFrame(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamFailed(ZmsEngine engine, ZmsEngineInputStream stream, int errorCode, String errorInfo) {
    }

    public void onInputStreamBuffering(ZmsEngine engine, ZmsEngineInputStream stream, boolean end) {
    }

    public void onCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onSeekCompleted(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onPreSeek(ZmsEngine engine, ZmsEngineInputStream stream, long position) {
    }

    public void onCurrentPositionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long position, long duration) {
    }

    public void onCacheBufferSizeCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long value, long duration) {
    }

    public void onFoundAiPostionCallBack(ZmsEngine engine, ZmsEngineInputStream stream, long value) {
    }

    public void onInputStreamVideoSizeChanged(ZmsEngine engine, ZmsEngineInputStream stream, int width, int height) {
    }

    public void onInputStreamNeedSwitchDefinition(ZmsEngine engine, ZmsEngineInputStream stream) {
    }

    public void onInputStreamSwitchDefinitionFailed(ZmsEngine engine, ZmsEngineInputStream stream,
            ZmsEngineStreamDefinition definition) {
    }

    public void onInputStreamPackReceivePerBytes(ZmsEngine engine, ZmsEngineInputStream stream, int bytes, boolean isMobile) {
    }

    public void onPreviewFirstFrame(ZmsEngine engine, ZmsEnginePreview preview) {
    }
}
