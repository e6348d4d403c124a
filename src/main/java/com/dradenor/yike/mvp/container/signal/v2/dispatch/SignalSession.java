/*
 * Ties one activity, lesson and class id to a signal dispatcher. bind stores them and hands
 * SignalInterceptor an interceptor for types 34000 and 35999 whose shouldDrop is true. It then
 * creates and initialises the dispatcher through createDispatcher. The add methods forward
 * messages to that dispatcher. release shuts it down, releases the shared SignalHub and clears
 * SignalMonitor observers.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.monitor.SignalMonitor;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalInterceptor;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class SignalSession {
    protected LiveBaseActivity activity;
    protected long lessonId;
    protected long classId;
    protected SignalDispatcher dispatcher;

    public SignalSession bind(LiveBaseActivity activity, ContainerManager manager, long lesson, long session) {
        this.activity = activity;
        this.lessonId = lesson;
        this.classId = session;
        SignalInterceptor.dispatchSignal(new SignalInterceptor() {
            @Override
            public int[] getSignalTypes() {
                return new int[]{34000, 35999};
            }

            @Override
            public boolean shouldDrop() {
                return true;
            }
        });
        // Subclasses must return a dispatcher from createDispatcher, since init is called on the
        // result directly.
        this.dispatcher = createDispatcher().init(activity, lesson, session);
        return this;
    }

    public SignalSession setSignalKey(long session, String pageName) {
        if (null != this.dispatcher) {
            this.dispatcher.setSignalKey(session, pageName);
        }
        return this;
    }

    public SignalSession addSignal(MediaMessage message) {
        // Messages added before bind or after release, and null messages, are ignored.
        if (null != this.dispatcher && null != message) {
            this.dispatcher.enqueue(message);
        }
        return this;
    }

    public SignalSession addSignals(List<MediaMessage> messages) {
        if (null != messages && ! messages.isEmpty()) {
            // The loop runs over a copy, so changes to the caller's list while messages are
            // enqueued do not disturb the iteration.
            messages = new ArrayList<>(messages);
            for (MediaMessage message: messages) {
                this.addSignal(message);
            }
        }
        return this;
    }

    public void release() {
        this.lessonId = 0;
        this.classId = 0;
        if (null != this.dispatcher) {
            this.dispatcher.shutdown();
            this.dispatcher = null;
        }
        SignalHub.getInstance().release();

        try {
            SignalMonitor.getInstance(activity).clearObservers(activity);
        } catch (Exception e) {
            // Ignore
        }

        // Cleared last because clearObservers above still needs the activity.
        this.activity = null;
    }

    /** The dispatcher this session feeds; by default {@link #getDefaultMap()}. */
    public SignalDispatcher createDispatcher() {
        return getDefaultMap();
    }

    /** The session's default dispatcher, for sessions that do not override createDispatcher. */
    public SignalDispatcher getDefaultMap() {
        return null;
    }
}
