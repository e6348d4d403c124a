/*
 * Takes live signals before normal handling and reroutes each one through SignalHub, or to the
 * native container in native mode. shouldIntercept marks the signal, lets resolveInterceptSignal
 * turn signal 34001 into a fake page signal, corrects its pageId, drops duplicates and, when the
 * page id changed, sends a fake page signal first. lastPageId carries page state between calls.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.brivolix.containermanager.NaContainerManager;

import org.json.JSONObject;

/**
 * 信令拦截派发器
 */
public class SignalInterceptor extends BaseSignalConsumer {
    /**
     * In each guarded method, a PatchProxy result with isSupported set is returned in place of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean interceptEnabled;
    // 拦截的信令类型
    private int[] interceptTypes;
    // 实现过滤某个信令功能
    private SparseBooleanArray ignoredSignals;

    /**
     * Page id of the last signal past the duplicate check; starting empty means the first signal
     * never triggers a fake page signal.
     */
    private String lastPageId = "";

    @Override
    public boolean shouldIntercept(LiveSignal model, int handWay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model, new Integer(handWay)}, this, changeQuickRedirect, false, 39400, new Class[]{LiveSignal.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        SignalCache2.attachSignal(model, "cwc-c-intercept");
        // 标记为新端信令
        model.mark2New();
        RecoverLog.logError("SignalIntercept", "原始信令：model = " + model);

        // From here on only dispatchModel is used; it is either model itself or the converted page
        // signal.
        LiveSignal dispatchModel = resolveInterceptSignal(model);
        int sigNo = dispatchModel.sign_no;
        // Native转发
        if(ContainerFlags.isNativeMode()){
            // 转发Native信令
            NaContainerManager.getInstance().didReceiveSignal(sigNo, JsonUtil.toJson(dispatchModel));
            // Native mode returns before page id correction and duplicate checks, so lastPageId is
            // left unchanged.
            return true;
        }

        // 校验并矫正pageId
        String curId = SignalRecover2.getPageIdFromData(dispatchModel);
        String newId = ContainerManager.getInstance().verifyPageId(curId);
        // Example: curId "a" with newId "b" rewrites the data to "b", while an empty newId keeps
        // "a".
        if (!TextUtils.isEmpty(newId) && !newId.equals(curId)) {
            RecoverLog.logInfo("SignalIntercept", "pageId有不一致情况，进行矫正 -》前：" + curId + " , 后：" + newId);
            SignalRecover2.setPageIdInData(dispatchModel, newId);
            curId = newId;
        }

        RecoverLog.logError("SignalIntercept", "分析：sigNo = " + sigNo + ", lid = " + lastPageId + ", curId = " + curId);
        // Duplicates are judged against the previous page id, and a duplicate leaves lastPageId
        // untouched.
        if (SignalMatcher.isDuplicate(lastPageId, curId, dispatchModel)) {
            RecoverLog.logInfo("SignalIntercept", "忽略当前翻页信令");
            return true;
        }

        // A missing page id becomes empty so the equals checks work and lastPageId never becomes
        // null.
        if (curId == null) {
            curId = "";
        }
        // Signal 34000 never triggers the fallback. Example: lastPageId "p1" and a signal for "p2"
        // dispatch a fake page signal for "p2" first, then the signal itself.
        if (sigNo != 34000 && TextUtils.isEmpty(lastPageId) == false && !curId.equals(lastPageId)) {
            LiveSignal mock30003 = SignalRecover2.createFakePageSignal(curId);
            if (mock30003 != null) {
                mock30003.from = dispatchModel.from;
                mock30003.originFrom = dispatchModel.originFrom;
                mock30003.sdkVersion = dispatchModel.sdkVersion;
            }
            RecoverLog.logError("SignalIntercept", "pageId异常，增加翻页兜底信令：model = " + mock30003);
            SignalHub.getInstance().dispatchSignal(mock30003);
        }
        lastPageId = curId;
        RecoverLog.logError("SignalIntercept", "更新后：sigNo = " + sigNo + ", lid = " + lastPageId + ", curId = " + curId);

        SignalHub.getInstance().dispatchSignal(dispatchModel);
        // Every path of the unpatched method returns true, so the signal always counts as
        // intercepted.
        return true;
    }

    private LiveSignal resolveInterceptSignal(LiveSignal model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39401, new Class[]{LiveSignal.class}, LiveSignal.class);
        if (result.isSupported) {
            return (LiveSignal) result.result;
        }

        // Conversion needs lecture info, a non-empty parsed page and a created fake signal;
        // otherwise the original model is returned.
        if (model.sign_no == 34001 && (ContainerManager.getInstance().lectureInfo != null)) {
            String pageId = ContainerManager.getInstance().lectureInfo.parsePage(model);
            if (!TextUtils.isEmpty(pageId)) {
                LiveSignal dispatchModel = SignalRecover2.createFakePageSignal(pageId);
                if (dispatchModel != null) {
                    dispatchModel.from = model.from;
                    dispatchModel.originFrom = model.originFrom;
                }
                RecoverLog.logInfo("SignalIntercept", "是插页信令，转化：model = " + dispatchModel);
                if (dispatchModel != null) {
                    // The converted signal is marked as an insert page and carries over only from
                    // and originFrom.
                    SignalRecover2.markInsertPage(dispatchModel);
                    return dispatchModel;
                }
            }
        }
        return model;
    }

    public static void dispatchSignal(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, null, changeQuickRedirect, true, 39402, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }

        // Suppression is set before registration so the consumer is already suppressed when the
        // dispatcher first holds it.
        consumer.setSuppressed(true);
        SignalMessageDispatcher.getInstance().registerConsumer(consumer);
    }

    @Override
    public int[] getSignalTypes() {
        return interceptTypes;
    }

    @Override
    public void handleData(int key, JSONObject json) {

    }

    @Override
    public boolean shouldDrop() {
        return interceptEnabled;
    }

    @Override
    public boolean filter(int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 39404, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        if (ignoredSignals == null) {
            return super.filter(key);
        }
        // Keys stored in ignoredSignals use their stored value; other keys, or a null array, fall
        // back to the superclass answer.
        return ignoredSignals.get(key, super.filter(key));
    }
}
