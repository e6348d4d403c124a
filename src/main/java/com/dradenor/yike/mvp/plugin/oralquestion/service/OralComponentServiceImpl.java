/*
 * Exposes the oral question component to the live room as an OralQuestionService by forwarding
 * each call to one OralPlugin, which the constructor builds around an OralQuestionPlugin bound to
 * the component's activity. The three send methods map to showTips, showPermissionTip and
 * showConfirmDialog, and stop maps to release. onDestroy drops the plugin reference, after which
 * every forwarding method does nothing, because each one checks for null first.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.context.ComponentContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.oralquestion.OralPlugin;
import com.dradenor.yike.mvp.plugin.oralquestion.plugin.OralQuestionPlugin;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

@ComponentAlias(name = "口述题")
public class OralComponentServiceImpl extends AbsComponentService implements OralQuestionService {
    /**
     * Robust redirect that PatchProxy consults at the top of each method; when it reports the call
     * as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and null only after onDestroy.
     */
    private OralPlugin plugin;

    /**
     * The context's activity is cast to LiveBaseActivity, so a context holding any other activity
     * type fails here with ClassCastException.
     */
    public OralComponentServiceImpl(ComponentContext componentContext, long courseId, long lessonId) {
        super(componentContext);
        // the plugin takes the two ids in reverse order
        this.plugin = new OralPlugin(new OralQuestionPlugin((LiveBaseActivity) componentContext.getActivity(), lessonId, courseId));
    }

    @Override
    public void sendCommandWithCallback(String title, String content, final HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{title, content, webViewCallback}, this, changeQuickRedirect, false, 45386, new Class[]{String.class, String.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reading the field into a local means the null check and the call use the same reference.
        OralPlugin oralPlugin = this.plugin;
        if (oralPlugin != null) {
            oralPlugin.showTips(title, content, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 45391, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Whatever object showTips passes back is ignored; the web view always gets an
                    // empty string as its answer.
                    webViewCallback.call("");
                }
            });
        }
    }

    @Override
    public void sendCommand(String title, String content, Callback callback) {
        if (PatchProxy.proxy(new Object[]{title, content, callback}, this, changeQuickRedirect, false, 45387, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralPlugin oralPlugin = this.plugin;
        if (oralPlugin != null) {
            // The caller's callback is handed through unchanged, so it is invoked however
            // showPermissionTip decides.
            oralPlugin.showPermissionTip(title, content, callback);
        }
    }

    @Override
    public void sendCommandWithArgs(String title, String content, String leftText, String rightText, DialogClickListener dialogClickListener) {
        if (PatchProxy.proxy(new Object[]{title, content, leftText, rightText, dialogClickListener}, this, changeQuickRedirect, false, 45388, new Class[]{String.class, String.class, String.class, String.class, DialogClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        OralPlugin oralPlugin = this.plugin;
        if (oralPlugin != null) {
            oralPlugin.showConfirmDialog(title, content, leftText, rightText, dialogClickListener);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OralPlugin oralPlugin = this.plugin;
        if (oralPlugin != null) {
            // stop releases the plugin but keeps the reference, so later send calls still reach
            // the released plugin; only onDestroy clears it.
            oralPlugin.release();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45390, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Cleared after the superclass teardown, so later calls fall into the null checks instead
        // of reaching the plugin.
        this.plugin = null;
    }
}
