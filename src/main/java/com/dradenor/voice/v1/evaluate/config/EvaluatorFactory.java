/*
 * Decides which speech evaluators to build for one RequestConfig and returns them as a list.
 * createEvaluatorList calls createCloudEvaluator and then createNativeEvaluator, and keeps
 * whichever results are non-null, with the online one first. When no on-device evaluator is
 * produced, it clears runZybNativeEvaluator on the caller's config, so later readers of that flag
 * see the outcome. Each creator walks a chain of guard checks, logs a numbered step through
 * EngineHolder at every exit, and returns null rather than throwing when a condition fails. Every
 * method first offers its call to the Robust PatchProxy hook, which may supply a patched result
 * instead.
 */
package com.dradenor.voice.v1.evaluate.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.audio_model.ModelManager2;
import com.dradenor.voice.audio_model.ModelPreference;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.engine.NativeEvaluator2;
import com.dradenor.voice.engine.VoiceRecognizeEvaluator;
import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.util.ErrorCollector;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.core.callback.Evaluator;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.VoiceDotLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测器工厂： 创建评测器对象
 */
public class EvaluatorFactory {

    /**
     * Set by the Robust hot-patch runtime; while no patch is loaded, each PatchProxy.proxy call
     * reports isSupported false and the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sink for diagnostic text; logMessage drops messages while this is null.
     */
    private ErrorCollector logger;

    private void logMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 35344, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (logger != null) {
            logger.log(message);
        }
    }


    /**
     * 创建评测器列表
     *
     */

    public List<Evaluator> createEvaluatorList(RequestConfig requestConfig) {
        // When a patch handles this method, its returned list is used unchanged and none of the
        // steps below run.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, this, changeQuickRedirect, false, 35346, new Class[]{RequestConfig.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        EngineHolder.getInstance().logStep("6", "EvaluatorFactory.createEvaluatorList start");
        // Cloud is created before native, so when both succeed the list holds the cloud evaluator
        // at index 0 and the native one at index 1.
        Evaluator cloudEvaluator = createCloudEvaluator(requestConfig);
        Evaluator nativeEvaluator = createNativeEvaluator(requestConfig);
        List<Evaluator> evaluators = new ArrayList<>();
        // 打云上分：仅当引擎可用，才考虑上分。
        if (cloudEvaluator != null) {
            evaluators.add(cloudEvaluator);
        }
        // The flag is written back into the caller's own config, so a request that asked for
        // on-device scoring but got no native evaluator leaves here with the flag cleared; an
        // empty list comes back when neither creator succeeds.
        if (nativeEvaluator != null) {
            evaluators.add(nativeEvaluator);
        } else {
            // 如果端上评测创建不成功，就关闭掉。
            requestConfig.runZybNativeEvaluator = false;
        }
        EngineHolder.getInstance().logStep("6.1", "EvaluatorFactory.createEvaluatorList end");
        return evaluators;
    }

    /**
     * 创建在线评测器
     *
     */
    public Evaluator createCloudEvaluator(RequestConfig requestConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestConfig}, this, changeQuickRedirect, false, 35347, new Class[]{RequestConfig.class}, Evaluator.class);
        if (result.isSupported) {
            return (Evaluator) result.result;
        }
        EngineHolder.getInstance().logStep("7", "EvaluatorFactory.createZybClouldEvaluator start");
        // A null config, a missing zybRequestConfig or isEvaluateRecord false ends here with null,
        // before any operation-type or score-type check.
        if (requestConfig == null || requestConfig.zybRequestConfig == null || !requestConfig.isEvaluateRecord) {
            logMessage("config is null or isEvaluateRecord is false or no network");
            EngineHolder.getInstance().logStep("7.1", "EvaluatorFactory.createZybClouldEvaluator null config");
            return null;
        }
        // Operation type 1 is handled before the Chinese score-type check, so it yields an
        // evaluator whatever scoreType holds and without consulting runZybEvaluator;
        // useVoiceRecognize on zybRequestConfig picks between the two evaluator classes.
        if (requestConfig.getOperationType() == 1) {
            EngineHolder.getInstance().logStep("7.2", "EvaluatorFactory.createZybClouldEvaluator voice recognize");
            return requestConfig.zybRequestConfig.useVoiceRecognize() ? new VoiceRecognizeEvaluator() : new CloudEvaluator();
        } else if (requestConfig.isChinese && (
                requestConfig.scoreType != 1
                        && requestConfig.scoreType != 3
                        && requestConfig.scoreType != 5)) {
            // For example, isChinese true with scoreType 2 is rejected here, while a non-Chinese
            // request with scoreType 2 falls through to the runZybEvaluator check.
            logMessage("chinese online evaluate just support type: 1,3,5, not support type: " + requestConfig.scoreType);
            EngineHolder.getInstance().logStep("7.3", "EvaluatorFactory.createZybClouldEvaluator unsupported chinese scoring");
            return null;
        } else if (requestConfig.runZybEvaluator) {
            // Reached only for operation types other than 1, either Chinese with score type 1, 3
            // or 5 or any non-Chinese request, and only when runZybEvaluator is set.
            EngineHolder.getInstance().logStep("7.4", "EvaluatorFactory.createZybClouldEvaluator online type");
            return requestConfig.zybRequestConfig.useVoiceRecognize()
                    ? new VoiceRecognizeEvaluator()
                    : new CloudEvaluator();
        }
        // With runZybEvaluator false and no earlier match, the request gets no online evaluator.
        EngineHolder.getInstance().logStep("7.5", "EvaluatorFactory.createZybClouldEvaluator end");
        return null;
    }

    /**
     * 创建端上评测器
     *
     */
    public Evaluator createNativeEvaluator(RequestConfig requestConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestConfig}, this, changeQuickRedirect, false, 35348, new Class[]{RequestConfig.class}, Evaluator.class);
        if (result.isSupported) {
            return (Evaluator) result.result;
        }
        // A null config is reported through a dot log and markStep instead of logStep, and returns
        // before any field is read.
        if (requestConfig == null) {
            VoiceDotLog.sendDot(null, "6_1_1 (true)");
            EngineHolder.getInstance().markStep("8.1.1");
            return null;
        }
        // 端上评测发起条件：
        // 1. 配置要求端上评测；
        // 2. 中文评测；
        if (!requestConfig.isEvaluateRecord || requestConfig.getOperationType() == 1) {
            // Recordings that are not evaluated, and operation type 1, get no on-device evaluator.
            logMessage("[NativeEvaluator]config is null or isEvaluateRecord is false or operationType is not evaluate");
            VoiceDotLog.sendDot(requestConfig, String.format("6_1 (%b, %b, %b)", requestConfig == null, !requestConfig.isEvaluateRecord, requestConfig.getOperationType() == 1));
            EngineHolder.getInstance().logStep("8", "EvaluatorFactory.createZybNativeEvaluator null config");
            return null;
        }
        if (!requestConfig.runZybNativeEvaluator || !requestConfig.isChinese) {
            // Only Chinese requests with runZybNativeEvaluator set go further, so every check
            // below runs with isChinese true.
            logMessage("[NativeEvaluator]runZybNativeEvaluator is false or not chinese evaluate");
            VoiceDotLog.sendDot(requestConfig, String.format("6_2 (%b, %b)", !requestConfig.runZybNativeEvaluator, !requestConfig.isChinese));
            EngineHolder.getInstance().logStep("8.1", "EvaluatorFactory.createZybNativeEvaluator !config.runZybNativeEvaluator || !config.isChinese");
            return null;
        }
        if (requestConfig.isChinese && (
                requestConfig.scoreType != 1
                        && requestConfig.scoreType != 3
                        && requestConfig.scoreType != 5)) {
            // 评测能力检查：仅支持类型 1、3、5。
            logMessage("[NativeEvaluator]mScoreType wrong! evaluate just support type: 1,3,5, not support type: " + requestConfig.scoreType);
            // Each boolean in the dot records one condition, so a rejected scoreType 4 is logged
            // as true, false, false, false.
            VoiceDotLog.sendDot(requestConfig, String.format("6_3 (%b, %b, %b, %b)", requestConfig.isChinese, requestConfig.scoreType == 1, requestConfig.scoreType == 3, requestConfig.scoreType == 5));
            EngineHolder.getInstance().logStep("8.2", "EvaluatorFactory.createZybNativeEvaluator  unsupported chinese scoring");
            return null;
        }
        if (requestConfig.recordConfig != null
                && requestConfig.recordConfig.sourceType == EvaluateEnums.SourceType.FILE_DATA) {
            // 能力检查：端上不支持本地 mp3；仅支持录制、pcm。
            logMessage("[NativeEvaluator]sourceTpe wrong! do not support mp3. only support pcm!");
            // A null recordConfig skips this check and is accepted; only the FILE_DATA source type
            // is turned away.
            VoiceDotLog.sendDot(requestConfig, String.format("6_4 (%b, %b)", requestConfig.recordConfig != null, requestConfig.recordConfig.sourceType == EvaluateEnums.SourceType.FILE_DATA));
            EngineHolder.getInstance().logStep("8.3", "EvaluatorFactory.createZybNativeEvaluator unsupported local mp3 file");
            return null;
        }
        // init runs before the lookup on every call that gets this far, and because isChinese is
        // already known to be true, the Chinese resource key is the one requested.
        ModelManager2.init();
        ModelResRoot modelResRoot = ModelManager2.getModelRoot(requestConfig.isChinese ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES);
        if (modelResRoot == null) {
            //模型未准备好
            logMessage("[NativeEvaluator]evaluate model not ready!");
            // Returning null here also leads createEvaluatorList to clear runZybNativeEvaluator on
            // the config.
            VoiceDotLog.sendDot(requestConfig, String.format("6_5 (%b)", modelResRoot == null));
            EngineHolder.getInstance().logStep("8.4", "EvaluatorFactory.createZybNativeEvaluator null local model");
            return null;
        }
        EngineHolder.getInstance().logStep("8.5", "EvaluatorFactory.createZybNativeEvaluator use ZybNativeEvaluator");
        // The located model root goes to a new native evaluator, built fresh on each successful
        // call.
        return new NativeEvaluator2(modelResRoot);
    }

}
