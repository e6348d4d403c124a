/*
 * Handles the "aiInteractiveUnlock" front-end action, which unlocks an interaction in the course.
 * It marks the interaction as unlocked in the directory manager, then publishes the returned
 * catalogue list to the activity's AiViewModel so observers can refresh the video directory.
 * Finally, it tells the signal manager that the same interaction is unlocked.
 */
package com.dradenor.course_ai.actions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.course_ai.signal.AiDirectoryManager;
import com.dradenor.course_ai.signal.AiSignalManager;
import com.dradenor.course_ai.signal.AiViewModel;

import java.util.List;

import org.json.JSONObject;

@FeAction(name = "aiInteractiveUnlock")
public final class AiInteractiveUnlockAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Logger logger = new Logger("AiInteractiveUnlockAction", true);

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback}, this, changeQuickRedirect, false, 28501, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without an activity there is no view model to update, so the action is dropped.
        if (activity == null) {
            return;
        }
        // optLong yields 0 when "interactId" is missing or not a number.
        long interactId = params.optLong("interactId");
        this.logger.d("onAction", "aiInteractiveUnlockAction interactId:" + interactId);
        List<LiveAiRoomInfo.VideoDirectoryItem> list = AiDirectoryManager.INSTANCE.unlockInteractCatalogue(interactId);
        // The activity must be a FragmentActivity; any other type makes this cast throw
        // ClassCastException.
        AiViewModel.Companion.getInstance((FragmentActivity) activity).getVideoDirectories().setValue(list);
        AiSignalManager.INSTANCE.unlockInteract(interactId);
    }
}
