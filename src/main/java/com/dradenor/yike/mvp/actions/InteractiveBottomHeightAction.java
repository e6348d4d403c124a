/*
 * Answers the web page's "InteractiveBottomHeight" request with a JSON string holding a "height"
 * value. The source of that value depends on the host activity. In an MvpHost it is a pixel height
 * built from the content size and two dimension resources, chosen by whether the Expandable panel
 * is shown. In a PlaybackHost it is the current page index. Any other activity, or a null one,
 * gets no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "InteractiveBottomHeight")
public class InteractiveBottomHeightAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37309, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        if (activity instanceof MvpHost) {
            MvpHost mvpHost = (MvpHost) activity;
            JSONObject jSONObject2 = new JSONObject();
            // While the expandable panel is hidden, the screen size and an extra dimension are added to the bottom height
            jSONObject2.put("height", !ServiceLocator.getInstance().getService(Expandable.class).isShown() ? ScreenUtil.getContentSize().getHeight() + ScreenUtil.getDimenPixels(2131165904) + ScreenUtil.getDimenPixels(2131165906) : ScreenUtil.getDimenPixels(2131165904));
            webViewCallback.call(jSONObject2.toString());
        } else if (activity instanceof PlaybackHost) {
            PlaybackHost playbackHost = (PlaybackHost) activity;
            JSONObject jSONObject3 = new JSONObject();
            // The page index is sent under the same "height" key used by the live room branch.
            jSONObject3.put("height", playbackHost.getCurrentPageIndex());
            webViewCallback.call(jSONObject3.toString());
        }
    }
}
