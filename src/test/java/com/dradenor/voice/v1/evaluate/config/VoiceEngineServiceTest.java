/*
 * Makes a voice engine through ServiceRouter and configures it for Chinese streamed input, scored
 * by the native evaluator. The model directory holds only an empty am.bin. The test starts the
 * engine and waits for the listener's ready event, then feeds one chunk of zero bytes and stops.
 * It then waits for the first message event, whose JSON must report is_final as 1. Every callback
 * result the test needs passes through the shared events list as a prefixed string.
 */
package com.dradenor.voice.v1.evaluate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.voice.api.IVoiceEngineService;
import com.baidu.homework.voice.api.VoiceEngine;
import com.dradenor.router.ServiceRouter;
import com.dradenor.voice.audio_model.ModelManager2;
import com.dradenor.voice.audio_model.ModelPreference;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;
import com.dradenor.voice.v1.evaluate.core.callback.FullEvaluateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A spoken answer streamed to the engine the voice route service makes is scored on the device. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEngineServiceTest {
    /**
     * Callbacks add to this list while the test thread streams over it. A copy-on-write list lets
     * those streams iterate without a ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Runs the main looper and sleeps 20 ms per round, up to 250 rounds, about 5 s. On timeout it
     * returns quietly and leaves the failure to the assertions that follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Turns off the first evaluator and turns on the native one. The same reference text goes into
     * both text fields, and STREAM_DATA makes the engine take its audio from feed calls.
     */
    private ZybRequestConfig chineseStream(Application app) {
        ZybRequestConfig config = new ZybRequestConfig(app);
        config.isChinese = true;
        config.scoreType = 1;
        config.runZybEvaluator = false;
        config.runZybNativeEvaluator = true;
        config.refText = "ni hao";
        config.refTextV2 = new String[]{"ni hao"};
        config.recordConfig.sourceType = EvaluateEnums.SourceType.STREAM_DATA;
        config.zybRecorder = new FullEvaluateListener() {
            @Override public void onStart3() { }
            @Override public void onStop() { }
            // The "message:" prefix is eight characters, and the test strips it with substring(8)
            // before parsing the JSON.
            @Override public void onMessage(String msg) { events.add("message:" + msg); }
            @Override public void onError(int error, String errorMsg) { events.add("error:" + error); }
            @Override public void onFinish() { events.add("finish"); }
            @Override public void onEngineReady() { events.add("ready"); }
            @Override public void onResult(EvaluateData data) { }
            @Override public void onStart() { }
            @Override public void onVolume(int volume) { }
            @Override public void onStatus(int type, String message) { }
            @Override public void onAudio(int type, byte[] audioData) { }
            @Override public void onComplete(boolean isForOnce) { }
        };
        return config;
    }

    @Test
    public void streamedSpeechIsScoredOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IVoiceEngineService service = ServiceRouter.getService(IVoiceEngineService.class);

        File model = new File(app.getFilesDir(), "zh_model");
        // mkdirs returns false for an existing directory, so both the directory and the file must
        // be new for this to pass.
        assertTrue(model.mkdirs() && new File(model, "am.bin").createNewFile());
        // Points the Chinese model entry at the new directory, before the engine is created.
        ModelManager2.setModelDir(ModelPreference.VOICE_ZYB_ZH_RES, model.getPath());
        VoiceEngine engine = service.createEngine(chineseStream(app));
        engine.start();
        waitFor(() -> events.contains("ready"));
        engine.feed(0, new byte[3200], 3200);
        engine.stop();
        // Stopping after a single chunk must still produce a message; the test waits for the first
        // one.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("message:")));

        String message = events.stream().filter(e -> e.startsWith("message:")).findFirst().get().substring(8);
        JSONObject result = new JSONObject(message);
        // The collected events serve as the failure text, so an "error:" code reported by the
        // engine shows up when is_final is missing or not 1.
        assertEquals(events.toString(), 1, result.getInt("is_final"));
    }
}
