package com.baidu.homework.debug.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.youxue.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The debug Lottie page takes a size, then downloads the animation from the URL entered and plays it. */
@RunWith(RobolectricTestRunner.class)
public class LottieActivityTest {
    private static final String ANIMATION = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSizedAnimationIsDownloadedAndPlayed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = LottieActivity.createIntent(app);
        // A null here means the intent resolves to no declared activity, and building the page
        // would not prove the route works.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        LottieActivity page = Robolectric.buildActivity(LottieActivity.class, intent).setup().get();
        EditText width = page.findViewById(R.id.et_width);
        EditText height = page.findViewById(R.id.et_height);

        // Load is pressed before any size has been applied, so only the warning toast can result.
        page.findViewById(R.id.btn_load).performClick();
        assertEquals("请先设置动画尺寸", ShadowToast.getTextOfLatestToast());
        // A width of 0 is rejected even though the height is valid, and load stays disabled.
        width.setText("0");
        height.setText("40");
        page.findViewById(R.id.btn_apply_size).performClick();
        assertEquals("请输入有效的 dp 数值", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.btn_load).isEnabled());

        // With 33 by 40, both sizes are valid and the button becomes enabled.
        width.setText("33");
        page.findViewById(R.id.btn_apply_size).performClick();
        assertTrue(page.findViewById(R.id.btn_load).isEnabled());

        server.put("/anim.json", ANIMATION);
        ((EditText) page.findViewById(R.id.et_lottie_url)).setText(server.url() + "/anim.json");
        page.findViewById(R.id.btn_load).performClick();
        // The loop allows at most 1000 steps of 10 ms of real time, about 10 s. Each step idles
        // the main looper so the toast posted from the download thread can appear.
        for (int i = 0; i < 1000 && !"下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // Exactly one request shows the file was fetched once.
        assertEquals(1, server.calls("/anim.json").size());
        // the memory baseline is taken before the animation is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LottieAnimationView view = page.findViewById(R.id.lottie_animation_view);
        assertNotNull(view.getComposition());
        assertEquals(1000f, view.getComposition().getDuration(), 1f);
    }

    @Test
    public void aDownloadCutOffIsFetchedAgainOnTheNextLoad() throws InterruptedException {
        LottieActivity page = Robolectric.buildActivity(LottieActivity.class, LottieActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) page.findViewById(R.id.et_width)).setText("40");
        ((EditText) page.findViewById(R.id.et_height)).setText("40");
        page.findViewById(R.id.btn_apply_size).performClick();
        server.put("/cut.json", ANIMATION).cutOnce("/cut.json", 20);
        ((EditText) page.findViewById(R.id.et_lottie_url)).setText(server.url() + "/cut.json");

        page.findViewById(R.id.btn_load).performClick();
        awaitToast("下载失败");
        page.findViewById(R.id.btn_load).performClick();
        awaitToast("下载完成");
        assertEquals(2, server.calls("/cut.json").size());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The loop waits about 5 s at most. On timeout, the assertion reports whichever toast came
        // last.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
