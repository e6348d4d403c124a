package com.dradenor.yike.mvp.aidetect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.model.v1.AiHandDataLcs;
import com.dradenor.ai.api.OnRecognizeCallback;
import com.dradenor.yike.mvp.aidetect.view.HandResultPanel;
import com.dradenor.yike.mvp.commoninteract.choice.AbsCommonInteractView;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;

/**
 * Hand-gesture recognition during an interaction: the teacher opens it by signal, the student's
 * camera frames are recognised in rounds until a gesture is accepted or the window ends, and the
 * overlay shows scanning, the gesture or the paused (no permission) state.
 */
public class AiPlugin {
    /** Frame-side detection types handed to the frame capture with each frame. */
    public static final int CONCERN_TYPE = 1;
    public static final int DISTANCE_TYPE = 2;
    /** Handler messages: next round, end of the recognition window. */
    protected static final int MSG_NEXT_ROUND = 0;
    protected static final int MSG_WINDOW_END = 3;

    public final AiDetectParams params;
    protected final AiDetectHost host;
    public static final Logger logger = new Logger("AiPlugin", true);
    protected final StatReporter statReporter = new StatReporter();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT_ROUND) {
                if (running) {
                    runGestureLoop();
                }
            } else if (msg.what == MSG_WINDOW_END) {
                endRound();
            }
        }
    };
    protected AiScanView gestureRecogniser;
    protected AiHandDataLcs handData;
    protected volatile boolean running;
    protected boolean waiting;
    /** The camera permission was asked for in this room. */
    protected boolean permissionRequested;
    protected boolean hasGesture;
    protected int gestureCount;
    protected int recogniseState;
    protected long gestureStartTime;
    protected long gestureDuration;
    protected long handLastTime;
    private BaseSignalConsumer handMessageListener;
    private AbsCommonInteractView detectView;

    public AiPlugin(AiDetectParams params, AiDetectHost host) {
        this.params = params;
        this.host = host;
    }

    public static int getConcernType() {
        return CONCERN_TYPE;
    }

    public static int getDistanceType() {
        return DISTANCE_TYPE;
    }

    /** The consumer of the open and close signals; it is registered with the room's dispatcher. */
    public void setHandMessageListener(BaseSignalConsumer listener) {
        removeHandMessageListener(handMessageListener);
        handMessageListener = listener;
        if (listener != null) {
            listener.register();
        }
    }

    public void removeHandMessageListener(BaseSignalConsumer listener) {
        if (listener != null) {
            listener.unregister();
        }
        if (listener == handMessageListener) {
            handMessageListener = null;
        }
    }

    /** The teacher opened gesture recognition. */
    public void onOpenMessage(AiHandDataLcs data) {
        handData = data;
        running = true;
        hasGesture = false;
        gestureCount = 0;
        gestureDuration = 0;
        ensureGestureRecogniser();
        gestureRecogniser.showScanning();
        if (!waiting) {
            startHandRecognise();
        }
    }

    /** The teacher closed it. */
    public void onCloseMessage(AiHandDataLcs data) {
        running = false;
        recogniseState = 0;
        handler.removeCallbacksAndMessages(null);
        releaseGestureView();
    }

    /** Ends recognition at once (e.g. the room closes the interaction itself). */
    public void forceClose() {
        onCloseMessage(handData);
        releaseGestureView();
    }

    public void ensureDetectView() {
        ensureGestureRecogniser();
    }

    /** The result panel the common-interaction plugin shows for a gesture interaction. */
    public AbsCommonInteractView getDetectView() {
        if (detectView == null) {
            detectView = new HandResultPanel();
        }
        return detectView;
    }

    public void ensureGestureRecogniser() {
        if (gestureRecogniser == null) {
            gestureRecogniser = new AiScanView(host.getContainer(), host);
            gestureRecogniser.inflateView();
        }
    }

    /** While waiting (e.g. for the camera permission answer) no round starts. */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        if (!waiting && running && recogniseState == 0) {
            startHandRecognise();
        }
    }

    public void setPermissionRequested(boolean requested) {
        permissionRequested = requested;
    }

    /**
     * Recognises the student's concentration once on a captured frame. The recognition engine is
     * native and not part of this build, so no concentration is reported.
     */
    public void recogniseConcernOnce(String filename) {
        logger.e("AiPlugin", "concern recognition unavailable for " + filename);
    }

    /** Starts recognising when the host can and may; otherwise shows why it cannot. */
    public boolean startHandRecognise() {
        if (!running) {
            return false;
        }
        if (!host.canRecognise()) {
            logger.e("AiHand", "cannot recognise now");
            return false;
        }
        if (!host.hasPermission()) {
            ensureGestureRecogniser();
            gestureRecogniser.showPaused();
            return false;
        }
        recogniseState = 1;
        gestureStartTime = System.currentTimeMillis();
        startGestureLoop();
        return true;
    }

    protected void startGestureLoop() {
        handler.removeMessages(MSG_NEXT_ROUND);
        runGestureLoop();
    }

    /**
     * One round: capture a frame and recognise it. The frame capture belongs to the room type's
     * player, so rooms with a frame source override this.
     */
    public void runGestureLoop() {
        logger.e("AiPlugin", "no frame source in this room");
    }

    /**
     * Recognises one captured frame. The recognition engine is native and not part of this build,
     * so every frame answers "nothing recognised".
     */
    protected void recogniseGesture(String filename, RecognizeResultCallback callback) {
        OnRecognizeCallback.Result result = new OnRecognizeCallback.Result();
        result.type = -1;
        result.extraInfo = "";
        handler.post(() -> callback.onResult(filename, result));
    }

    /** The recognition window ended: the result shows when a gesture was seen. */
    protected void endRound() {
        recogniseState = 0;
        handler.removeMessages(MSG_NEXT_ROUND);
        if (gestureRecogniser != null && hasGesture) {
            gestureRecogniser.showResultLayout();
        }
    }

    public void resumeRecognise() {
        if (running && recogniseState == 0) {
            startHandRecognise();
        }
    }

    /** Starts another window after the stream came back, unless a gesture was already seen. */
    public void restartAutoRecognise() {
        if (running && !hasGesture) {
            startGestureLoop();
        }
    }

    public boolean isRecognising() {
        return running;
    }

    public void stopRecogniseView() {
        recogniseState = 0;
        handler.removeMessages(MSG_NEXT_ROUND);
        if (gestureRecogniser != null) {
            gestureRecogniser.hideTips();
        }
    }

    public void releaseGestureView() {
        if (gestureRecogniser != null) {
            gestureRecogniser.reset();
            gestureRecogniser = null;
        }
    }

    public String getInteractId() {
        return handData == null ? "" : handData.interactid;
    }

    /** Reports accepted gestures to the server. */
    protected class StatReporter {
        private AiSubmitHelper submitHelper;

        public void report(GestureType type, int frameCount, String interactId) {
            if (submitHelper == null) {
                submitHelper = new AiSubmitHelper(AiPlugin.this);
            }
            submitHelper.submitHandGesture(type, frameCount, System.currentTimeMillis() - gestureStartTime);
        }
    }
}
