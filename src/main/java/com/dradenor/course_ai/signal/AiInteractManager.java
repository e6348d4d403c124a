package com.dradenor.course_ai.signal;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.data.AiInteractItem;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;
import com.dradenor.course_ai.signal.rust.SignalInteractor;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the AI lesson's interactions: when the video reaches an interaction point the interaction
 * signals found there are sent, one at a time, to the containers; when one closes the next one is
 * sent, and after the last the video goes on. In native (rust) mode the signal engine sends them
 * itself; the directory registers a {@link SignalInteractor} for its reports.
 */
public final class AiInteractManager {
    /** All state is static; this instance only gives callers an object to call through. */
    public static final AiInteractManager INSTANCE = new AiInteractManager();

    private static final Logger logger = new Logger("AiInteractManager", true);
    private static final LinkedList<MediaMessage> pending = new LinkedList<>();
    private static final List<SignalInteractor> rustListeners = new CopyOnWriteArrayList<>();
    private static SignalSession session;
    private static boolean nativeMode;
    private static MediaMessage current;
    private static long lastPosition = -1;

    private AiInteractManager() {
    }

    public static synchronized void initSignals(SignalSession signalSession, boolean isNativeMode, long lesson, long course, long video) {
        logger.d("initSignals", "native=" + isNativeMode + " lessonId=" + lesson + " courseId=" + course + " videoId=" + video);
        session = signalSession;
        nativeMode = isNativeMode;
        pending.clear();
        current = null;
        lastPosition = -1;
    }

    public static void addRustListener(SignalInteractor listener) {
        if (listener != null && !rustListeners.contains(listener)) {
            rustListeners.add(listener);
        }
    }

    public static synchronized boolean isInteracting() {
        return current != null;
    }

    /** The interaction signal now shown, or null. */
    public static synchronized MediaMessage peekCurrentMessage() {
        return current;
    }

    /** The player reached an interaction point (ms): the signals found there are sent in order. */
    public static synchronized void dispatchFromPlayer(long position) {
        if (nativeMode) {
            return;
        }
        if (position == lastPosition && current != null) {
            logger.d("dispatchFromPlayer", "already running at " + position);
            return;
        }
        lastPosition = position;
        List<MediaMessage> found = AiSignalManager.INSTANCE.findAiInteract(position);
        pending.clear();
        for (MediaMessage message : found) {
            if (message != null) {
                pending.add(message);
            }
        }
        logger.d("dispatchFromPlayer", "position=" + position + " found=" + pending.size());
        current = null;
        doNextInteract();
    }

    /** Sends the next waiting interaction; with none left the interaction ends and the video goes on. */
    public static synchronized void doNextInteract() {
        MediaMessage next = pending.poll();
        if (next == null) {
            boolean wasInteracting = current != null || lastPosition >= 0;
            current = null;
            if (wasInteracting) {
                resumeVideo();
            }
            return;
        }
        current = next;
        long interactId = SignalRecover2.parseInteractId(next);
        AiDirectoryManager.INSTANCE.lightInteractItem(interactId, "interact");
        AiDirectoryManager.INSTANCE.setInteractExecuted(interactId);
        logger.d("doNextInteract", "send interactId=" + interactId);
        if (session != null) {
            session.addSignal(next);
        }
    }

    /** An interaction container was closed (interactId 0 when the page gave none). */
    public static synchronized void onInteractClosed(long interactId) {
        logger.d("onInteractClosed", "interactId=" + interactId + " current=" + SignalRecover2.parseInteractId(current));
        if (interactId != 0) {
            AiDirectoryManager.INSTANCE.setInteractExecuted(interactId);
        }
        current = null;
    }

    /** A directory entry was tapped: waiting interactions are dropped, the player seeks there. */
    public static synchronized void onCatalogClick(LiveAiRoomInfo.VideoDirectoryItem item) {
        resetInteract();
        if (item != null) {
            AiDirectoryManager.INSTANCE.lightInteractItem(item.interactId, "catalog");
        }
    }

    /** An interaction point of the seek bar was tapped. */
    public static synchronized void onAnchorClick(AiInteractItem item) {
        resetInteract();
        if (item != null) {
            AiDirectoryManager.INSTANCE.lightInteractItem(item.interactId, "anchor");
        }
    }

    /** Drops the running and the waiting interactions (a seek). */
    public static synchronized void resetInteract() {
        pending.clear();
        current = null;
        lastPosition = -1;
    }

    /**
     * The room finished loading: an interaction that was running is sent again so its container
     * shows it.
     */
    public static synchronized void reloadSignal() {
        if (current != null && session != null) {
            logger.d("reloadSignal", "resend interactId=" + SignalRecover2.parseInteractId(current));
            session.addSignal(current);
        }
    }

    public static synchronized void release() {
        pending.clear();
        rustListeners.clear();
        current = null;
        session = null;
        lastPosition = -1;
    }

    private static void resumeVideo() {
        lastPosition = -1;
        FragmentActivity activity = ComponentServices.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            AiPlayerViewModel.get(activity).getControlsVisible().setValue(true);
        }
    }
}
