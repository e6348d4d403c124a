/*
 * Runs the TKEvaluatingRecordStart hybrid action on a bare FragmentActivity that holds a WebView,
 * once without RECORD_AUDIO and once with it granted. Replies sent through the callback's call
 * method are collected in replies, while the refusal is read from the JavaScript last evaluated in
 * the web view. start() creates the web view, sets it as content, runs the action with a fixed
 * text and word type, and drains the looper.
 */
package com.baidu.homework.livecommon.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;
import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.syronix.action.HybridActionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** A page starts a spoken answer (TKEvaluatingRecordStart): the microphone is asked for first, and a refusal is told to the page, a grant starts the recording. */
@RunWith(RobolectricTestRunner.class)
public class MicPermissionHelperTest {
    private final StandInServer server = StandInServer.start();
    /**
     * Gathers each result passed to the callback's call, one list per test instance.
     */
    private final List<String> replies = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
    }

    private WebView start(FragmentActivity page) throws Exception {
        WebView web = new WebView(page);
        page.setContentView(web);
        HybridActionManager.getInstance().getWebAction(null, "TKEvaluatingRecordStart").onAction(page,
                new JSONObject("{\"evaluatingText\":\"good morning\",\"wordType\":2}"),
                new HybridWebView.WebViewCallback("cb", web) {
                    @Override
                    public void call(String result) {
                        replies.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void aRefusedMicrophoneIsToldToThePage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView web = start(page);
        // Without the permission, the latest dialog is the AlertDialog that the action shows
        // before asking.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the refusal.
        reason.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal produces no reply through call; instead the evaluated script carries
        // NATIVE_CALLBACK and the no-recording-permission text.
        assertTrue(replies.isEmpty());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("NATIVE_CALLBACK") && js.contains("没有录音权限"));
    }

    @Test
    public void aGrantedMicrophoneStartsTheRecording() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The permission is granted on the shadow application before start, so the action finds it
        // granted when it runs.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start(page);
        // Polls up to 200 times, 20 ms apart, for about 4 s until the single reply arrives.
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, replies.size());
        // A reply whose data.code is 0 marks a successful start.
        assertEquals(0, new JSONObject(replies.get(0)).getJSONObject("data").getInt("code"));
        VoiceTestManager voice = VoiceTestManager.getInstance();
        assertEquals("recording", 1, voice.getStatus());
        // Cancelling keeps the VoiceTestManager singleton from being left recording into later
        // tests.
        voice.cancel();
    }
}
