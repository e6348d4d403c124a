/*
 * Bridges calls from the Cocos JavaScript runtime to the app's hybrid actions. callFromJs posts
 * each call to the main looper as a task. The task parses the JSON argument into the shared params
 * field, resolves the action name to a WebAction through HybridActionManager, and passes both to
 * the JsbCallback given at construction. A null json becomes an empty object, while malformed JSON
 * is logged and the call is dropped.
 */
package com.dradenor.yike.mvp.container.impl.cocos.jsb;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.activity.web.actions.WebAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.dradenor.yike.mvp.container.util.ContainerLog;

import org.cocos2dx.javascript.AppJavaScriptPluginListener;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosJsbImpl implements AppJavaScriptPluginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared across tasks. When parsing fails it keeps the previous call's value, or null before
     * any call, and the action is not dispatched.
     */
    private JSONObject params = null;
    /**
     * Bound to the main looper, so parsing and callback dispatch happen on the UI thread in
     * posting order, whatever thread the runtime calls from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsbCallback callback;
    private static String sampleSignalJson = "{\"sig_no\":35911,\"msg_id\":16,\"lessonId\":1970556,\"lesson_id\":1970556,\"pageId\":\"\",\"page_id\":\"\",\"sig_v\":1,\"sig_id\":16,\"time_produce\":1638262746413,\"trace_id\":\"5e40fde1aedf4\",\"room_id\":1970556,\"sig_channel\":0,\"sig_ss\":1,\"sig_uid\":0,\"extra\":{\"media_signal_from_key\":-1,\"had_inject\":true,\"interact_action\":1,\"tag__signal_type\":\"interact_start\",\"interact_id\":28213071,\"interact_name\":\"互动题\"},\"data\":{\"data\":{\"shareMap\":\"\",\"status\":\"start\",\"success\":1},\"interactId\":28213071,\"pageId\":362085724,\"state\":{\"362085724\":{\"1\":{\"siblingIndex\":1},\"10\":{\"siblingIndex\":1},\"11\":{\"siblingIndex\":1},\"13\":{\"siblingIndex\":4},\"15\":{\"siblingIndex\":5},\"17\":{\"siblingIndex\":6},\"19\":{\"siblingIndex\":7},\"2\":{\"siblingIndex\":0},\"3\":{\"siblingIndex\":0},\"4\":{\"siblingIndex\":0},\"5\":{\"siblingIndex\":0},\"6\":{\"siblingIndex\":2},\"7\":{\"siblingIndex\":1},\"8\":{\"siblingIndex\":3},\"9\":{\"siblingIndex\":1}}},\"t\":1638262746364,\"tid\":\"887560556\",\"traceId\":\"5e40fde1aedf4\"},\"tracePoint\":{\"traceId\":\"5e40fde1aedf4\",\"sigNo\":35911,\"smt\":-3,\"extra\":{\"media_signal_from_key\":-1,\"had_inject\":true,\"interact_action\":1,\"tag__signal_type\":\"interact_start\",\"interact_id\":28213071,\"interact_name\":\"互动题\"}}}";
    private static int sequence;

    /**
     * A null callback is allowed; tasks still parse and store params but dispatch nothing.
     */
    public CocosJsbImpl(JsbCallback callback) {
        this.callback = callback;
    }

    // Parses the JS parameters and forwards the resolved action on the main thread
    class CallFromJsTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final String action;
        final String json;

        CallFromJsTask(String action, String json) {
            this.action = action;
            this.json = json;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39158, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                // Written before dispatch and read back for the callback; because every task runs
                // on the main thread, no other task can change it in between.
                CocosJsbImpl.this.params = this.json == null ? new JSONObject() : new JSONObject(this.json);
            } catch (JSONException e) {
                ContainerLog.logger.e("CocosJsbImpl", "cocos传来参数异常: " + this.json + ":" + e.toString());
                return;
            }
            if (CocosJsbImpl.this.callback != null) {
                CocosJsbImpl.this.callback.onAction(CocosJsbImpl.this.getWebAction(this.action), CocosJsbImpl.this.params);
            }
        }
    }

    @Override
    public void callFromJs(final String action, final String json) {
        // The body runs only when no patch handles the call. The work is posted rather than run
        // inline, so callFromJs returns before the action is handled, and an exception from post
        // is printed and swallowed.
        if (!PatchProxy.proxy(new Object[]{action, json}, this, changeQuickRedirect, false, 39151, new Class[]{String.class, String.class}, Void.TYPE).isSupported && this.mainHandler != null) {
            try {
                this.mainHandler.post(new CallFromJsTask(action, json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WebAction getWebAction(String action) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 39152, new Class[]{String.class}, WebAction.class);
        if (proxy.isSupported) {
            return (WebAction) proxy.result;
        }
        // Resolution is by action name on the HybridActionManager singleton, with null passed as
        // the first argument.
        return HybridActionManager.getInstance().getWebAction(null, action);
    }
}
