/*
 * Drives a web-view slide page through signal replay. The constructor calls showPPTStatusView(1)
 * and loads the default page, and loadUrl reloads it the same way. When the inherited state
 * handling reports the bridge as loaded, a delayed task starts replay, sends an empty default
 * seek, pushes any cached signals and marks replay ready. sendSignals filters a page's signal
 * list, splits it into JSON batches of up to 50 items and hands each batch to sendReplaySeek,
 * which wraps it with the page id and flags and calls the JSReplaySeek action. The web view,
 * bridge, signal cache and main handler are members inherited from PPTBasePresenter.
 */
package com.dradenor.yike.mvp.plugin.ppt.presenter;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.plugin.plugin.range.InteractRangeChecker;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalRecoverPresenter extends PPTBasePresenter {
    /**
     * Read by every PatchProxy check in this class; when a check reports the call as supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger log = new Logger("play_msg", true);

    public SignalRecoverPresenter(PptInfo pptInfo, PPTContract contract) {
        super(pptInfo, contract);
        showPPTStatusView(1);
        // Construction alone starts loading the default page, so a page is loading even before
        // loadUrl is called.
        this.pptController.loadDefaultUrl();
    }

    @Override
    public void dispatchMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 47632, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.dispatchMessage(message);
    }

    @Override
    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 47633, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showPPTStatusView(1);
        // TextUtils.isEmpty covers both null and "", so either falls back to the default page
        // instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            this.pptController.loadDefaultUrl();
        } else {
            this.pptController.loadUrl(url);
        }
    }

    @Override
    public void onStateChanged(int status) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect, false, 47634, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the status first; the replay below is scheduled only while the
        // live session is active and the bridge reports the page loaded.
        super.onStateChanged(status);
        log.e("ppt", " feStatusChange, status: " + status);
        if (isLiveActive()) {
            if (jsBridge.isLoadSuccess()) {
                // once the page is loaded, replay the default seek and any cached signals
                pluginContext.mainHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        // isLiveActive is checked again because the session may end during the 300
                        // ms delay; if it has ended, nothing is sent and onReplayReady is not
                        // called.
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47638, new Class[0], Void.TYPE).isSupported && SignalRecoverPresenter.this.isLiveActive()) {
                            SignalRecoverPresenter.log.e("ppt", "----------------- isLoadSuccess, " + "能够接收数据...." + " -----------------");
                            PptJsBridge.sendReplayStart(SignalRecoverPresenter.this.pptController.getWebView());
                            // The empty seek for "defaultPageId" goes out before any cached
                            // signal, so the bridge receives start, then this seek, then the
                            // cached signals in list order.
                            sendReplaySeek("defaultPageId", false, true, "[]");
                            if (SignalRecoverPresenter.this.jsonCache.hasCache()) {
                                List<String> cachedSignals = SignalRecoverPresenter.this.jsonCache.getCachedSignals();
                                // A null or empty list is skipped; otherwise each cached string is
                                // sent as one signal, in list order.
                                if (cachedSignals != null && !cachedSignals.isEmpty()) {
                                    for (String signal : cachedSignals) {
                                        PptJsBridge.sendReceiveSignal(SignalRecoverPresenter.this.pptController.getWebView(), signal);
                                    }
                                }
                            }
                            // Reached after all cached signals are sent, and also when there were
                            // none.
                            SignalRecoverPresenter.this.jsBridge.onReplayReady();
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Changes signalList in place: high-range items are removed and the rest are drained batch by
     * batch, so the caller's list is empty afterwards. A null or empty list returns with nothing
     * sent, while a list that becomes empty only after filtering still sends one empty seek.
     */
    public void sendSignals(boolean byUser, String pageId, ArrayList<SignalItem> signalList) {
        if (PatchProxy.proxy(new Object[]{new Byte(byUser ? (byte) 1 : 0), pageId, signalList}, this, changeQuickRedirect, false, 47635, new Class[]{Boolean.TYPE, String.class, ArrayList.class}, Void.TYPE).isSupported || signalList == null || signalList.isEmpty()) {
            return;
        }
        Iterator<SignalItem> iterator = signalList.iterator();
        while (iterator.hasNext()) {
            SignalItem item = iterator.next();
            // Removal goes through the iterator so the list can shrink during the walk without a
            // ConcurrentModificationException.
            if (InteractRangeChecker.isHighRangeCode(item.data.sig_no)) {
                iterator.remove();
                log.e("signal", "过滤信令2，丢弃 sign [ " + item.data.sig_no + " ]");
            }
        }
        // In debug builds the filtered list is logged item by item before the loop below consumes
        // it.
        if (AppContextHolder.isDebug()) {
            ComponentLogger.error("PageRecover", "发送列表");
            Iterator<SignalItem> debugIterator = signalList.iterator();
            while (debugIterator.hasNext()) {
                ComponentLogger.error("PageRecover", "发送的" + debugIterator.next());
            }
        }
        // Without this, a fully filtered list would skip the loop below and the page would get no
        // seek with done set.
        if (signalList.size() == 0) {
            sendReplaySeek(pageId, byUser, true, "[]");
            ComponentLogger.error("PageRecover", "数据为0，特殊处理");
        }
        // send in batches of at most 50, the last batch marked as done
        while (signalList.size() > 0) {
            // Example: for 120 signals the loop takes 50, 50, then 20, and done is false, false,
            // then true, so only the last seek reports completion.
            int size = signalList.size() > 50 ? 50 : signalList.size();
            ArrayList batch = new ArrayList();
            for (int i = 0; i < size; i++) {
                // remove(0) takes from the front, which keeps the original signal order across
                // batches.
                batch.add(signalList.remove(0));
            }
            boolean done = signalList.size() <= 0;
            try {
                JSONArray jsonArray = new JSONArray();
                Iterator batchIterator = batch.iterator();
                while (batchIterator.hasNext()) {
                    // Each item is turned into Gson JSON and parsed back into a JSONObject, so the
                    // array holds objects rather than quoted strings.
                    jsonArray.put(new JSONObject(JsonUtil.getGson().toJson((SignalItem) batchIterator.next())));
                }
                String signalsJson = jsonArray.toString();
                sendReplaySeek(pageId, byUser, done, signalsJson);
            } catch (JSONException e) {
                ComponentLogger.error("PageRecover", e.getMessage());
            }
        }
    }

    /**
     * The batch is stored under "signals" as a string, not as a nested array, next to pageId, done
     * and byUser; the whole object is then passed as a string to the JSReplaySeek bridge action.
     */
    private void sendReplaySeek(String pageId, boolean byUser, boolean done, String signals) {
        if (PatchProxy.proxy(new Object[]{pageId, new Byte(byUser ? (byte) 1 : 0), new Byte(done ? (byte) 1 : 0), signals}, this, changeQuickRedirect, false, 47636, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signals", signals);
            jsonObject.put("pageId", pageId);
            jsonObject.put("done", done);
            jsonObject.put("byUser", byUser);
            PptJsBridge.callJsByName(this.pptController.getWebView(), PptJsAction.JSReplaySeek, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
