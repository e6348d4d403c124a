/*
 * Drives one PPT page recovery through the numbered steps 0 to 4, kept in status, and then hands
 * the restored content to the JavaScript side. The expected order is startRecover, then
 * startRecoverPage, which loads a PageRecovery from the preload cache, the network, or an empty
 * placeholder and enqueues this task on PptRecoverManager's queue. Next comes recoverData, which
 * pushes page info, page-creation signals, interactive signals and page data to JS, and last
 * finishRecover, which saves the max package id, resumes signal sending and releases the task. A
 * main-looper fallback timer calls completeRecover if the steps stall, and skipRecover can end the
 * task from any state.
 */
package com.dradenor.yike.mvp.plugin.ppt.recover;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.InteractSignalHelper;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.message.recover.data.NetGetter;
import com.dradenor.yike.mvp.message.recover.data.PackageIdCache;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.message.service.SignalDriverService;
import com.dradenor.yike.mvp.plugin.TestPluginRelay;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.resourcedown.live.PageRecoveryCache;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面恢复任务
 */
public class PageRecoverTask {
    /**
     * PatchProxy checks this hook at the top of every method; when it reports isSupported, the
     * method returns at once, using the proxy's result where it has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Logger logger = new Logger("PageRecover_Task", true);

    // 0：初始
    // 1：请求前
    // 2：请求中
    // 3：请求后
    // 4：发送中
    private int status = 0;

    /**
     * Held only so the signal-replay callback can reach the MvpHost controller; release sets it to
     * null.
     */
    private LiveBaseActivity activity;

    /**
     * A value of 0 in either id marks missing room data: startRecoverPage then enqueues empty
     * content, sendRecoverData does nothing, and finishRecover skips saving the package id.
     */
    private long courseId;
    private long userId;
    /**
     * 请求参数
     */
    private String pageId;
    /**
     * 网络请求对象
     */
    private NetGetter pendingRequest;
    /**
     * 定时兜底
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread after the delay set by scheduleFallback and forces the task to
     * status 4 through completeRecover, so a stalled step cannot block the recovery queue forever.
     */
    private Runnable fallbackRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47655, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            completeRecover();
        }
    };

    /**
     * 恢复数据缓存
     */
    private PageRecovery recovery;

    /**
     * Only stores the inputs; nothing starts until startRecover is called.
     */
    public PageRecoverTask(LiveBaseActivity activity, long courseId, long userId) {
        this.activity = activity;
        this.courseId = courseId;
        this.userId = userId;
    }

    /**
     * Fallback path: any status below 4 cancels the in-flight request, marks the task as sending
     * and tells PptRecoverManager the recovery is done; at status 4 it does nothing. It neither
     * sends data nor calls release, so the handler stays alive.
     */
    public void completeRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("PageRecover_Task", "自动调用，completeRecover");
        int i = this.status;
        if (i < 4) {
            NetGetter netGetter = this.pendingRequest;
            if (netGetter != null) {
                netGetter.release();
            }
            this.status = 4;
            PptRecoverManager.getInstance().onRecoverDone();
        }
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Ends the task early from any state. Statuses 0 to 3 build a PageRecovery whose curPage is
     * "empty", send it so JS gets a completed, empty recovery, and then release. Status 4 only
     * releases, because sending has already happened.
     */
    public void skipRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47640, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("PageRecover_Task", "恢复第N步：直接结束，status = " + this.status);
        int i = this.status;
        if (i != 0 && i != 1 && i != 2) {
            if (i != 3) {
                if (i == 4) {
                    this.logger.e("PageRecover_Task", "恢复第N步：发送中，直接结束");
                    this.status = 4;
                    release();
                    return;
                }
                return;
            }
            this.logger.e("PageRecover_Task", "恢复第N步：等待中，直接结束");
            this.status = 4;
            this.recovery = new PageRecovery();
            this.recovery.curPage = "empty";
            sendRecoverData();
            release();
            return;
        }
        this.logger.e("PageRecover_Task", "恢复第N步：请求前，直接结束");
        this.status = 4;
        this.recovery = new PageRecovery();
        this.recovery.curPage = "empty";
        sendRecoverData();
        release();
    }

    /**
     * Step one: moves from status 0 to 1 and arms a 10-second fallback. A second call, or a call
     * after later steps, is logged and ignored.
     */
    public void startRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TestPluginRelay.forwardEvent("recover1,start");
        this.logger.e("PageRecover_Task", "恢复第一步：初始化");
        if (this.status > 0) {
            Logger logger = this.logger;
            logger.e("PageRecover_Task", "恢复第一步：初始化，状态异常 status = " + this.status);
            return;
        }
        this.status = 1;
        scheduleFallback(10000L);
    }

    /**
     * Cancels any pending fallback before posting the new one, so only the latest delay counts.
     * After release the handler is null and this does nothing.
     */
    private void scheduleFallback(long delay) {
        if (PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 47642, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            Logger logger = this.logger;
            logger.e("PageRecover_Task", "添加兜底逻辑，completeRecover，delay = " + delay);
            this.handler.removeCallbacks(this.fallbackRunnable);
            this.handler.postDelayed(this.fallbackRunnable, delay);
        }
    }

    /**
     * Step two: records the page id and gets recovery data. It is accepted only at status 0 or 1,
     * so it may run without startRecover.
     */
    public void startRecoverPage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47643, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        TestPluginRelay.forwardEvent("recover2,pageId=" + str);
        Logger logger = this.logger;
        logger.e("PageRecover_Task", "恢复第二步：开始请求，pageId = " + str);
        if (this.status > 1) {
            Logger logger2 = this.logger;
            logger2.e("PageRecover_Task", "恢复第二步：开始请求，状态异常 status = " + this.status);
            return;
        }
        this.status = 2;
        this.pageId = str;
        // Missing ids skip the request: empty content is enqueued at once, and no new fallback is
        // armed here.
        if (0 == this.courseId || 0 == this.userId) {
            this.logger.e("PageRecover_Task", "恢复第二步：开始请求，数据异常");
            this.logger.e("PageRecover_Task", "恢复第二步：异常失败，添加空内容到队列");
            resetToEmpty();
        } else {
            // Preloaded data takes priority over a network request, and enqueueRecover runs at
            // once on this path.
            PageRecovery takeRecovery = PageRecoveryCache.takeRecovery();
            if (takeRecovery != null) {
                this.logger.e("PageRecover_Task", "恢复第二步：直接使用预加载值，添加到队列");
                this.recovery = takeRecovery;
                enqueueRecover();
            } else {
                // Drops any earlier request so only one callback can write to recovery.
                NetGetter netGetter = this.pendingRequest;
                if (netGetter != null) {
                    netGetter.release();
                }
                TeachingInit teachingInit = InitCache.getInstance().getTeachingInit(this.courseId, this.userId);
                // The request input is built from the cached TeachingInit room info plus the page
                // id, passed as the tenth argument; the last argument is 2.
                Signalrestore.Input buildInput = Signalrestore.Input.buildInput(this.userId, this.courseId, teachingInit.roomInfo.liveRoomId, teachingInit.roomInfo.roomMode, RoomData.getPolicyString(this.courseId, this.userId), "" + teachingInit.roomInfo.liveStage, teachingInit.classCommonData, RoomData.getPathInfo(this.courseId, this.userId), RoomData.getCurrentStreamRoomId(this.courseId, this.userId, teachingInit.roomInfo.liveRoomId), str, 2);
                this.pendingRequest = new NetGetter<>(this.activity, buildInput, new NetGetter.ResultCallback<Signalrestore>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Signalrestore signalrestore) {
                        if (PatchProxy.proxy(new Object[]{signalrestore}, this, changeQuickRedirect, false, 47656, new Class[]{Signalrestore.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PageRecoverTask.this.logger.e("PageRecover_Task", "恢复第二步：请求成功，添加到队列");
                        // maxPackId is replaced by DataAdaptUtil's adjusted value before
                        // conversion. The Gson round trip then copies fields by matching JSON
                        // names from Signalrestore into a PageRecovery.
                        signalrestore.maxPackId = DataAdaptUtil.getFixedMaxPackId(signalrestore);
                        String json = JsonUtil.getGson().toJson(signalrestore);
                        PageRecoverTask.this.recovery = JsonUtil.getGson().fromJson(json, PageRecovery.class);
                        PageRecoverTask.this.enqueueRecover();
                    }

                    @Override
                    public void onFailure(String str) {
                        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47657, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PageRecoverTask.this.logger.e("PageRecover_Task", "恢复第二步：请求失败，添加空内容到队列");
                        // A failed request still enqueues empty content, so the queue always
                        // advances.
                        PageRecoverTask.this.resetToEmpty();
                    }
                });
                this.pendingRequest.start();
            }
            // An empty-string page id gets 30 seconds before the fallback fires, and any other id
            // gets 10. Both replace the 10-second timer from startRecover.
            if ("".equals(str)) {
                scheduleFallback(30000L);
            } else {
                scheduleFallback(10000L);
            }
        }
    }

    /**
     * Builds the placeholder whose curPage is "empty"; sendRecoverData and sendPageToJs treat that
     * marker as "no page data".
     */
    private void resetToEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.recovery = new PageRecovery();
        this.recovery.curPage = "empty";
        enqueueRecover();
    }

    /**
     * Step three, called from the task queue: accepted at status 3 or below, it moves to 4,
     * cancels the fallback so completeRecover cannot also fire, and sends the data.
     */
    public void recoverData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TestPluginRelay.forwardEvent("recover3,执行");
        this.logger.e("PageRecover_Task", "恢复第三步：恢复数据");
        if (this.status > 3) {
            Logger logger = this.logger;
            logger.e("PageRecover_Task", "恢复第三步：恢复数据，状态异常 status = " + this.status);
            return;
        }
        this.status = 4;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.fallbackRunnable);
        }
        sendRecoverData();
    }

    /**
     * Step four returns true only at status 4, or at status 1 when no request was ever made; any
     * other status returns false and leaves the task untouched.
     */
    public boolean finishRecover() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47646, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        TestPluginRelay.forwardEvent("recover4,结束");
        this.logger.e("PageRecover_Task", "恢复第四步：结束恢复");
        int i = this.status;
        if (i != 4 && i != 1) {
            Logger logger = this.logger;
            logger.e("PageRecover_Task", "恢复第四步：结束恢复，状态异常 status = " + this.status);
            return false;
        }
        PageRecovery pageRecovery = this.recovery;
        // With no recovery loaded, for example when finishing straight from status 1, the saved
        // max package id is 0.
        long maxPackId = pageRecovery == null ? 0L : pageRecovery.maxPackId;
        if (0 != this.courseId && 0 != this.userId) {
            Logger logger2 = this.logger;
            logger2.e("PageRecover_Task", "恢复第四步：结束恢复，save id = " + maxPackId);
            // Keyed by the user id alone, with the override flag set. The stored value is later
            // read by sendRecoverData as the starting point for signal replay.
            PackageIdCache.saveMaxIdWithOverride("" + this.userId, maxPackId, true);
        }
        // Sending of live signals resumes only after the package id has been saved, and this runs
        // even when the ids are 0.
        SignalRecoverManager.getInstance().continueSend();
        release();
        return true;
    }

    /**
     * Clears every resource and reference; courseId, userId and status are kept. Because the
     * handler is set to null, later calls to scheduleFallback or recoverData no longer touch any
     * timer.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NetGetter netGetter = this.pendingRequest;
        if (netGetter != null) {
            netGetter.release();
            this.pendingRequest = null;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every callback and message posted to this handler, the fallback
            // among them.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.recovery = null;
        this.pageId = null;
        this.activity = null;
    }

    /**
     * Status 3 is set before the queue lookup, so even when no queue exists the task counts as
     * "requested" and the fallback can still complete it.
     */
    private void enqueueRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.status = 3;
        RecoverTaskQueue taskQueue = PptRecoverManager.getInstance().getTaskQueue();
        if (taskQueue == null) {
            this.logger.e("PageRecover_Task", "恢复第二步：添加队列，异常状态");
            return;
        }
        taskQueue.enqueue(this);
    }

    /**
     * Pushes recovery to JS in a fixed order: page list (first task only), page-creation signals,
     * interactive signals when no page id is set, and then page data in batches.
     */
    private void sendRecoverData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (0 == this.courseId || 0 == this.userId) {
            this.logger.e("PageRecover_Task", "恢复第三步：异常状态");
            return;
        }
        if (this.recovery == null) {
            this.logger.e("PageRecover_Task", "恢复第三步：数据异常，构造空数据");
            this.recovery = new PageRecovery();
            this.recovery.curPage = "empty";
        }
        // The page list goes to JS only once per PptRecoverManager instance. The flag is set even
        // when JSON building fails, so later tasks never retry it.
        if (!PptRecoverManager.getInstance().initialized) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (String str : this.recovery.pages) {
                    jsonArray.put(str);
                }
                jsonObject.put("pagesWithSignals", jsonArray);
                SignalDriverService signalDriverService = ServiceLocator.getInstance().getService(SignalDriverService.class);
                if (signalDriverService != null) {
                    signalDriverService.callJs(PptJsAction.JSRecoverSetPageInfo, jsonObject.toString());
                }
                Logger logger = this.logger;
                logger.e("PageRecover_Task", "call js [ " + PptJsAction.JSRecoverSetPageInfo + " ]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PptRecoverManager.getInstance().initialized = true;
        }
        try {
            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray2 = new JSONArray();
            for (PageRecovery.InsetSignalItem insetSignalItem : this.recovery.insertSignal) {
                jsonArray2.put(new JSONObject(JsonUtil.getGson().toJson(insetSignalItem)));
            }
            // pageCreationSignals is the JSON array serialized as a string, not a nested array, so
            // JS must parse it again.
            jsonObject2.put("pageCreationSignals", jsonArray2.toString());
            SignalDriverService signalDriverService2 = ServiceLocator.getInstance().getService(SignalDriverService.class);
            if (signalDriverService2 != null) {
                signalDriverService2.callJs(PptJsAction.JSRecoverPageList, jsonObject2.toString());
            }
            Logger logger2 = this.logger;
            logger2.e("PageRecover_Task", "call js [ " + PptJsAction.JSRecoverPageList + " ]");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Interactive signals are replayed only when pageId is null or empty. Each callback clears
        // the controller's pending flag for a message and sets it for null, and messages with
        // sig_no 36013 have their stage JSON normalized before dispatch.
        if (TextUtils.isEmpty(this.pageId)) {
            InteractSignalHelper.recoverSignals(SignalItem.convertOperate(this.recovery.signalData), PackageIdCache.getMaxId("" + this.userId), new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 47660, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleMessage((MediaMessage) obj);
                }

                public void handleMessage(MediaMessage mediaMessage) {
                    if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 47659, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    boolean z = true;
                    if (PageRecoverTask.this.activity instanceof MvpHost) {
                        if (mediaMessage != null) {
                            z = false;
                        }
                        ((MvpHost) PageRecoverTask.this.activity).getController().setRecoverPending(z);
                    }
                    if (mediaMessage != null) {
                        if (mediaMessage.sig_no == 36013) {
                            mediaMessage.msg = PageRecoverTask.this.normalizeStageJson(mediaMessage.msg);
                        }
                        PageRecoverTask.this.logger.e("PageRecover_Task", "恢复第三步：开始恢复互动信令");
                        if (MvpMessageDispatcher.getInstance() != null) {
                            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
                        }
                    }
                }
            });
        }
        // The batches take items out of recovery.pageData itself, so the list is empty afterwards
        // and a second send would find no page data.
        List<PageRecovery.PageDataItem> list = this.recovery.pageData;
        if (list.size() != 0 && !this.recovery.curPage.equals("empty")) {
            Logger logger3 = this.logger;
            logger3.e("PageRecover_Task", new KeyValueBuilder("恢复第三步：页面数据 ").append("size", Integer.valueOf(list.size())).build());
            // Batches hold at most 50 items, and only the last one has done set to true. For
            // example, 120 items go out as 50, 50 and 20, with done false, false and true.
            while (list.size() > 0) {
                int size = list.size();
                int i = 50;
                if (size <= 50) {
                    i = list.size();
                }
                List<PageRecovery.PageDataItem> arrayList = new ArrayList<>();
                for (int i2 = 0; i2 < i; i2++) {
                    arrayList.add(list.remove(0));
                }
                sendPageToJs(arrayList, list.size() <= 0, 1, this.recovery.curPage);
            }
        } else {
            this.logger.e("PageRecover_Task", "恢复第三步：页面数据空");
            // With no page data, a single empty batch is sent with done true. Its status is 0 for
            // the "empty" placeholder and 1 otherwise, and it carries this.pageId, which may be
            // null, rather than curPage.
            sendPageToJs(new ArrayList(), true, !this.recovery.curPage.equals("empty") ? 1 : 0, this.pageId);
        }
        this.logger.e("PageRecover_Task", "恢复第三步：恢复数据完成");
    }

    /**
     * When the parsed stage state is 1, the rec flag is turned on and the JSON is rebuilt. Any
     * parse or serialize exception returns the input unchanged, so a malformed message is still
     * dispatched.
     */
    private String normalizeStageJson(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47650, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            HxStageONOFF hxStageONOFF = JsonUtil.getGson().fromJson(str, HxStageONOFF.class);
            if (hxStageONOFF.getState() == 1) {
                hxStageONOFF.setRec(true);
            }
            return JsonUtil.getGson().toJson(hxStageONOFF);
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Each call is one JSRecoverPage message: signals as a serialized JSON array string, plus
     * pageId, done (true on the last batch) and the status code. A JSON failure is only logged, so
     * that batch is lost.
     */
    private void sendPageToJs(List<PageRecovery.PageDataItem> list, boolean done, int i, String str) {
        if (PatchProxy.proxy(new Object[]{list, new Byte(done ? (byte) 1 : 0), new Integer(i), str}, this, changeQuickRedirect, false, 47651, new Class[]{List.class, Boolean.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (PageRecovery.PageDataItem pageDataItem : list) {
                jsonArray.put(new JSONObject(JsonUtil.getGson().toJson(pageDataItem)));
            }
            jsonObject.put("signals", jsonArray.toString());
            jsonObject.put("pageId", str);
            jsonObject.put("done", done);
            jsonObject.put("status", i);
            SignalDriverService signalDriverService = ServiceLocator.getInstance().getService(SignalDriverService.class);
            if (signalDriverService != null) {
                signalDriverService.callJs(PptJsAction.JSRecoverPage, jsonObject.toString());
            }
            Logger logger = this.logger;
            logger.e("PageRecover_Task", "call js [ " + PptJsAction.JSRecoverPage + " ]");
        } catch (JSONException e) {
            this.logger.e("PageRecover_Task", e);
        }
    }
}
