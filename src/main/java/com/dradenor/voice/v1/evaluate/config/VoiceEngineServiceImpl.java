/*
 * Builds speech engines for cloud and on-device requests: each createEngine wraps its config in an
 * engine and passes it to assemble, which creates the evaluators for that config, initialises each
 * one with the shared configuration from EvaluateManager plus the request config, then attaches
 * the evaluators and a recorder made from the same config. EvaluateManager.init has to run before
 * any engine is made, otherwise every evaluator is initialised with a null configuration.
 * createRecorder returns a recorder alone. Both factories belong to this instance and serve every
 * engine it builds.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Context;

import com.baidu.homework.voice.api.IVoiceEngine;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.baidu.homework.voice.api.IVoiceRecordService;
import com.baidu.homework.voice.api.VoiceEngine;
import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.config2.ZybNativeRequestConfig;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;
import com.dradenor.voice.v1.evaluate.core.EvaluateManager;
import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;

import java.util.List;

/**
 * Makes the speech engines: an {@link EvaluateEngine} with the evaluators the request calls for
 * (cloud, on-device or both) and the recorder of its audio source; also plain recorders.
 */
@Route(path = "/voice/engine")
public class VoiceEngineServiceImpl implements IVoiceEngineService, IVoiceRecordService {
    private final EvaluatorFactory evaluatorFactory = new EvaluatorFactory();
    private final RecorderFactory recorderFactory = new RecorderFactory();

    /** The engine of on-device recognition. */
    static final class RecognizeEngine extends EvaluateEngine implements IVoiceEngine {
        RecognizeEngine(RequestConfig config) {
            super(config);
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public IVoiceEngine createEngine(ZybNativeRequestConfig config) {
        // The on-device engine gets the same assembly as the cloud engine; only the engine class
        // differs.
        return assemble(new RecognizeEngine(config), config);
    }

    @Override
    public VoiceEngine createEngine(ZybRequestConfig config) {
        return assemble(new EvaluateEngine(config), config);
    }

    @Override
    public AudioRecorder createRecorder(Object owner, Object listener, ZybRequestConfig config) {
        // Owner and listener are not used; the recorder depends on the config alone.
        return recorderFactory.createRecorder(config);
    }

    private <T extends EvaluateEngine> T assemble(T engine, RequestConfig config) {
        List<Evaluator> evaluators = evaluatorFactory.createEvaluatorList(config);
        for (Evaluator evaluator : evaluators) {
            // Evaluators are initialised before they are handed to the engine, so the engine only
            // ever holds initialised evaluators.
            evaluator.init(EvaluateManager.getInstance().getConfig(), config);
        }
        engine.setEvaluators(evaluators);
        // Each engine gets its own new recorder, separate from any recorder made through
        // createRecorder.
        engine.setRecorder(recorderFactory.createRecorder(config));
        return engine;
    }
}
