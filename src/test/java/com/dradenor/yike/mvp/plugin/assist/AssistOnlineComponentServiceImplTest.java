package com.dradenor.yike.mvp.plugin.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.plugin.assist.view.R;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J107: the room's assistant component shows the assistant's online state from its 37011 signal
 * pushed over the long connection.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistOnlineComponentServiceImplTest {

    @After
    public void release() {
        SignalMessageDispatcher.getInstance().clearConsumers();
        ServiceLocator.getInstance().release();
    }

    @Test
    public void theAssistantGoesOnlineAndOfflineBySignal() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(room);
        room.setContentView(container);
        ServiceLocator.getInstance().bindActivity(room);
        // The room's signal service hands component consumers to the long-connection dispatcher.
        ServiceLocator.getInstance().registerService(new ComponentSignalServiceImpl(ServiceLocator.getInstance()) {
            @Override
            public void registerSignal(BaseSignalConsumer consumer) {
                consumer.register();
            }
        });
        new AssistOnlineComponentServiceImpl(ServiceLocator.getInstance(), container, 1301L, 1302L).install();
        ConnectInfo info = new ConnectInfo();
        info.courseId = 1301;
        info.lessonId = 1302;
        SignalMessageDispatcher.getInstance().startLcs(info);
        View online = container.findViewById(R.id.tvAssOnline);
        assertEquals(View.INVISIBLE, online.getVisibility());

        assertTrue(LcsChannel.deliver(status(1, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, online.getVisibility());

        LcsChannel.deliver(status(2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, online.getVisibility());
    }

    private static String status(long packId, int online) throws Exception {
        String data = new JSONObject().put("assistantOnlineStatus", online).put("onlinePush", "老师来了").toString();
        return new JSONObject().put("sig_no", 37011).put("sig_id", packId).put("data", data).toString();
    }
}
