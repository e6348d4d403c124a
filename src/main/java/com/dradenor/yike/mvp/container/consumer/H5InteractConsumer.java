/*
 * Consumer for one named H5 container. Besides the base forwarding of live and recovered signals,
 * it applies an InteractStrategy, chosen by interact type, to signals numbered 34200. For each
 * such signal it reads the action under key a in the signal's JSON data and checks whether it
 * sends a question or stops or closes answering; both flags then go to the strategy along with the
 * container. trimProcessedSignals removes from a batch every signal up to and including the last
 * stop or close action.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.interact.strategy.InteractStrategy;
import com.dradenor.yike.mvp.container.interact.strategy.InteractStrategyFactory;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5InteractConsumer extends ContainerSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Signal numbers returned by getSignalTypes, taken from the anim container's list through
     * SignalRecover2.mergeIds with an empty second list.
     */
    private int[] signNos = SignalRecover2.mergeIds(ContainerFactory.getAnimContainer().signNoList, new int[0]);

    private String containerName;
    /**
     * When this is null, updateH5Interact logs an error and applies nothing.
     */
    InteractStrategy interactState;

    public H5InteractConsumer(ContainerManager container, String containerName, int interactType) {
        super(container);
        this.containerName = containerName;
        interactState = InteractStrategyFactory.create(interactType);
    }

    @Override
    public String getContainerName() {
        return containerName;
    }

    @Override
    public void recoverSignals(List<LiveSignal> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 38998, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base forwarding runs first, here and in onBatchReceived, so the container has the batch
        // as JSON before the strategy is applied.
        super.recoverSignals(messages);
        updateH5Interact(messages);
    }


    @Override
    public void onBatchReceived(List<LiveSignal> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 38999, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBatchReceived(messages);
        updateH5Interact(messages);
    }

    private void updateH5Interact(List<LiveSignal> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 39000, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        AbsAppContainer container = this.container.getContainer(getContainerName());
        if (container != null && interactState != null) {
            for (LiveSignal signal : messages) {
                // Only number 34200 is examined, and other signals are skipped. For example,
                // action Hdkt_sendQuestion leads to apply(true, false, container) and
                // Hdkt_closeQuestion to apply(false, true, container).
                if (signal.sign_no == 34200) {
                    boolean sendQuestion = isSendQuestion(extractAction(signal));
                    boolean stopAction = isStopAction(extractAction(signal));
                    interactState.apply(sendQuestion, stopAction, container);
                }
            }
        } else {
            // The same error text covers a null strategy as well as a missing container.
            RecoverLog.logError("consumer-H5Interact", "container not found. " + getContainerName());
        }
    }

    @Override
    public int[] getSignalTypes() {
        return signNos;
    }

    @Override
    public boolean trimProcessedSignals(List<LiveSignal> messages) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 38994, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean trim = super.trimProcessedSignals(messages);
        if (messages == null || messages.isEmpty()) {
            return trim;
        }
        List<LiveSignal> processedSignals = new ArrayList<>();
        int lastStopIndex = -1;
        // Scan backwards for the last stop or close action, checking signals of any number.
        // Example: actions [send, stop, send, close, send] give lastStopIndex 3, so the first four
        // signals are removed and only the final send remains.
        for (int i = messages.size() - 1; i >= 0; i--) {
            String action = extractAction(messages.get(i));
            if (isStopAction(action)) {
                lastStopIndex = i;
                break;
            }
        }

        // drop everything up to and including the last stop/close signal
        if (lastStopIndex >= 0) {
            for (int i = 0; i <= lastStopIndex; i++) {
                processedSignals.add(messages.get(i));
            }
        }

        if (!processedSignals.isEmpty()) {
            // The caller's list is changed in place, so it must support removal.
            messages.removeAll(processedSignals);
        }

        // The return value is only the base result, false by default, and does not report whether
        // anything was removed.
        return trim;
    }

    private boolean isSendQuestion(String action) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 38995, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return "Hdkt_sendQuestion".equals(action);
    }

    private boolean isStopAction(String action) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 38996, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return "Hdkt_stopAnswering".equals(action) || "Hdkt_closeQuestion".equals(action);
    }

    private String extractAction(LiveSignal signal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 38997, new Class[]{LiveSignal.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // If parsing fails, this default stays, and neither isSendQuestion nor isStopAction
        // accepts it.
        String action = "";
        try {
            action = new JSONObject(signal.data).optString("a");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return action;
    }
}
