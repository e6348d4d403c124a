/*
 * Checks that on-wall signals sent into an opened container room put chats and written answers on
 * the wall, that a started answer wall enlarges a selected student's answer, and that a newer
 * answer wall replaces the shown one. It also checks that restored page signals rebuild the wall
 * on entry. Each test first calls openContainerRoom, which keeps the room's root view in wall. It
 * then sends signals through signal, waits with ContainerRoom.await and checks the view tree with
 * shows.
 */
package com.dradenor.yike.mvp.plugin.onwall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.ContainerRoom;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * In the room the app opens for a container lesson (entered by route through its download
 * page), the room's signal driver registers the on-wall services; their signals go over the long connection, through the page fetcher (after the
 * entry's first page flip), to the walls; on entry the page's restored signals rebuild them.
 */
@RunWith(RobolectricTestRunner.class)
public class OnWallComponentServicesTest {
    /**
     * Every room in this class is opened for this one course and lesson pair.
     */
    private static final long COURSE = 11201, LESSON = 11202;
    /**
     * JUnit builds a fresh instance for each test, so each test starts its own server and stop
     * shuts that same one down.
     */
    private final StandInServer server = StandInServer.start();
    /**
     * Stays null until openContainerRoom runs; shows treats a null view as showing nothing.
     */
    private View wall;

    /** Enters a container room whose entry answer restores that page with those signals. */
    private void openContainerRoom(String curPage, String pageData) throws Exception {
        // pageData is spliced in as raw JSON, so it must be array text: "[]" restores no signals,
        // while a JSONArray's toString restores its entries.
        wall = ContainerRoom.open(server, COURSE, LESSON,
                "{\"curPage\":\"" + curPage + "\",\"pages\":[\"1\"],\"insertSignal\":[],\"pageData\":" + pageData + "}");
    }

    @After
    public void stop() {
        // The room is closed before its server is stopped.
        ContainerRoom.close();
        server.stop();
    }

    private static void signal(int sigNo, String action, JSONObject payload) throws Exception {
        // For example, a chat is sent as {"a":"ChatOnWall_add","p":{...},"pg":1,"c":{"pg":"1"}};
        // its page "1" matches the curPage these tests open with.
        TestRoom.signal(sigNo, new JSONObject().put("a", action).put("p", payload).put("pg", 1)
                .put("c", new JSONObject().put("pg", "1")).toString());
    }

    /** The text in a visible view under {@code view}. */
    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE stops the search, so nothing under a hidden parent counts as
        // shown.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match exactly, so "hello" would not match a view showing "hello
        // wall".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search that stops at the first matching child.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aChatPutOnTheWallShowsOnTheWall() throws Exception {
        openContainerRoom("1", "[]");
        signal(34203, "ChatOnWall_add", new JSONObject("{\"uname\":\"Lin\",\"text\":\"hello wall\",\"nickPendantUrl\":\"\","
                + "\"multiCorrectUrl\":\"\",\"isVip\":0,\"avatar\":\"\"}"));
        // The wait gives the signal time to reach the wall; the assertion after it is the actual
        // check.
        ContainerRoom.await(() -> shows(wall, "hello wall"));
        assertTrue(shows(wall, "hello wall"));
        assertTrue(shows(wall, "Lin"));
    }

    @Test
    public void aWrittenAnswerGoesOnTheWallOnlyForAKnownPageKindUntilItIsTakenDown() throws Exception {
        openContainerRoom("1", "[]");
        // The same object is reused: each put("u", ...) replaces the previous page kind but keeps
        // s and d.
        JSONObject answer = new JSONObject().put("s", 1).put("d", "{\"studentName\":\"Mia\",\"answer\":\"forty-two\"}");
        signal(34211, "Wall", answer.put("u", "other-ui"));
        // Here the wait is expected to run out without "Mia" showing, and assertFalse confirms it.
        ContainerRoom.await(() -> shows(wall, "Mia"));
        assertFalse(shows(wall, "Mia"));

        signal(34211, "Wall", answer.put("u", "quiz-in-class"));
        ContainerRoom.await(() -> shows(wall, "Mia"));
        assertTrue(shows(wall, "Mia"));

        // s set to 0 with no answer takes the wall down, and the container keyed by this signal
        // number goes away.
        signal(34211, "Wall", new JSONObject().put("s", 0));
        ContainerRoom.await(() -> ContainerManager.getInstance().getContainer("containerId_drawPadOnWall_#_34211") == null);
        assertNull(ContainerManager.getInstance().getContainer("containerId_drawPadOnWall_#_34211"));
        assertFalse(shows(wall, "Mia"));
    }

    @Test
    public void aStudentsAnswerIsEnlargedOnlyOnceTheAnswerWallHasStarted() throws Exception {
        openContainerRoom("1", "[]");
        String answerWall = "containerId_answerOnWall_#_34204";
        // Sent before any Answer_on_wall_start, this selection must not create the answer-wall
        // container.
        signal(34204, "Answer_selected", new JSONObject().put("studentUid", 7));
        ContainerRoom.await(() -> ContainerManager.getInstance().getContainer(answerWall) != null);
        assertNull(ContainerManager.getInstance().getContainer(answerWall));

        signal(34204, "Answer_on_wall_start", new JSONObject("{\"answer_current_page\":1,\"answer_list\":["
                + "{\"student_uid\":7,\"student_name\":\"Ann\",\"answer\":\"x=3\",\"is_picture\":0}]}"));
        signal(34204, "Answer_selected", new JSONObject().put("studentUid", 7));
        ContainerRoom.await(() -> shows(wall, "x=3"));
        assertTrue(shows(wall, "Ann"));
        assertTrue(shows(wall, "x=3"));
        assertNotNull(ContainerManager.getInstance().getContainer(answerWall));
    }

    @Test
    public void aNewAnswerWallTakesThePlaceOfTheOneShown() throws Exception {
        openContainerRoom("1", "[]");
        signal(34204, "Answer_on_wall_start", new JSONObject("{\"answer_current_page\":1,\"answer_list\":["
                + "{\"student_uid\":5,\"student_name\":\"Cy\",\"answer\":\"z=5\",\"is_picture\":0}]}"));
        signal(34204, "Answer_selected", new JSONObject().put("studentUid", 5));
        ContainerRoom.await(() -> shows(wall, "z=5"));
        assertTrue(shows(wall, "z=5"));

        // A second start with a different list alone removes the enlarged answer of student 5,
        // before anything else is selected.
        signal(34204, "Answer_on_wall_start", new JSONObject("{\"answer_current_page\":1,\"answer_list\":["
                + "{\"student_uid\":6,\"student_name\":\"Di\",\"answer\":\"w=6\",\"is_picture\":0}]}"));
        ContainerRoom.await(() -> !shows(wall, "z=5"));
        assertFalse(shows(wall, "z=5"));
        signal(34204, "Answer_selected", new JSONObject().put("studentUid", 6));
        ContainerRoom.await(() -> shows(wall, "w=6"));
        assertTrue(shows(wall, "w=6"));
    }

    private static JSONObject restored(long packId, String action, String payload) throws Exception {
        // The inner signal is stored as a string under data, wrapped with its signal number and a
        // packId.
        return new JSONObject().put("packId", packId).put("data", new JSONObject().put("sig_no", 34203).put("data",
                new JSONObject().put("a", action).put("p", new JSONObject(payload)).put("c", new JSONObject().put("pg", "1")).toString()));
    }

    @Test
    public void enteringTheRoomRestoresThePagesWallWithoutTheDeletedChats() throws Exception {
        // The shared tail of each chat payload, closing brace included, so each payload is its own
        // opening fields plus chat.
        String chat = "\"nickPendantUrl\":\"\",\"multiCorrectUrl\":\"\",\"isVip\":0,\"avatar\":\"\"}";
        // Without courseware the room's page is its first page, "".
        openContainerRoom("", new JSONArray()
                .put(restored(1, "ChatOnWall_add", "{\"uname\":\"Lin\",\"text\":\"first\"," + chat))
                .put(restored(2, "ChatOnWall_add", "{\"uname\":\"Bo\",\"text\":\"second\"," + chat))
                .put(restored(3, "ChatOnWall_delete", "{\"index\":0}")).toString());
        // Deleting index 0 after two adds leaves only the second chat, "second", on the wall.
        ContainerRoom.await(() -> shows(wall, "second"));
        assertTrue(shows(wall, "second"));
        assertFalse(shows(wall, "first"));
    }
}
