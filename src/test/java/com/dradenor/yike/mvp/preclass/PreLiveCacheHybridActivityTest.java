/*
 * Opens the pre-class web page the way a room does, by running the openLiveWindow web action on a
 * bare activity and building the activity from the intent it starts, then talks to the page only
 * through native actions called on its web view. page() fires an action with a callback name and
 * returns the script last evaluated in that web view, await() polls a condition while advancing
 * the main looper and real time, and webViewIn() walks the view tree for a second web view, the
 * Cocos container. The tests cover the page's process, downloads feeding the container's hooks,
 * the timeout answer for a late question, and voice evaluation results. Static shadow state is
 * cleared after each test.
 */
package com.dradenor.yike.mvp.preclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.PageBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** A pre-class page the courseware opens (openLiveWindow) loads in its own web screen and process (closing it ends that process); its Cocos container and voice evaluation answer its actions. */
@RunWith(RobolectricTestRunner.class)
public class PreLiveCacheHybridActivityTest {
    /**
     * A new server for each test, since JUnit builds a fresh instance per test method.
     */
    private final StandInServer server = StandInServer.start();

    /**
     * The killed-process list and the audio source are static in the Robolectric shadows, so they
     * are cleared here or a later test would see them.
     */
    @After
    public void stop() {
        server.stop();
        ShadowProcess.clearKilledProcesses();
        ShadowAudioRecord.clearSource();
    }

    /** The page a room's courseware opens with its "openLiveWindow" action, as the app opens it. */
    private Intent openLiveWindow(String url) throws Exception {
        // A set-up bare activity acts as the room; the action starts the page from it, so the
        // started intent is read from this activity's shadow.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // hideNav and isLandscape are passed as 1; the first test checks that hideNav arrives as
        // an intent extra.
        HybridActionManager.getInstance().getWebAction(null, "openLiveWindow").onAction(room,
                new JSONObject().put("url", url).put("hideNav", 1).put("isLandscape", 1), new HybridWebView.WebViewCallback("cb", null));
        return shadowOf(room).getNextStartedActivity();
    }

    /** The page (or a container page in it) calls a native action; returns the last script run in that page. */
    private static String page(HybridWebView web, String action, String callback, JSONObject params) throws Exception {
        // If the action answers later rather than within the call, the returned script is an older
        // one, which is why some callers await and then read the shadow again.
        PageBridge.call(web.getSystemWebView(), action, params.toString(), callback);
        return shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript();
    }

    /**
     * At most 250 rounds of 20 ms device time plus 20 ms sleep, about 5 s of each; it returns
     * quietly when time runs out and leaves the failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first HybridWebView other than except; passing the page's own web
     * view as except finds the container added beside it, and null means none is attached yet.
     */
    private static HybridWebView webViewIn(View view, View except) {
        if (view instanceof HybridWebView && view != except) {
            return (HybridWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = webViewIn(((ViewGroup) view).getChildAt(i), except);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageLoadsInItsProcessAndClosingItEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url() + "/preclass/book.html?includeCocos=1";
        Intent intent = openLiveWindow(url);
        assertEquals(PreLiveCacheHybridActivity.class.getName(), intent.getComponent().getClassName());
        // Reads the manifest declaration of the started component, whose process name must end in
        // :preclass.
        ActivityInfo declared = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertTrue(declared.processName.endsWith(":preclass"));
        assertEquals(1, intent.getIntExtra("hideNav", 0));

        ActivityController<PreLiveCacheHybridActivity> page = Robolectric.buildActivity(PreLiveCacheHybridActivity.class, intent).setup();
        // The page loads exactly the URL given to openLiveWindow.
        assertEquals(url, shadowOf(page.get().getWebView()).getLastLoadedUrl());
        // The current pid is not yet marked killed; only the destroy below marks it, which shows
        // closing the page ends its process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        page.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The framework the page's program list downloads brings up its Cocos container, which then takes the page's params. */
    @Test
    public void theFrameworkThePageDownloadsBringsUpItsCocosContainerWhichTakesThePagesParams() throws Exception {
        ActivityController<PreLiveCacheHybridActivity> page = Robolectric.buildActivity(PreLiveCacheHybridActivity.class,
                openLiveWindow(server.url() + "/preclass/book.html?includeCocos=1")).setup();
        HybridWebView web = page.get().getWebView();
        // Each zip holds one file; its MD5 goes into the resource entry, so the served bytes must
        // be these exact arrays.
        byte[] framework = LessonEntry.zip("index.html", "<html></html>");
        byte[] bundle = LessonEntry.zip("bundle.json", "{}");
        byte[] source = LessonEntry.zip("source.json", "{\"q\":1}");
        server.put("/res/framework.zip", "application/zip", framework).put("/res/bundle.zip", "application/zip", bundle)
                .put("/res/source.zip", "application/zip", source);
        // The program list names the framework zip with source type 352; once it is downloaded the
        // page adds the container web view that await then finds.
        page(web, "exerciseBookProgramList", "cb", new JSONObject().put("data", new JSONArray().put(resource("framework", framework, 352, 0))));
        View root = page.get().getWindow().getDecorView();
        await(() -> webViewIn(root, web) != null);
        HybridWebView container = webViewIn(root, web);
        assertNotNull(container);
        // The container reports its LOAD hook, then BOOTSTRAP; the script after BOOTSTRAP is kept
        // to show that a refused open later sends the container nothing.
        page(container, "hookFinished", "cb", new JSONObject().put("hookName", "LOAD"));
        String booted = page(container, "hookFinished", "cb", new JSONObject().put("hookName", "BOOTSTRAP"));

        // The exercise's board and question.
        int tid = 7001;
        // One exercise whose board (bundle, type 152) and question (source, type 2) share the tid;
        // await waits until the download manager has both ready for it.
        page(web, "exerciseBookSourceList", "cb", new JSONObject().put("data", new JSONObject().put("type", 2).put("data", new JSONArray()
                .put(new JSONObject().put("tid", tid).put("bundle", resource("bundle", bundle, 152, tid)).put("source", resource("source", source, 2, tid))))));
        await(() -> PreDownManager.getInstance().isTaskReady(tid));

        // An open without a tid must not run the "refused" callback, and the container's last
        // script stays the bootstrap one.
        assertFalse(String.valueOf(page(web, "exerciseBookOpenCocos", "refused", new JSONObject())).contains("refused"));
        assertEquals(booted, shadowOf(container.getSystemWebView()).getLastEvaluatedJavascript());
        // Opening with the ready tid sends the container an UPDATE hook carrying that tid, but the
        // page's callback waits for the container.
        page(web, "exerciseBookOpenCocos", "open", new JSONObject().put("data", new JSONObject().put("tid", tid).put("hideLoading", 1)));
        assertTrue(shadowOf(container.getSystemWebView()).getLastEvaluatedJavascript().contains("triggerHook(\"UPDATE\", {\"data\":{\"tid\":" + tid));
        // Only after the container reports UPDATE finished does the page get its "open" callback,
        // with result 1.
        page(container, "hookFinished", "cb", new JSONObject().put("hookName", "UPDATE"));
        assertTrue(shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript().contains("window[\"open\"]"));
        assertTrue(shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript().contains("f({\"result\":1})"));
        // Tearing the page down ends its process in the shadow, as the first test shows.
        page.pause().stop().destroy();
    }

    /** An exercise opened while its question still downloads is answered as failed after the 11 s wait, though its board is ready first. */
    @Test
    public void anExerciseWhoseQuestionDoesNotArriveIsAnsweredAfterTheWait() throws Exception {
        ActivityController<PreLiveCacheHybridActivity> page = Robolectric.buildActivity(PreLiveCacheHybridActivity.class,
                openLiveWindow(server.url() + "/preclass/book.html?includeCocos=1")).setup();
        HybridWebView web = page.get().getWebView();
        byte[] framework = LessonEntry.zip("index.html", "<html></html>");
        byte[] bundle = LessonEntry.zip("bundle.json", "{}");
        byte[] source = LessonEntry.zip("source.json", "{\"q\":2}");
        CountDownLatch question = new CountDownLatch(1);
        server.put("/res/framework.zip", "application/zip", framework).put("/res/bundle.zip", "application/zip", bundle)
                .put("/res/source.zip", "application/zip", source).hold("/res/source.zip", question);
        page(web, "exerciseBookProgramList", "cb", new JSONObject().put("data", new JSONArray().put(resource("framework", framework, 352, 0))));
        View root = page.get().getWindow().getDecorView();
        await(() -> webViewIn(root, web) != null);
        HybridWebView container = webViewIn(root, web);
        page(container, "hookFinished", "cb", new JSONObject().put("hookName", "LOAD"));
        page(container, "hookFinished", "cb", new JSONObject().put("hookName", "BOOTSTRAP"));

        int tid = 7002;
        // The open comes before the source list here, so the page has to wait for the exercise's
        // resources.
        page(web, "exerciseBookOpenCocos", "open", new JSONObject().put("data", new JSONObject().put("tid", tid).put("hideLoading", 1)));
        page(web, "exerciseBookSourceList", "cb", new JSONObject().put("data", new JSONObject().put("type", 2).put("data", new JSONArray()
                .put(new JSONObject().put("tid", tid).put("bundle", resource("bundle", bundle, 152, tid)).put("source", resource("source", source, 2, tid))))));
        // Waits only for the board's type, 152, to finish; the question stays held.
        await(() -> PreDownManager.getInstance().doneByType.containsKey(152));
        // Advancing 12 s of device time passes the 11 s wait, so the open is answered with result
        // 2 while the question is still missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertFalse(PreDownManager.getInstance().isTaskReady(tid));
        String answer = String.valueOf(shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript());
        assertTrue(answer, answer.contains("window[\"open\"]") && answer.contains("f({\"result\":2})"));
        // Releasing the latch lets the held request finish before the page is torn down.
        question.countDown();
        page.pause().stop().destroy();
        // The page's process ends with the page (first case), and what it downloaded goes with it.
        PreDownManager.getInstance().frameworkDone = false;
    }

    private JSONObject resource(String name, byte[] zip, int type, int tid) throws Exception {
        return new JSONObject().put("url", server.url() + "/res/" + name + ".zip").put("digest", LessonEntry.md5(zip))
                .put("sourceType", type).put("h5AppVersion", 1).put("tid", tid);
    }

    /** Each sentence the page records reaches the page with the score and words the evaluator answered for it. */
    @Test
    public void eachRecordedSentenceReachesThePageWithItsScoreAndWords() throws Exception {
        // Recording needs the microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The microphone: a tone, at the pace a microphone gives it (16 kHz).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                // Sleeps size / 16 ms, since 16 samples make a millisecond at 16 kHz: a
                // 1600-sample read takes 100 ms.
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read gives back no samples.
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // A sine of amplitude 8000, with a period of 16π, about 50 samples, restarting
                    // from zero at each read.
                    audio[offset + i] = (short) (8000 * Math.sin(i / 8.0));
                }
                return size;
            }
        });
        ActivityController<PreLiveCacheHybridActivity> page = Robolectric.buildActivity(PreLiveCacheHybridActivity.class,
                openLiveWindow(server.url() + "/preclass/read.html")).setup();
        HybridWebView web = page.get().getWebView();
        // Each row holds the sentence read, its one scored word, and the score as text.
        String[][] sentences = {{"good morning", "good", "87"}, {"thank you", "thank", "64"}};
        for (int n = 0; n < sentences.length; n++) {
            JSONArray words = new JSONArray().put(new JSONObject().put("word", sentences[n][1]).put("score", Integer.parseInt(sentences[n][2])));
            String text = new JSONObject().put("score", Integer.parseInt(sentences[n][2])).put("words", words).toString();
            JSONObject best = new JSONObject().put("score", Integer.parseInt(sentences[n][2])).put("audio_url", server.url() + "/a" + n + ".mp3").put("wordList", words);
            // The evaluator's reply is replaced for each sentence; its text field is exactly the
            // JSON the page should receive.
            server.put("/evaluate", new JSONObject().put("status", 0).put("is_final", 1).put("text", text).put("result", new JSONObject()
                    .put("isFinal", true).put("hypotheses", new JSONArray().put(new JSONObject().put("hypotheses", best)))).toString());
            page(web, "HDStartRecord", "score" + n, new JSONObject().put("st", 1).put("fr", "preclass").put("rt", sentences[n][0]).put("ak", server.url() + "/evaluate"));
            for (int i = 0; i < 10; i++) { // the sentence is spoken
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            page(web, "HDEndRecord", "cb", new JSONObject());
            // The exact script expected: the scoreN callback called with the evaluator's text.
            String answer = "window[\"score" + n + "\"];if(typeof f==='function'){f(" + text + ");}";
            await(() -> String.valueOf(shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript()).contains(answer));
            assertTrue(String.valueOf(shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript()).contains(answer));
            // The nth call to the evaluator is the one for this sentence, and its body is not
            // empty.
            assertTrue(server.calls("/evaluate").get(n).body.length() > 0);
        }
        page.pause().stop().destroy();
    }
}
