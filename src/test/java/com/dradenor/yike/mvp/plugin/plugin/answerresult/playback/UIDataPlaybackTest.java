/*
 * Checks that the playback UI item for a count of 3 with the flag set has the unflagged item's
 * show animation and the yaya coin credit icon.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syronix.youxue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIDataPlaybackTest {

    @Test
    public void aYyPlaybackFindsTheAnimationsOfItsRightCountWithTheYayaCoin() {
        UIDataPlayback.UIItem item = UIDataPlayback.getUIItem(3, true);

        assertNotNull(item);
        // The same count without the flag supplies the expected animation.
        assertEquals(UIDataPlayback.getUIItem(3, false).showAnim, item.showAnim);
        assertEquals(R.drawable.answer_yaya_coin_icon, item.creditIcon);
    }
}
