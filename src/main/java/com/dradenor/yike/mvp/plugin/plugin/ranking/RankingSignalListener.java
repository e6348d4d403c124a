/*
 * Receives signals of the single type listed in signalTypes and parses the current message's data
 * string into RankingData with Gson. It passes the result to the owning RankingPlugin's
 * updateProgress. Around that work it reports receipt and completion to an IMvpSignalTrace
 * service, when one is registered. Any failure in that reporting is swallowed so it cannot block
 * the update.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking;

import android.text.TextUtils;

import com.baidu.homework.service.IMvpSignalTrace;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.plugin.ranking.model.RankingData;

import java.io.IOException;

import org.json.JSONObject;

public class RankingSignalListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only type this consumer subscribes to; handleData checks the same value again before
     * updating.
     */
    private static final int[] signalTypes = {32000};
    private RankingPlugin plugin;

    public RankingSignalListener(RankingPlugin rankingPlugin) {
        this.plugin = rankingPlugin;
    }

    @Override
    public void handleData(int signalType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonObject}, this, changeQuickRedirect, false, 46797, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IMvpSignalTrace iMvpSignalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (iMvpSignalTrace != null) {
                // Tracing errors are caught and ignored so they cannot stop the ranking update.
                iMvpSignalTrace.traceReceived(getCurrentMessage());
            }
        } catch (Exception unused) {
        }
        String data = getCurrentMessage().data;
        // Empty or null data returns early: the receipt was traced, but traceHandled is never
        // reported for that message.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (signalType == 32000) {
            // The parsed result can be null when reading fails; updateProgress then stores null
            // and clears its cached data.
            this.plugin.updateProgress(parseRankingData(data));
        }
        try {
            IMvpSignalTrace iMvpSignalTrace2 = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (iMvpSignalTrace2 != null) {
                iMvpSignalTrace2.traceHandled(getCurrentMessage());
            }
        } catch (Exception unused2) {
        }
    }

    private RankingData parseRankingData(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 46798, new Class[]{String.class}, RankingData.class);
        if (result.isSupported) {
            return (RankingData) result.result;
        }
        Gson gson = new Gson();
        try {
            // An IOException while reading is printed and turned into a null result; other
            // exceptions are not caught here and reach handleData.
            return (RankingData) gson.getAdapter(RankingData.class).fromJson(json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean filter(int i) {
        return false;
    }

    @Override
    public int[] getSignalTypes() {
        return signalTypes;
    }
}
