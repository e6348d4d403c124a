/*
 * Opens a container lesson through ContainerRoom before each test and closes it after. Each test
 * sends teacher signals through TestRoom, then walks the view tree under the containers' root view
 * to find what appeared. Timer tests build 34300 signals with timer() and read TimerView state.
 * Pad and interaction tests find HybridWebView pages and answer their hooks through PageBridge so
 * the containers move on. ContainerFactory caches container programs in a static map, so tests
 * that write programs to the download path clear that cache before and after.
 */
package com.dradenor.yike.mvp.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.timer.view.TimerView;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.syronix.youxue.PageBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/**
 * In the room the app opens for a container lesson (entered by route through its download page) the
 * teacher's signals open containers over the courseware: the native timer (run and closed by its
 * signals), the web draw pad of an inserted pad page (shown once its page reports it is ready, gone when the page closes it)
 * and the H5 interaction of a courseware interaction page, which the teacher's question (34200) reaches and raises.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerSignalsTest {
    /**
     * Tests that reopen the room use LESSON + 1 or LESSON + 2, so each lecture zip is put at its
     * own server path.
     */
    private static final long COURSE = 8501, LESSON = 8502;
    private final StandInServer server = StandInServer.start();
    /**
     * The containers' root view returned by ContainerRoom.open; a test that reopens the room
     * reassigns it.
     */
    private View wall;

    @Before
    public void openContainerRoom() throws Exception {
        // Restore state with current page "1" and no inserted or page signals.
        wall = ContainerRoom.open(server, COURSE, LESSON, "{\"curPage\":\"1\",\"pages\":[\"1\"],\"insertSignal\":[],\"pageData\":[]}");
    }

    @After
    public void stop() {
        // ContainerRoom.close does nothing to the activity if a test already closed it, but it
        // releases the managers, dispatcher and signal hub every time.
        ContainerRoom.close();
        server.stop();
    }

    /**
     * Sends a 34300 signal carrying action a, the current time as string t, params p, pg 1 and
     * c.pg "1", the room's current page. For example, timer("Timer_close", "{}") carries a
     * "Timer_close", p {} and c {"pg":"1"}.
     */
    private static void timer(String action, String params) throws Exception {
        TestRoom.signal(34300, new JSONObject().put("a", action).put("t", String.valueOf(System.currentTimeMillis()))
                .put("p", new JSONObject(params)).put("pg", 1).put("c", new JSONObject().put("pg", "1")).toString());
    }

    /** The timer shown in the containers' root view, or null. */
    private static TimerView timerView(View view) {
        // A TimerView that is not shown counts as absent, and the search does not look inside it.
        if (view instanceof TimerView) {
            return view.isShown() ? (TimerView) view : null;
        }
        // Depth-first search in child order; the first shown timer found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimerView found = timerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTeachersTimerOpensOverTheCoursewareAndClosesOnItsSignal() throws Exception {
        timer("Timer_start", "{\"x\":100,\"y\":50,\"t\":90}");
        // await returns silently when the condition holds or the rounds run out, so the assertions
        // below do the checking.
        ContainerRoom.await(() -> timerView(wall) != null && timerView(wall).getRemainingSeconds() == 90);
        assertNotNull(timerView(wall));
        assertEquals(90, timerView(wall).getRemainingSeconds());

        timer("Timer_close", "{}");
        ContainerRoom.await(() -> timerView(wall) == null);
        assertNull(timerView(wall));
    }

    @Test
    public void aRunningTimerCountsFromWhatHasRunAndAStateSignalStopsOrClosesIt() throws Exception {
        // Total t 10 with s 4 already run: the expected remaining time is 10 - 4 = 6.
        timer("Timer_play", "{\"x\":100,\"y\":50,\"t\":10,\"s\":4}");
        ContainerRoom.await(() -> timerView(wall) != null && timerView(wall).isRunning());
        assertTrue(timerView(wall).isRunning());
        assertEquals(6, timerView(wall).getRemainingSeconds());

        // A final state (no time left) stops the timer where it is, still shown.
        timer("Timer_state", "{\"x\":100,\"y\":50,\"t\":0}");
        ContainerRoom.await(() -> !timerView(wall).isRunning());
        assertFalse(timerView(wall).isRunning());
        assertEquals(0, timerView(wall).getRemainingSeconds());

        // A closed state takes it down.
        timer("Timer_state", "{\"c\":1}");
        ContainerRoom.await(() -> timerView(wall) == null);
        assertNull(timerView(wall));
    }

    /** A timer signal as the room's restore answer lists it. */
    private static JSONObject restoredTimer(long packId, JSONObject signal) throws Exception {
        // Wraps the signal as one pageData entry: packId plus a data object whose data field is
        // the signal, with c.pg "1" added, as a JSON string. The put also changes the signal
        // object passed in.
        return new JSONObject().put("packId", packId).put("data", new JSONObject().put("sig_no", 34300)
                .put("data", signal.put("c", new JSONObject().put("pg", "1")).toString()));
    }

    @Test
    public void enteringTheRoomRestoresTheTimerPastAnEarlierTimerSignalWithoutAnAction() throws Exception {
        // Closes the room @Before opened so that this test can enter with its own restore state.
        ContainerRoom.close();
        // The entry without an a field comes first (packId 1, t "1"); the Timer_start entry after
        // it (packId 2, t "2") is the one expected to show, with 90 seconds.
        JSONObject noAction = new JSONObject().put("t", "1").put("p", new JSONObject("{\"x\":100,\"y\":50,\"t\":30}"));
        JSONObject start = new JSONObject().put("a", "Timer_start").put("t", "2").put("p", new JSONObject("{\"x\":100,\"y\":50,\"t\":90}"));
        // Without courseware the room's page is its first page, "".
        wall = ContainerRoom.open(server, COURSE, LESSON + 2, new JSONObject().put("curPage", "").put("pages", new JSONArray().put("1"))
                .put("insertSignal", new JSONArray()).put("pageData", new JSONArray().put(restoredTimer(1, noAction)).put(restoredTimer(2, start))).toString());
        ContainerRoom.await(() -> timerView(wall) != null && timerView(wall).getRemainingSeconds() == 90);
        assertNotNull(timerView(wall));
        assertEquals(90, timerView(wall).getRemainingSeconds());
    }

    @Test
    public void aDestroySignalReachingTheManagerAfterItIsReleasedIsDropped() {
        ContainerManager manager = ContainerManager.getInstance();
        manager.release();
        // After release, destroy(null) is expected to return true without throwing.
        assertTrue(manager.destroy(null));
    }

    private static HybridWebView webView(View view) {
        if (view instanceof HybridWebView) {
            return (HybridWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anInsertedPadPageOpensTheWebDrawPadOnceItsPageIsReadyUntilThePageClosesIt() throws Exception {
        // A 34001 insert with tp 2 and pg "pad1" opens the web draw pad container.
        TestRoom.signal(34001, new JSONObject().put("a", "insert").put("p", new JSONObject().put("tp", 2).put("pg", "pad1")).toString());
        ContainerRoom.await(() -> webView(wall) != null);
        HybridWebView pad = webView(wall);
        assertNotNull(pad);
        // The web view exists but stays hidden until its page answers its hooks.
        assertFalse(pad.isShown());

        // Answers LOAD, then BOOTSTRAP, in that order, with callback name "cb".
        PageBridge.call(pad, "hookFinished", "{\"hookName\":\"LOAD\"}", "cb");
        PageBridge.call(pad, "hookFinished", "{\"hookName\":\"BOOTSTRAP\"}", "cb");
        ContainerRoom.await(pad::isShown);
        assertTrue(pad.isShown());

        // The page closes its container.
        PageBridge.call(pad, "closeContainer", "{}", "cb");
        ContainerRoom.await(() -> webView(wall) == null);
        assertNull(webView(wall));
        // The container registered as H5_PAD_ID is gone as well as its view.
        assertNull(ContainerManager.getInstance().getContainer("H5_PAD_ID"));
    }

    @Test
    public void aContainerPageThatNeverAnswersHoldsTheNextSignalsOnlyUntilItsLoadTimesOut() throws Exception {
        TestRoom.signal(34001, new JSONObject().put("a", "insert").put("p", new JSONObject().put("tp", 2).put("pg", "pad1")).toString());
        ContainerRoom.await(() -> webView(wall) != null);
        // A timer aimed at page pad1 while the pad's page has answered no hook.
        TestRoom.signal(34300, "{\"a\":\"Timer_start\",\"t\":\"1\",\"p\":{\"x\":100,\"y\":50,\"t\":90},\"c\":{\"pg\":\"pad1\"}}");
        ContainerRoom.await(() -> timerView(wall) != null && timerView(wall).getRemainingSeconds() == 90);
        // await ran out its rounds, about 100 × 50 ms = 5 s of looper time, without the timer
        // appearing, so the signal is being held.
        assertFalse(timerView(wall) != null && timerView(wall).getRemainingSeconds() == 90);

        // Moves the looper clock on 20 s, taken to exceed the load timeout; the held timer signal
        // is then delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ContainerRoom.await(() -> timerView(wall) != null && timerView(wall).getRemainingSeconds() == 90);
        assertEquals(90, timerView(wall).getRemainingSeconds());
        // The pad that never answered stays hidden.
        assertFalse(webView(wall).isShown());
    }

    /**
     * Collects every HybridWebView under view in tree order, without descending into a web view's
     * own children.
     */
    private static void webViews(View view, List<HybridWebView> found) {
        if (view instanceof HybridWebView) {
            found.add((HybridWebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Creates any missing parent directories, then writes the text as UTF-8, replacing an existing
     * file.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Container programs are read once per process: start from one whose download step unpacked them. */
    private static void clearContainerPrograms() throws Exception {
        // The field is private and static, so reflection and get(null) reach it; emptying it makes
        // the next read go to disk.
        Field cache = ContainerFactory.class.getDeclaredField("containerCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Each container page answers the hook its container last triggered (a new page: LOAD); returns the page
     * the teacher's question reached, or null.
     */
    private HybridWebView question(Map<HybridWebView, String> answered) {
        // Each page seen for the first time is answered LOAD. Otherwise the page's last loaded URL
        // is searched for triggerHook("name") and answered with that name, once per distinct URL,
        // which the answered map tracks. A page whose last URL is a receiveSignal call naming
        // Hdkt_sendQuestion is returned; if several match, the last one in tree order wins.
        List<HybridWebView> found = new ArrayList<>();
        webViews(wall, found);
        HybridWebView asked = null;
        for (HybridWebView web : found) {
            String last = String.valueOf(shadowOf(web).getLastLoadedUrl());
            // For a URL containing triggerHook("BOOTSTRAP", group 1 is BOOTSTRAP.
            Matcher hook = Pattern.compile("triggerHook\\(\"(\\w+)\"").matcher(last);
            boolean loaded = !answered.containsKey(web);
            try {
                if (loaded || (hook.find() && !last.equals(answered.get(web)))) {
                    answered.put(web, last);
                    PageBridge.call(web, "hookFinished", new JSONObject().put("hookName", loaded ? "LOAD" : hook.group(1)).toString(), "cb");
                }
            } catch (Exception e) {
                // The method runs inside an await lambda (a BooleanSupplier), which cannot throw
                // checked exceptions, so they are rethrown unchecked.
                throw new AssertionError(e);
            }
            if (last.startsWith("javascript:if(window&&window.receiveSignal)") && last.contains("Hdkt_sendQuestion")) {
                asked = web;
            }
        }
        return asked;
    }

    @Test
    public void theTeachersQuestionOpensTheInteractionPagesH5ContainerOverTheCoursewareAndReachesItsPage() throws Exception {
        // The lesson's downloads: its courseware (one interaction page) and the interaction program (105).
        long lesson = LESSON + 1;
        ContainerRoom.await(() -> ContainerManager.getInstance().lectureInfo.pageId != null); // the first room's page is set
        ContainerRoom.close();
        // The unzip path for interact program 105; the container-signal.json written there lists
        // 34200 as the program's signal.
        File program = new File(DownloadPathHelper.getUnZipPath(false, 0, 0, 105, "", 0, "interact", ""));
        write(new File(program, "container-signal.json"), "{\"signalNo\":[34200]}");
        write(new File(program, "index.html"), "<html></html>");
        // Cleared after the files are written so that the new room reads them.
        clearContainerPrograms();
        try {
            wall = ContainerRoom.open(server, COURSE, lesson, "{\"data\":{\"width\":1280,\"height\":720,\"list\":[{\"pages\":[{\"id\":\"hd1\",\"source\":\"hdkt\"}]}]}}",
                    "{\"curPage\":\"1\",\"pages\":[\"1\"],\"insertSignal\":[],\"pageData\":[]}");
            // c.pg "hd1" points at the interaction page listed in the courseware detail above.
            TestRoom.signal(34200, "{\"a\":\"Hdkt_sendQuestion\",\"t\":\"1\",\"p\":{\"tid\":30,\"hdid\":111},\"c\":{\"pg\":\"hd1\",\"tp\":1}}");
            // The interaction page (and the draw pad every page switch brings) report they are ready as they appear.
            Map<HybridWebView, String> answered = new HashMap<>();
            // The answered map persists across rounds, so each page gets LOAD once and each new
            // hook URL one answer.
            ContainerRoom.await(() -> question(answered) != null);
            HybridWebView interaction = question(answered);
            assertNotNull(interaction);
            assertTrue(interaction.isShown());
            assertEquals(ContainerStatus.ACTIVE, ContainerManager.getInstance().getContainer("H5_INTERACT_ID_1").currentStatus);
            // The question raises the interaction over the draw pad the page switch brought.
            View pad = (View) answered.keySet().stream().filter(w -> w != interaction).findFirst().get().getParent();
            ViewGroup layers = (ViewGroup) interaction.getParent();
            // A higher child index draws later, so the interaction lies on top of the pad.
            assertTrue(layers.indexOfChild(interaction) > layers.indexOfChild(pad));
        } finally {
            // Removes program 105's files and the cache so that later tests do not see them.
            DownloadPathHelper.clearContainerResource(105);
            clearContainerPrograms();
        }
    }

    @Test
    public void aCocosContainerOfATypeTheRoomAlreadyReadAsAnotherProgramStillGetsItsCpkConfig() throws Exception {
        clearContainerPrograms();
        try {
            // Reads every container program into the emptied cache; id 101 must still resolve to a
            // container.
            ContainerFactory.initAll();
            assertNotNull(ContainerFactory.getContainerById(101));
        } finally {
            clearContainerPrograms();
        }
    }
}
