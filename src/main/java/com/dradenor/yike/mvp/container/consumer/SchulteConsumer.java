/*
 * Drives the Schulte interaction for signal 34500. A payload state of "start" opens an H5
 * interaction container built from the payload's data, and any other state makes handleMessage
 * return false. During recovery, trimProcessedSignals passes the list to
 * SignalData.findSpecifySignals with the "start" and "end" keys. If that returns a signal, the
 * signal's "signal_action_schulte" extra decides whether the container is reopened in recovery
 * mode or released, and the list is emptied. Container creation is posted to the handler and
 * skipped if the manager's activity is gone by then.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.ContainerHolder;
import com.dradenor.yike.mvp.container.appimpl.ContainerParams;
import com.dradenor.yike.mvp.container.appimpl.H5OtherInteractAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchulteConsumer extends ContainerSignalConsumer {
    /**
     * Runs as a field initializer, before the constructor body, and merges the single 34500 type
     * with an empty array.
     */
    private int[] signalTypes = SignalRecover2.mergeIds(getSignalTypeList(), new int[0]);

    public SchulteConsumer(ContainerManager container) {
        super(container);
    }

    @Override
    public void onSignalConsumed(LiveSignal LcsModel, String from, boolean switchOn) {
        super.onSignalConsumed(LcsModel, from, switchOn);
        notifyContainerReady();
    }

    @Override
    public boolean handleMessage(LiveSignal LcsModel) {
        super.handleMessage(LcsModel);
        boolean ret = true;
        JSONObject payload = SignalData.fromSignal(LcsModel).getPayload();
        String state = payload.optString("state");
        if(isStartState(state)) {
            openContainer(payload, false);
        } else {
            isEndState(state);
            // Any state other than "start", including "end" or a missing state, reports the signal
            // as not handled.
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean trimProcessedSignals(List<LiveSignal> processedSignals) {
        boolean ret = super.trimProcessedSignals(processedSignals);

        if(processedSignals != null && !processedSignals.isEmpty()) {
            // Collects the states before and after trimming into one recovery log line; it drives
            // no decision.
            StringBuilder sb = new StringBuilder("\n");
            LiveSignal rs;
            for(LiveSignal s : processedSignals) {
                sb.append(SignalData.fromSignal(s).getPayload().optString("state"));
                sb.append(" , ");
            }
            List<LiveSignal> rsList = new ArrayList<>();
            JSONObject payload = SignalData.findSpecifySignals(processedSignals, rsList
                    , "signal_action_schulte"
                    , "start"
                    , "end"
                    , new SignalData.SignalKeyResolver() {
                        @Override
                        public String resolveKey(SignalData signalData) {
                            return signalData.getPayload().optString("state");
                        }
                    });
            if(!rsList.isEmpty()) {
                rs = rsList.get(0);
                sb.append("\n");
                sb.append(SignalData.fromSignal(rs).getPayload().optString("state"));
                // An unset flag counts as false. True reopens the container with isRecovery set,
                // using the payload the helper returned, and false only notifies readiness.
                if((Boolean) rs.getExt("signal_action_schulte", false)) {
                    openContainer(payload, true);
                    ret = true;
                } else {
                    notifyContainerReady();
                }
                // Emptying the list leaves nothing to replay, since the state was already restored
                // or released above.
                processedSignals.clear();
            }

            sb.append("\n");
            for(LiveSignal s : processedSignals) {
                sb.append(SignalData.fromSignal(s).getPayload().optString("state"));
                sb.append(" , ");
            }
            sb.append("\n");

            SignalLogger.RecoverLog.logInfo("C-Schulte", ">>>>>>>  " + sb.toString());
            sb.setLength(0);
        }
        return ret;
    }

    private boolean isStartState(String state) {
        return "start".equals(state);
    }

    private boolean isEndState(String state) {
        return "end".equals(state);
    }

    private void openContainer(JSONObject payload, boolean isRecovery) {
        if(payload == null) {
            SignalLogger.RecoverLog.logError("XXXXX", "舒尔特，入参为null");
        }
        final JSONObject cp = new JSONObject();
        try {
            Object d = payload.opt("data");
            // data may be a JSONObject, a JSON string to parse, or absent, which gives an empty
            // pageInfo; a parse failure is only printed and leaves cp without isRecovery.
            cp.put("pageInfo", d == null ? new JSONObject() : d instanceof JSONObject ? (JSONObject) d : new JSONObject((String) d));
            cp.put("isRecovery", isRecovery);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The holder is built on the calling thread; only the construction of the H5 container is
        // posted to the handler.
        final ContainerHolder holder = ContainerHolder.createChecked(container, getContainerName(), ContainerParams.create(SchulteConsumer.this, cp, ContainerFactory.getLiveContainer()));
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skips creation if the manager's activity has been cleared before the posted task
                // runs.
                if(SchulteConsumer.this.container.activity == null) {
                    return;
                }
                new H5OtherInteractAppContainer(SchulteConsumer.this.container, holder.getCreatedContainer(), ContainerLevel.LEVEL_H5_INTERACT, holder.getConfig(), 106);
            }
        });
    }

    @Override
    public String getContainerName() {
        // The name ends with the signal type, tying it to 34500.
        return buildContainerId("schulte") + "34500";
    }

    private List<Integer> getSignalTypeList() {
        List<Integer> types = new ArrayList<>();
        types.add(34500);
        return types;
    }

    @Override
    public int[] getSignalTypes() {
        return signalTypes;
    }

}
