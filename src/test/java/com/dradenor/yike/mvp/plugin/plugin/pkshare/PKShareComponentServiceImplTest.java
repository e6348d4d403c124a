package com.dradenor.yike.mvp.plugin.plugin.pkshare;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J99: the page's web action shareMyGains shows the share card of the room's PK share service, with
 * the lesson's name and one row a record; a call without records shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PKShareComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theShareCardShowsTheLessonAndEachRecord() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"courseInfo\":{\"lessonName\":\"Fractions\"}}");
        ViewGroup content = room.findViewById(android.R.id.content);
        int before = content.getChildCount();
        HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);

        HybridActionManager.getInstance().getWebAction(null, "shareMyGains").onAction(room, new JSONObject("{}"), page);
        assertEquals(before, content.getChildCount());

        HybridActionManager.getInstance().getWebAction(null, "shareMyGains")
                .onAction(room, new JSONObject("{\"recordList\":[\"3 wins\",\"\",12]}"), page);
        assertEquals(before + 1, content.getChildCount());
        assertEquals("Fractions", ((TextView) room.findViewById(R.id.message_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) room.findViewById(R.id.share_item_layout)).getChildCount());
    }
}
