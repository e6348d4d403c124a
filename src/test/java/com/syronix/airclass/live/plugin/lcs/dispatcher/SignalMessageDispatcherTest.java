package com.syronix.airclass.live.plugin.lcs.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.interceptor.InterceptorRegistry;
import com.syronix.airclass.live.plugin.pttips.PtTipsConsumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J71: a signal pushed over the long connection reaches the consumer registered for its number. */
@RunWith(RobolectricTestRunner.class)
public class SignalMessageDispatcherTest {
    private final SignalMessageDispatcher dispatcher = SignalMessageDispatcher.getInstance();

    @Before
    public void connect() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        new PtTipsConsumer(new PtTipsPlugin(room)).register();
        ConnectInfo info = new ConnectInfo();
        info.courseId = 7101;
        info.lessonId = 7102;
        info.liveRoomId = 71;
        dispatcher.startLcs(info);
    }

    @After
    public void release() {
        dispatcher.clearConsumers();
    }

    @Test
    public void aPushedSignalReachesItsConsumer() throws Exception {
        assertTrue(LcsChannel.deliver(tip(1, "请坐好")));
        assertEquals("请坐好", lastToast());
    }

    @Test
    public void interceptedAndAlreadyRecoveredSignalsAreDropped() throws Exception {
        InterceptorRegistry.getInstance().addInterceptor(signal -> signal.data.contains("拦截"));
        LcsChannel.deliver(tip(1, "拦截"));
        assertEquals(null, lastToast());

        dispatcher.updateStartPackId(10);
        LcsChannel.deliver(tip(9, "旧的"));
        assertEquals(null, lastToast());
        LcsChannel.deliver(tip(11, "新的"));
        assertEquals("新的", lastToast());
    }

    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String tip(long packId, String text) throws Exception {
        String data = new JSONObject().put("content", text).put("duration", 1).toString();
        return new JSONObject().put("sig_no", 83220).put("sig_id", packId).put("data", data).toString();
    }
}
