/*
 * Builds the AudioRecorder for an evaluation request from its RequestConfig, and prefers a
 * recorder the caller has already set. If none is set, it makes sure recordConfig has a record
 * file, falling back to a fixed temp file in a registered record directory. It then picks a
 * stream, recorder or file based recorder from recordConfig.sourceType. The chosen file is written
 * back to recordConfig, so later code on the same request sees it.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.audio.recorder.FileRecorder;
import com.dradenor.voice.recorder.Pcm2Mp3Recorder;
import com.dradenor.voice.audio.recorder.StreamRecorder;
import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.AsrConfigContext;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.core.config.resource.ResourceConfig;

import java.io.File;

public class RecorderFactory {
    /**
     * The instance initializer registers this directory config with DirectoryManager when
     * RecorderFactory is first loaded, before getDirectory is asked for it.
     */
    public static final DirectoryManager.DirectoryConfig recordDirectory = new DirectoryManager.DirectoryConfig("gl_record", 0) {
        {
            DirectoryManager.register(this);
        }
    };

    public AudioRecorder createRecorder(ResourceConfig resourceConfig,
                                        AsrConfigContext configContext,
                                        RequestConfig reqConfig) {
        // The resource config and ASR context are not used; the result depends only on reqConfig.
        return createRecorder(reqConfig);
    }

    public AudioRecorder createRecorder(RequestConfig reqConfig) {
        EngineHolder.getInstance().log("9", "EvaluatorFactory.createRecorder start");
        // When this is non-null it is returned as is, and no record file is chosen or changed.
        AudioRecorder evaluateRecorder = reqConfig.getAudioRecorder();
        if (evaluateRecorder != null) {
            return evaluateRecorder;
        }

        File recordFile = reqConfig.recordConfig.getRecordFile();
        if (recordFile == null) {
            // Every request without its own file shares this one name, so a stale file is deleted
            // unless the request uploads after recording completes or appends to an existing file.
            recordFile = new File(DirectoryManager.getDirectory(recordDirectory), "TMP_RECORD");
            if (!reqConfig.isRecordCompleteUpload() && !reqConfig.recordConfig.isAppendRecordFile()) {
                FileUtils.delete(recordFile);
            }
            reqConfig.recordConfig.setRecordFile(recordFile);
            EngineHolder.getInstance().log("9.1", "EvaluatorFactory.createRecorder null recordFile");
        }

        // A sourceType other than these three leaves evaluateRecorder null, so null is returned.
        if (reqConfig.recordConfig.sourceType == EvaluateEnums.SourceType.STREAM_DATA) {
            evaluateRecorder = new StreamRecorder(recordFile, reqConfig);
            EngineHolder.getInstance().log("9.2", "EvaluatorFactory.createRecorder record from STREAM");
        } else if (reqConfig.recordConfig.sourceType == EvaluateEnums.SourceType.RECORDER) {
            evaluateRecorder = new Pcm2Mp3Recorder(recordFile, reqConfig);
            EngineHolder.getInstance().log("9.3", "EvaluatorFactory.createRecorder record from RECORDER");
        } else if (reqConfig.recordConfig.sourceType == EvaluateEnums.SourceType.FILE_DATA) {
            evaluateRecorder = new FileRecorder(reqConfig, recordFile);
            EngineHolder.getInstance().log("9.4", "EvaluatorFactory.createRecorder record from FILE");
        }

        return evaluateRecorder;
    }
}
