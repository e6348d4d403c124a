/*
 * Handles signal 34211. When the payload action is "Wall" and s is 1, it parses on-wall data from
 * the fields d and u, caches it on the signal as the "on_wall_data" extra and shows an
 * OnWallAppContainer; when s is 0 it releases that container. Live batches and recovered lists
 * both go through processFirstSignal, which looks only at a list's first signal. During recovery,
 * trimProcessedSignals reduces the list to the newest Wall signal so that a single state is
 * restored. The appContainer field holds the container last shown and is reset to null when the
 * signal is consumed or s is 0.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.OnWallAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.plugin.onwall.write.OnWallData;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 画上墙  （34211）
 * <p>
 * s：
 * 0: 关闭画上墙弹出层
 * 1: 展示画上墙弹出层
 * <p>
 */
public class DrawOnWallConsumer extends ContainerSignalConsumer {


    /**
     * Set by getOrCreateContainer and reset to null once the container is released;
     * processFirstSignal depends on it being set just before onStatusChanged is called.
     */
    public OnWallAppContainer appContainer;

    public DrawOnWallConsumer(ContainerManager container) {
        super(container);
    }

    @Override
    public void onSignalConsumed(LiveSignal LcsModel, String from, boolean switchOn) {
        super.onSignalConsumed(LcsModel, from, switchOn);
        // Releases the container before dropping the reference, so a later s=1 signal looks the
        // container up again or builds a new one.
        notifyContainerReady();
        appContainer = null;
    }

    @Override
    public boolean handleMessage(LiveSignal LcsModel) {
        boolean handled = super.handleMessage(LcsModel);
        // Parsing here caches the wall data on the signal, so processFirstSignal can read the
        // extra instead of parsing the payload again; the superclass result is returned unchanged.
        attachWallData(LcsModel);
        return handled;
    }

    /**
     * 为信令附加数据
     */
    private void attachWallData(LiveSignal liveSignal) {
        final SignalData signalData = SignalData.fromSignal(liveSignal);
        if ("Wall".equals(signalData.getAction())) {
            JSONObject payload = signalData.getPayload();
            // Only s == 1 (show) carries wall data; any other value leaves the signal without the
            // extra.
            if (payload.optInt("s") == 1) {
                String od = payload.optString("d");
                OnWallData wallData = JsonUtil.getGson().fromJson(od, OnWallData.class);
                String od2 = payload.optString("u");
                try {
                    if(od2.contains("isPicture")) {
                        // Reads the one character 10 places after the start of "isPicture", just
                        // past the 9-letter key and one separator; for a u containing
                        // "isPicture=1" this sets 1. A multi-digit value keeps only its first
                        // digit, and a non-digit or a key at the very end throws and is only
                        // printed.
                        wallData.setPicture(Integer.parseInt(String.valueOf(od2.charAt(od2.indexOf("isPicture") + 10))));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The quiz marker is checked first, so a u containing both markers gets
                // UI_QUIZ_IN_CLASS; with neither marker the UI type stays as parsed from d.
                if (od2.contains(OnWallData.UI_QUIZ_IN_CLASS)) {
                    wallData.setUiType(OnWallData.UI_QUIZ_IN_CLASS);
                } else if (od2.contains(OnWallData.UI_HD_RESULT_UI)) {
                    wallData.setUiType(OnWallData.UI_HD_RESULT_UI);
                }
                liveSignal.setExt("on_wall_data", wallData);
            }
        }
    }

    @Override
    public boolean trimProcessedSignals(List<LiveSignal> processedSignals) {
        boolean ret = super.trimProcessedSignals(processedSignals);

        if(processedSignals != null && !processedSignals.isEmpty()) {
            LiveSignal LcsModel;
            // Walks from the end so the newest Wall signal wins; a list with no Wall signal is
            // left as it was.
            for(int i = processedSignals.size() - 1; i >= 0; i--) {
                LcsModel = processedSignals.get(i);
                SignalData signalData = SignalData.fromSignal(LcsModel);
                if ("Wall".equals(signalData.getAction())) {
                    // Keeps just that one signal, with its wall data attached, so recovery replays
                    // only the latest wall state.
                    processedSignals.clear();
                    attachWallData(LcsModel);
                    processedSignals.add(LcsModel);
                    break;
                }
            }

            SignalLogger.RecoverLog.logInfo("NADrawOnWallSignalConsumer", "shouldBlock(): 信令恢复数据过滤后的size = " + processedSignals.size());
        }

        return ret;
    }

    @Override
    public void onBatchReceived(List<LiveSignal> LcsModels) {
        super.onBatchReceived(LcsModels);
        processFirstSignal(LcsModels);
    }

    /**
     * 处理列表中的第一条信令
     */
    private void processFirstSignal(List<LiveSignal> LcsModel) {
        // Only the first signal is used; after trimProcessedSignals in recovery, this is the
        // single Wall signal that was kept.
        if (LcsModel == null || LcsModel.isEmpty()) {
            return;
        }

        final LiveSignal lcsModel = LcsModel.get(0);
        SignalLogger.RecoverLog.logInfo("NADrawOnWallSignalConsumer", "processData(): start processData LcsModel = " + lcsModel.toString());

        final SignalData signalData = SignalData.fromSignal(lcsModel);

        if ("Wall".equals(signalData.getAction())) {
            JSONObject p = signalData.getPayload();
            int s = p.optInt("s");
            if (s == 1) {
                OnWallData wallData = (OnWallData) lcsModel.getExt("on_wall_data", null);
                // A signal that never passed through handleMessage has no cached extra, so the
                // data is parsed here.
                if (wallData == null) {
                    attachWallData(lcsModel);
                    wallData = (OnWallData) lcsModel.getExt("on_wall_data", null);
                }
                // A non-empty UI type is required. getOrCreateContainer must run first because it
                // sets the appContainer field used on the next line.
                if (wallData != null && !wallData.getUiType().isEmpty()) {
                    getOrCreateContainer();
                    appContainer.onStatusChanged(lcsModel);
                } else {
                    SignalLogger.RecoverLog.logError("NADrawOnWallSignalConsumer", "processData(): LcsModel 字段u 不包含指定字段：quiz-in-class | hd-result-ui");
                }
            } else if (s == 0) {
                SignalLogger.RecoverLog.logInfo("NADrawOnWallSignalConsumer", "processData(): processData(): LcsModel s = 0 removeCurrentContainer ");
                notifyContainerReady();
                appContainer = null;
            }

        }
    }

    @Override
    public void recoverSignals(List<LiveSignal> processedSignals) {
        super.recoverSignals(processedSignals);
        processFirstSignal(processedSignals);
    }

    private OnWallAppContainer getOrCreateContainer() {
        // Reuses a container the manager already holds under this name before creating a new one.
        OnWallAppContainer appContainer = (OnWallAppContainer) container.getContainer(getContainerName());
        if (appContainer == null) {
            SignalLogger.RecoverLog.logInfo("NADrawOnWallSignalConsumer", "createContainer(): appContainer is null, start create container");
            appContainer = new OnWallAppContainer(container, getContainerName(), ContainerLevel.LEVEL_H5_INTERACT_WALL_DRAW);
        }
        this.appContainer = appContainer;
        return appContainer;
    }

    @Override
    public String getContainerName() {
        // The name ends with the signal type, tying it to 34211.
        return buildContainerId("drawPadOnWall") + "34211";
    }

    @Override
    public int[] getSignalTypes() {
        return new int[]{34211};
    }

}
