/*
 * Robolectric tests for two web-page actions. The first calls the `liveOpenWxApplet` action
 * directly through `HybridActionManager` and reads the JSON replies it sends back. The second
 * loads a hybrid web activity, calls `media_chooseVideo` through the page bridge, answers the
 * album pick that the call starts and checks the JavaScript sent back to the page. Replies reach
 * the test through a `PageReplies` collector, whose `json` list fills in call order.
 */
package com.baidu.homework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.baidu.homework.utils.PermissionHelper;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.PageBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/**
 * A page asks to open a WeChat mini-program (liveOpenWxApplet); bad parameters and a missing WeChat are answered.
 * A page picks a video from the album (media_chooseVideo) and gets it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOpenWxAppletActionTest {
    /**
     * Collects the action's replies; one instance serves both calls in the first test.
     */
    private final PageReplies page = new PageReplies();
    /**
     * The same list the collector fills, so replies can be read by index in the order the actions
     * answered.
     */
    private final List<JSONObject> replies = page.json;

    @Test
    public void badParametersAndAMissingWeChatAreReported() throws Exception {
        // `setup` runs the activity through create, start and resume, so the action receives a
        // live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Without `userName` the action must answer at once; that reply becomes `replies.get(0)`.
        HybridActionManager.getInstance().getWebAction(null, "liveOpenWxApplet").onAction(activity, new JSONObject("{\"path\":\"p\"}"), page);
        // With `userName` given, the action gets past its parameter check; the second reply
        // reflects that WeChat is missing in the test environment.
        HybridActionManager.getInstance().getWebAction(null, "liveOpenWxApplet").onAction(activity, new JSONObject("{\"userName\":\"gh_1\",\"path\":\"p\"}"), page);
        // The missing parameter must produce status 3, and the missing WeChat status 1, so the two
        // failures stay distinguishable.
        assertEquals(3, replies.get(0).getInt("status"));
        assertEquals(1, replies.get(1).getInt("status"));
    }

    @Test
    public void theVideoPickedInTheAlbumReachesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted ahead of time, so picking a video goes straight to the album instead of first
        // asking for storage permission.
        shadowOf(app).grantPermissions(PermissionHelper.Permissions.getStorage());
        // The page URL is passed as an extra on the activity's own intent.
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(app).getIntent().putExtra("url", "https://m.example/upload.html");
        LiveCacheHybridActivity web = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        // The shadow of the system web view records the JavaScript and URLs sent to the page,
        // where the callback is checked.
        ShadowWebView shadow = shadowOf(web.getWebView().getSystemWebView());
        // Calls the bridge method as the page would: the JSON holds the method's arguments, and
        // `onVideo` is the JavaScript callback to call back.
        PageBridge.call(web.getWebView().getSystemWebView(), "media_chooseVideo", "{\"maxDuration\":60,\"extra\":{\"uniqueId\":\"u7\"}}", "onVideo");

        // Asking for a video must start an activity for a result with `ACTION_PICK`; the result is
        // then delivered to that same intent.
        ShadowActivity.IntentForResult album = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(web).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/42")));
        // Runs the main-looper tasks that the result handling posted, so the callback has been
        // sent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply may arrive as evaluated JavaScript or as a loaded URL, so whichever exists is
        // read. JSON encoding may write `/` as `\/`, so it is unescaped before the URI is matched.
        String js = (shadow.getLastEvaluatedJavascript() != null ? shadow.getLastEvaluatedJavascript() : shadow.getLastLoadedUrl()).replace("\\/", "/");
        // Passing `js` as the message prints the actual reply when the check fails.
        assertTrue(js, js.contains("onVideo") && js.contains("\"code\":200") && js.contains("content://media/external/video/media/42"));
    }
}
