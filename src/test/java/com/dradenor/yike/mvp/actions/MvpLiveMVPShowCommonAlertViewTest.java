/*
 * Runs the common-alert action on a plain Activity with a title, a subtitle and a comma-separated
 * button list. It then reads the latest dialog through Robolectric's shadow and checks that the
 * title and subtitle appear as the dialog's title and message.
 */
package com.dradenor.yike.mvp.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MvpLiveMVPShowCommonAlertViewTest {

    @Test
    public void alertOutsideRoomShowsTitleAndSubtitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject().put("alertTitle", "提示").put("alertSubTitle", "确定删除这段录音吗")
                .put("buttons", "取消,确定");
        // Only the dialog is inspected; nothing the callback receives is checked.
        new MvpLiveMVPShowCommonAlertView().onAction(activity, params, new HybridWebView.WebViewCallback("cb", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定删除这段录音吗", shadowOf(dialog).getMessage().toString());
    }
}
