/*
 * Binds a live-lesson signal session. After the base binding it sets up the shared SignalHub with
 * a RestoreFilter and starts the container manager. It then passes SignalHub a sender that hands
 * the first flip signal to MvpMessageDispatcher. If the host's status manager shows live status 4,
 * that send is moved into a one-shot status listener; otherwise it happens at once.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.status.LessonStatusObserver;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.RestoreFilter;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;

public class LiveSignalSession extends SignalSession {
    /**
     * Set only when bind defers the first flip; release checks it before trying to unregister.
     */
    private LessonStatusObserver.Listener listener;

    @Override
    public SignalSession bind(LiveBaseActivity activity, ContainerManager manager, long lesson, long session) {
        super.bind(activity, manager, lesson, session);
        SignalHub.getInstance().init(activity, manager, new RestoreFilter(manager, lesson, session), lesson, session);
        manager.start();

        // while the lesson is in status 4, the first flip signal waits until it turns to 1
        if (activity instanceof MvpHost
                && ((MvpHost) activity).getMvpData() != null
                && ((MvpHost) activity).getMvpData().mUserStatusManager != null) {
            final UserStatusManager statusManager = ((MvpHost) activity).getMvpData().mUserStatusManager;
            if (statusManager.liveStatus == 4) {
                // Read inside the status-4 branch, so it is always 4 and the listener's check
                // turns on the current status alone.
                final int orgStatus = statusManager.liveStatus;
                this.listener = new LessonStatusObserver.SimpleListener() {
                    // The listener stays registered after firing, so this flag is what stops later
                    // updates from sending a second flip.
                    private boolean fired = false;
                    @Override
                    public void onLessonStatusUpdate() {
                        if (fired) {
                            return;
                        }
                        // Example: statuses 4, 2, 1 send on the update that sees 1; updates that
                        // see 4 or 2 change nothing and leave fired false.
                        if (orgStatus == 4
                                && statusManager.liveStatus == 1) {
                            fired = true;
                            SignalHub.getInstance().sendFirstFlipSignal(new SignalHub.FirstFlipSender() {
                                @Override
                                public void accept(LiveSignal signal) {
                                    MvpMessageDispatcher.getInstance().dispatchSignal(signal);
                                }
                            });
                        }
                    }
                };
                statusManager.addChangeListener(this.listener);
                return this;
            }
        }

        // Reached when the host is not an MvpHost, has no MVP data or status manager, or is not in
        // status 4.
        SignalHub.getInstance().sendFirstFlipSignal(new SignalHub.FirstFlipSender() {
            @Override
            public void accept(LiveSignal signal) {
                MvpMessageDispatcher.getInstance().dispatchSignal(signal);
            }
        });

        return this;
    }

    @Override
    public SignalDispatcher createDispatcher() {
        return new SignalDiff();
    }

    @Override
    public void release() {
        super.release();
        // Exceptions from the lookup or removal are swallowed and the field is cleared either way,
        // so a second release skips this block.
        if (null != listener) {
            try {
                if (this.activity instanceof  MvpHost) {
                    ((MvpHost) this.activity).getMvpData().mUserStatusManager.removeChangeListener(this.listener);
                }
            } catch (Exception e) {
                // Ignore
            }
            this.listener = null;
        }
    }

}
