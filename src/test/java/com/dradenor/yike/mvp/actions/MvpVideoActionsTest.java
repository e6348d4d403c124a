package com.dradenor.yike.mvp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.container.ContainerRoom;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.TestVideo;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A container page in the room the app opens for a container lesson (entered by route through
 * its download page) plays the courseware's videos: "mvpplayvideo" answers 200 once the player shows
 * the video's first frame and 202 when the video has played to its end; "mvpvideopause" and
 * "mvpvideoseek" control the video playing.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpVideoActionsTest {
    private final StandInServer server = StandInServer.start();
    private HybridWebView page;

    @After
    public void stop() {
        ContainerRoom.close();
        server.stop();
    }

    private static HybridWebView webView(View view) {
        if (view instanceof HybridWebView) {
            return (HybridWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HybridWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A video file of the lesson's: an MP4 whose movie header gives its length. */
    private static String video(String name, int millis) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        TestVideo.write(file, millis);
        return "zybliveprotocol://" + file.getPath();
    }

    /** Opens the container room and inserts its page (a web page), which becomes the page the actions are called from. */
    private void openThePage() throws Exception {
        View wall = ContainerRoom.open(server, 8601, 8602, "{\"curPage\":\"1\",\"pages\":[\"1\"],\"insertSignal\":[],\"pageData\":[]}");
        TestRoom.signal(34001, new JSONObject().put("a", "insert").put("p", new JSONObject().put("tp", 2).put("pg", "pad1")).toString());
        ContainerRoom.await(() -> webView(wall) != null);
        page = webView(wall);
    }

    /** The page calls an action through its bridge with a callback of its own; returns the page's next answer to it. */
    private JSONObject call(String action, JSONObject params, String callback) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, action, params.toString(), callback);
        return answer(callback);
    }

    /** The page's next answer to callback (the script that calls it), waiting for it as the room runs. */
    private JSONObject answer(String callback) throws Exception {
        String head = "(function(){var f=window[\"" + callback + "\"];if(typeof f==='function'){f(";
        String before = shadowOf(page).getLastEvaluatedJavascript();
        ContainerRoom.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(head)
                && !shadowOf(page).getLastEvaluatedJavascript().equals(before));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(callback + ": " + js, js != null && js.startsWith(head) && !js.equals(before));
        return new JSONObject(js.substring(head.length(), js.lastIndexOf(");}})();")));
    }

    @Test
    public void aContainerPagePlaysTwoVideosPausesAndSeeksOneAndHearsTheShortOneEnd() throws Exception {
        openThePage();
        assertNotNull(page);

        assertEquals(200, call("mvpplayvideo", new JSONObject().put("url", video("long.mp4", 60000)).put("zIndex", 3), "playLong").getInt("code"));
        assertEquals(200, call("mvpvideopause", new JSONObject(), "pause").getInt("code"));
        JSONObject seek = call("mvpvideoseek", new JSONObject().put("seektime", 30000), "seek");
        assertEquals(200, seek.getInt("code"));
        assertEquals(30000, seek.getJSONObject("data").getLong("position"));

        // The second video replaces the first and is one second long: the page hears it start, then end.
        assertEquals(200, call("mvpplayvideo", new JSONObject().put("url", video("short.mp4", 1000)).put("zIndex", 3), "playShort").getInt("code"));
        JSONObject end = answer("playShort");
        assertEquals(202, end.getInt("code"));
        assertEquals("mvpplayvideo", end.getString("name"));
    }

    @Test
    public void aRoughSeekAnswersWithThePositionThePageAskedFor() throws Exception {
        openThePage();

        assertEquals(200, call("mvpplayvideo", new JSONObject().put("url", video("long.mp4", 60000)).put("zIndex", 3), "play").getInt("code"));
        JSONObject seek = call("mvpvideoseek", new JSONObject().put("seektime", 20000).put("notExactSeek", true), "seek");
        assertEquals(200, seek.getInt("code"));
        assertEquals(20000, seek.getJSONObject("data").getLong("position"));
    }
}
