/*
 * Drives an on-screen timer from live signals. An inner consumer parses each signal's data into a
 * TimerMessage and caches it on the signal under its msg_id. Live batches and recovered history
 * are then read back from that cache. In both paths the last message is given to
 * handleTimerMessage first, and it may settle the timer alone (close, hide or static state).
 * Otherwise messages go through applyTimerMessage. That method keeps the shared sizing state, the
 * design size from the message and the scale from the view width, and re-adds the view to the
 * layout whenever timerAdded is false.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.widget.SizeChangeFrameLayout;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;
import com.dradenor.yike.mvp.plugin.plugin.timer.model.TimerMessage;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.timer.view.TimerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimerAppContainer extends AbsAppContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("TimerAppContainer", true);
    /**
     * Replaced on every createTimerView call and cleared in registerSelf, so calls on it assume
     * the view was created after the last teardown.
     */
    private TimerView timerView;
    /**
     * True between adding the view to the layout and removeTimer; while false, the next applied
     * message or batch creates and adds a new view.
     */
    private boolean timerAdded;
    /**
     * Design coordinates are measured against this width: a view 640 pixels wide gives scale 0.5,
     * so a design x of 300 becomes 150.
     */
    private final int referenceWidth = 1280;
    /**
     * Design size keeps the last positive x and y seen in a message; zero or negative values leave
     * the previous size in place.
     */
    private int designWidth;
    private int designHeight;
    private float scale = 1.0f;
    /**
     * Scaled size is scale times the design size, truncated to int, and is recomputed whenever
     * either factor changes.
     */
    private int scaledWidth;
    private int scaledHeight;
    private TimerMessageConsumer consumer;

    public TimerAppContainer(ContainerManager parent, String containerId) {
        super(parent, containerId);

        // Starts ACTIVE and ready, builds and adds the view at once, and subscribes the consumer,
        // so signals can arrive before any status event.
        this.currentStatus = ContainerStatus.ACTIVE;
        this.shouldStatus = ContainerStatus.ACTIVE;
        isSelfReady = true;
        createTimerView();
        consumer = new TimerMessageConsumer(parent);
        consumer.register();
    }


    /**
     * Expects a non-null payload (both callers check getP first). The restore flag only reaches
     * the play/state branch.
     */
    private void applyTimerMessage(TimerMessage message, boolean restore) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(restore ? (byte) 1 : (byte) 0)}
                , this
                , changeQuickRedirect
                , false
                , 38823
                , new Class[]{TimerMessage.class, boolean.class}
                , Void.TYPE).isSupported) {
            return;
        }
        // Positive coordinates update the design size before scaling, e.g. x=400 with scale 1.5
        // gives scaledWidth 600.
        if (message.getP().getX() > 0) {
            this.designWidth = message.getP().getX();
        }
        if (message.getP().getY() > 0) {
            this.designHeight = message.getP().getY();
        }
        this.scaledWidth = (int) (scale * designWidth);
        this.scaledHeight = (int) (scale * designHeight);
        // Recreates the view if a previous Timer_close removed it, so any later action brings the
        // timer back.
        if (shouldAddTimer()) {
            createTimerView();
        }
        // String.valueOf turns a null action into "null", which falls to default instead of
        // throwing in the String switch.
        switch (String.valueOf(message.getA())) {
            case "Timer_start":
                timerView.startTimer(message.getP().getT(), scaledWidth, scaledHeight);
                break;
            case "Timer_move":
                timerView.moveTimer(scaledWidth, scaledHeight);
                break;
            // Play and state messages share a handler that also takes the payload's t and s values
            // and the restore flag.
            case "Timer_play":
            case "Timer_state":
                timerView.playTimer(message.getP().getT(), message.getP().getS(), restore, scaledWidth, scaledHeight);
                break;
            case "Timer_resume":
                timerView.runTimerDraw(message.getP().getT());
                break;
            case "Timer_pause":
                timerView.pauseTimer(message.getP().getT(), scaledWidth, scaledHeight);
                break;
            case "Timer_reset":
                timerView.resetTimer(message.getP().getT(), message.getP().getS(), scaledWidth, scaledHeight);
                break;
            // Close only detaches the view; design size and scale are kept for the next message.
            case "Timer_close":
                removeTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Always builds a fresh TimerView and adds it under this containerId at LEVEL_TIMER;
     * removeTimer removes it by the same id.
     */
    private void createTimerView() {
        if (PatchProxy.proxy(new Object[]{}
                , this
                , changeQuickRedirect
                , false
                , 38824
                , new Class[]{}
                , Void.TYPE).isSupported) {
            return;
        }
        timerView = new TimerView(parent.activity);
        timerView.setSizeChangedListener(new SizeChangeFrameLayout.OnSizeChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSizeChange(int w, int h, int oldw, int oldh) {
                // Patched size callbacks skip the rescaling below.
                if (PatchProxy.proxy(new Object[]{new Integer(w)
                        , new Integer(h)
                        , new Integer(oldw)
                        , new Integer(oldh)}
                        , this
                        , changeQuickRedirect
                        , false
                        , 38832
                        , new Class[]{int.class, int.class, int.class, int.class}
                        , Void.TYPE).isSupported) {
                    return;
                }
                // The local scale shadows the field until stored: a width of 1920 gives 1.5, and a
                // design width of 400 becomes 600 before the timer is moved.
                float scale = w * 1.0f / referenceWidth;
                TimerAppContainer.this.scale = scale;
                TimerAppContainer.this.scaledWidth = (int) (scale * designWidth);
                TimerAppContainer.this.scaledHeight = (int) (scale * designHeight);
                timerView.moveTimer(scaledWidth, scaledHeight);
            }
        });
        parent.containerLayout.addContainerView(timerView, ContainerLevel.LEVEL_TIMER, containerId, null);
        timerAdded = true;
    }

    private boolean shouldAddTimer() {
        return !timerAdded;
    }


    /**
     * The flag is cleared even when there is no layout to remove from, so the next message still
     * rebuilds the view.
     */
    private void removeTimer() {
        if (PatchProxy.proxy(new Object[]{}
                , this
                , changeQuickRedirect
                , false
                , 38826
                , new Class[]{}
                , Void.TYPE).isSupported) {
            return;
        }
        if (parent != null && parent.containerLayout != null) {
            parent.containerLayout.removeContainer(containerId);
        }
        timerAdded = false;
    }


    /**
     * Performs teardown: it calls the base method, zeroes the sizing state, drops the view
     * reference, then unregisters the consumer and nulls it so a repeat call does not unregister
     * twice.
     */
    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[]{}
                , this
                , changeQuickRedirect
                , false
                , 38827
                , new Class[]{}
                , Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
        resetState();
        timerView = null;
        if (consumer != null) {
            consumer.unregister();
            consumer = null;
        }
    }

    private void resetState() {
        // The chained assignment zeroes all four sizes; scale returns to 1.0, so sizes computed
        // before the next size change equal the design values.
        designHeight = designWidth = scaledHeight = scaledWidth = 0;
        scale = 1.0f;
    }


    /**
     * These three callbacks are empty; the timer reacts only to signals delivered through
     * TimerMessageConsumer.
     */
    @Override
    public void onLevelEvent(ContainerLevel level) {

    }


    @Override
    public void onStatusChanged(ContainerStatus status) {

    }


    @Override
    public void onSignal(PptJsAction signal, String payload) {

    }


    /**
     * Inner (non-static) consumer, so it reads and writes the outer container's view and sizing
     * state directly.
     */
    public class TimerMessageConsumer extends ContainerSignalConsumer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The only signal type this consumer subscribes to, returned by getSignalTypes.
         */
        private int[] msgTypes = {34300};


        public TimerMessageConsumer(ContainerManager manager) {
            super(manager);
        }


        @Override
        public boolean handleMessage(LiveSignal message) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{message}
                    , this
                    , changeQuickRedirect
                    , false
                    , 38833
                    , new Class[]{LiveSignal.class}
                    , boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The base class decides the return value; the parse afterwards caches the
            // TimerMessage on the signal under its msg_id, so later stages read it without parsing
            // again. Malformed data makes Gson throw JsonSyntaxException here.
            boolean ret = super.handleMessage(message);
            if (message != null) {
                TimerMessage timerMessage = JsonUtil.getGson().fromJson(message.data, TimerMessage.class);
                message.setExt(String.valueOf(message.msg_id), timerMessage);
            }
            return ret;
        }


        @Override
        public boolean trimProcessedSignals(List<LiveSignal> messages) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{messages}
                    , this
                    , changeQuickRedirect
                    , false
                    , 38834
                    , new Class[]{List.class}
                    , boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Keeps the base trim decision unchanged and only attaches a parsed TimerMessage to
            // every signal in the list.
            boolean shouldTrim = super.trimProcessedSignals(messages);
            if (messages != null && !messages.isEmpty()) {
                for (LiveSignal message : messages) {
                    TimerMessage timerMessage = JsonUtil.getGson().fromJson(message.data, TimerMessage.class);
                    message.setExt(String.valueOf(message.msg_id), timerMessage);
                }
            }
            return shouldTrim;
        }


        @Override
        public void onBatchReceived(List<LiveSignal> messages) {
            if (PatchProxy.proxy(new Object[]{messages}
                    , this
                    , changeQuickRedirect
                    , false
                    , 38835
                    , new Class[]{List.class}
                    , Void.TYPE).isSupported) {
                return;
            }
            super.onBatchReceived(messages);
            // A null or empty batch stops after the base call, so no view is created for it.
            if (messages == null || messages.size() == 0) {
                return;
            }
            if (shouldAddTimer()) {
                createTimerView();
            }
            // The last message decides first: for a batch ending in Timer_close the view is
            // removed and earlier messages are never applied.
            LiveSignal lastMessage = messages.get(messages.size() - 1);
            TimerMessage lastTimerMessage = (TimerMessage) lastMessage.getExt(String.valueOf(lastMessage.msg_id), null);
            if (handleTimerMessage(lastTimerMessage)) {
                return;
            }
            // Otherwise every cached message with a payload is applied in arrival order with
            // restore false; signals without a cached message are skipped.
            for (LiveSignal item : messages) {
                if (!messages.isEmpty()) {
                    TimerMessage message = (TimerMessage) item.getExt(String.valueOf(item.msg_id), null);
                    if (message != null && message.getP() != null) {
                        applyTimerMessage(message, false);
                    }
                }
            }
        }


        /**
         * Returns true when the message alone settles the timer and callers must skip the rest. A
         * null message or action counts as settled, so such a last message drops the whole batch.
         */
        private boolean handleTimerMessage(TimerMessage message) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{message}
                    , this
                    , changeQuickRedirect
                    , false
                    , 38836
                    , new Class[]{TimerMessage.class}
                    , boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (message == null || message.getA() == null) {
                return true;
            }
            switch (message.getA()) {
                case "Timer_state":
                    if (message.getP() == null) {
                        break;
                    }
                    // A state payload with c equal to 1 removes the view.
                    if (message.getP().getC() == 1) {
                        removeTimer();
                        return true;
                    }
                    // A state payload with t equal to 0 only updates the size and shows the static
                    // state, e.g. x=0 and y=200 keep the old width and set height 200; other state
                    // payloads return false and are applied normally.
                    if (message.getP().getT() == 0) {
                        if (message.getP().getX() > 0) {
                            TimerAppContainer.this.designWidth = message.getP().getX();
                        }
                        if (message.getP().getY() > 0) {
                            TimerAppContainer.this.designHeight = message.getP().getY();
                        }
                        TimerAppContainer.this.scaledWidth = (int) (scale * designWidth);
                        TimerAppContainer.this.scaledHeight = (int) (scale * designHeight);
                        timerView.stateTimer(scaledWidth, scaledHeight);
                        return true;
                    }
                    break;
                case "Timer_close":
                    removeTimer();
                    return true;
                default:
                    break;
            }
            return false;
        }


        @Override
        public void recoverSignals(List<LiveSignal> messages) {

            if (PatchProxy.proxy(new Object[]{messages}
                    , this
                    , changeQuickRedirect
                    , false
                    , 38837
                    , new Class[]{List.class}
                    , Void.TYPE).isSupported) {
                return;
            }

            // Recovery replays history after the base class. It assumes a non-null list, checks
            // the last message as a live batch does, then rebuilds the timer from a reduced set.
            super.recoverSignals(messages);
            try {
                if (!messages.isEmpty()) {
                    LiveSignal lastItem = messages.get(messages.size() - 1);
                    TimerMessage lastMessage = (TimerMessage) lastItem.getExt(String.valueOf(lastItem.msg_id), null);

                    if (handleTimerMessage(lastMessage)) {
                        return;
                    }

                    // keep only the latest message per action
                    Map<String, TimerMessage> validMessages = new HashMap();

                    for (LiveSignal item : messages) {
                        TimerMessage message = (TimerMessage) item.getExt(String.valueOf(item.msg_id), null);

                        if (message == null) {
                            continue;
                        }

                        validMessages.put(message.getA(), message);
                    }

                    List<TimerMessage> timerMessages = new ArrayList<>(validMessages.values());

                    // Sorting by message timestamp restores action order: start@100, pause@200,
                    // resume@300, pause@400 reduce to start@100, pause@400, resume@300, then sort
                    // to start, resume, pause.
                    Collections.sort(timerMessages, new Comparator<TimerMessage>() {
                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public int compare(TimerMessage o1, TimerMessage o2) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}
                                    , this
                                    , changeQuickRedirect
                                    , false
                                    , 38840
                                    , new Class[]{Object.class, Object.class}
                                    , int.class);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                            return compareTimestamp(o1, o2);
                        }

                        public int compareTimestamp(TimerMessage m1, TimerMessage m2) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{m1, m2}
                                    , this
                                    , changeQuickRedirect
                                    , false
                                    , 38839
                                    , new Class[]{TimerMessage.class, TimerMessage.class}
                                    , int.class);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                            // Each timestamp must be a decimal long string; otherwise parseLong
                            // throws NumberFormatException. Comparison is ascending.
                            return Long.valueOf(Long.parseLong(m1.getT())).compareTo(Long.parseLong(m2.getT()));
                        }
                    });

                    // Each remaining message with a payload is applied with restore true, letting
                    // the view restore play state rather than start fresh.
                    for (TimerMessage message : timerMessages) {
                        if (message == null || message.getP() == null) {
                            continue;
                        }

                        applyTimerMessage(message, true);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Any JsonSyntaxException in the block is logged and the rest of the replay is
                // abandoned.
                consumerLogger.e("C-Consumer", "信令恢复异常 = " + e.getMessage());
            }
        }


        @Override
        public String getContainerName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0]
                    , this
                    , changeQuickRedirect
                    , false
                    , 38838
                    , new Class[0]
                    , String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Names the consumer after the outer container's id.
            return containerId;
        }


        @Override
        public int[] getSignalTypes() {
            // Returns the field array itself, so changes made by a caller reach this consumer.
            return msgTypes;
        }
    }
}
