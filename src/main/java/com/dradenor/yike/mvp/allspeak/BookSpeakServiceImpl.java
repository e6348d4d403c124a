/*
 * Coordinates one speaking round in a live lesson. A signal consumer turns start and end signals
 * into startSpeak and stopSpeak, and these show or hide three collaborators together. The speaking
 * flag is the shared state: it makes repeated starts or stops do nothing, and the lifecycle hooks
 * check it to pause, resume or force-end a round. Sound levels from the speak panel are forwarded
 * to the tip container. Stopping shows the end tip at once but delays hiding by 1200 ms on a
 * main-thread handler, and a new start runs any hide still pending before it shows anything.
 */
package com.dradenor.yike.mvp.allspeak;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.read.PermissionTipView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public final class BookSpeakServiceImpl extends AbsComponentService implements BookSpeakService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger logger = new Logger("BookSpeakServiceImpl",true);
    /**
     * Owns the speak panel. It shows and hides the panel per round, pulls group streams, carries a
     * round across stop and resume, and raises the sound-level callbacks.
     */
    private final BookSpeakViewContainer speakController;
    /**
     * Receives sound levels and shows the start and end tips. Its hideAndReport runs when a
     * finished round is hidden.
     */
    private final BookSpeakMicHandContainer videoController;
    /**
     * Shown at the start of each round and hidden together with the panel.
     */
    private final PermissionTipView readController;
    private final BookSpeakConsumer speakConsumer;
    private Activity activity;
    private boolean visible;
    private boolean speaking;
    /**
     * Holds the delayed hide posted by stopSpeak. startSpeak checks for it and clears it.
     */
    private Handler handler;
    /**
     * Construction time in ms. A start signal within 10000 ms of this time may wait for the
     * first-frame callback instead of starting at once.
     */
    private long startTime;
    /**
     * Computed once at construction. It only gates stream pulling in setVisible.
     */
    private boolean isBookLive;
    /**
     * Set by the first start signal that takes the deferred path, so later start signals go
     * straight to startSpeak.
     */
    private boolean animStarted;
    /**
     * Set by an end signal and never cleared in this class. It keeps a deferred start from firing
     * after its round has already ended.
     */
    private boolean hasReceiveEndSignal;
    /**
     * Lets only the first callback of a BookSpeakStartListener start a round.
     */
    private boolean receivedFirstFrame;

    private final long lessonId;
    private final long courseId;

    public final Activity getActivity() {
        return this.activity;
    }

    public final long getLessonId() {
        return lessonId;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final void setAnimStarted(boolean animStarted) {
        this.animStarted = animStarted;
    }

    public final boolean isAnimStarted() {
        return this.animStarted;
    }

    public final void setReceiveEndSignal(boolean hasReceiveEndSignal) {
        this.hasReceiveEndSignal = hasReceiveEndSignal;
    }

    public final boolean isReceiveEndSignal() {
        return this.hasReceiveEndSignal;
    }

    public final void setReceivedFirstFrame(boolean receivedFirstFrame) {
        this.receivedFirstFrame = receivedFirstFrame;
    }

    public final boolean isReceivedFirstFrame() {
        return this.receivedFirstFrame;
    }

    /**
     * Builds the three collaborators and wires their callbacks. The consumer is registered last,
     * after every field its listener reads has been assigned.
     */
    public BookSpeakServiceImpl(ComponentHost controllerProvider, Activity activity, FrameLayout container, FrameLayout webviewContainer, UserStatusManager userStatusManager, MvpVideoPlayerPresenter mVideoPresenter, long lessonId, long courseId) {
        super(controllerProvider);
        this.lessonId = lessonId;
        this.courseId = courseId;
        // Uses the main looper so the delayed hide always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.startTime = System.currentTimeMillis();
        boolean bookLive = BigReaderStateUtil.INSTANCE.isLiveDisabledSecondary(lessonId, courseId);
        this.activity = activity;
        this.isBookLive = bookLive;
        this.speakController = new BookSpeakViewContainer(mVideoPresenter, userStatusManager, activity, container, webviewContainer, lessonId, courseId);
        this.speakController.registerSoundListener(new SpeakListener() {
            @Override
            /*发言音量
             * @param text
             * @param soundLevel*/
            public void onSpeakText(String text, float soundLevel) {
                if (PatchProxy.proxy(new Object[]{text, new Float(soundLevel)}, this, changeQuickRedirect, false, 37761, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                BookSpeakServiceImpl.this.onSpeakText(text, soundLevel);
            }
        });
        this.videoController = new BookSpeakMicHandContainer(userStatusManager, activity, container, lessonId, courseId, mVideoPresenter);
        // The user's own streamId is passed to the tip view.
        String streamId = userStatusManager.getOwnUserInfo().streamId;
        this.readController = new PermissionTipView(activity, container, mVideoPresenter, streamId, lessonId, courseId);
        this.speakConsumer = new BookSpeakConsumer(new ConsumerListener() {
            @Override
            /*开始发言
             * @param interactId*/
            public void onInteractStart(int interactId) {
                if (PatchProxy.proxy(new Object[]{new Integer(interactId)}, this, changeQuickRedirect, false, 37762, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Milliseconds elapsed since this service was constructed.
                long bookTimeInterval = System.currentTimeMillis() - BookSpeakServiceImpl.this.getStartTime();
                boolean isBookZhanLive = BigReaderStateUtil.INSTANCE.isLiveOnlyStream(BookSpeakServiceImpl.this.getLessonId(), BookSpeakServiceImpl.this.getCourseId());
                BookSpeakServiceImpl.getLogger(BookSpeakServiceImpl.this).i("tag5", "bookTimeInterval= " + bookTimeInterval + "  isBookZhanLive= " + isBookZhanLive);
                // Deferred path. It applies only to the first start within 10000 ms of
                // construction, on a stream where isLiveOnlyStream is true, before any end signal.
                // For example, a signal at 4000 ms takes this path. A signal at 12000 ms, or a
                // second signal once animStarted is set, falls through to startSpeak at once.
                if (!BookSpeakServiceImpl.this.isAnimStarted() && bookTimeInterval < 10000 && isBookZhanLive && !BookSpeakServiceImpl.this.isReceiveEndSignal()) {
                    // Set before branching, so a repeated start signal cannot add a second
                    // observer.
                    BookSpeakServiceImpl.this.setAnimStarted(true);
                    Boolean value = ChatShutViewModel.Companion.getInstance((FragmentActivity) BookSpeakServiceImpl.this.getActivity()).isShutting().getValue();
                    // Only an explicit TRUE starts at once; null or false waits for the observer
                    // instead.
                    if (value != null && Boolean.TRUE.equals(value)) {
                        BookSpeakServiceImpl.getLogger(BookSpeakServiceImpl.this).i("tag5", "已收到首帧，直接开启视频发言");
                        BookSpeakServiceImpl.this.startSpeak(interactId);
                        return;
                    } else {
                        // The observer is bound to the activity lifecycle. It starts the round on
                        // its first callback unless an end signal has come first.
                        ChatShutViewModel.Companion.getInstance((FragmentActivity) BookSpeakServiceImpl.this.getActivity()).isShutting().observe((FragmentActivity) BookSpeakServiceImpl.this.getActivity(), new BookSpeakStartListener(BookSpeakServiceImpl.this, interactId));
                        return;
                    }
                }
                BookSpeakServiceImpl.this.startSpeak(interactId);
            }

            @Override
            /*结束发言*/
            public void onInteractEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37763, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The flag is set before stopSpeak so that a deferred start still waiting is
                // cancelled, even when stopSpeak returns early because no round is running.
                BookSpeakServiceImpl.this.setReceiveEndSignal(true);
                BookSpeakServiceImpl.this.stopSpeak();
            }
        });
        this.speakConsumer.register();
    }

    /**
     * Static accessor that lets the anonymous listener and BookSpeakStartListener log through this
     * service's logger.
     */
    public static final Logger getLogger(BookSpeakServiceImpl impl) {
        return impl.logger;
    }

    /*发言音量
     * @param text
     * @param soundLevel*/
    public final void onSpeakText(String text, float soundLevel) {
        if (PatchProxy.proxy(new Object[]{text, new Float(soundLevel)}, this, changeQuickRedirect, false, 37753, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.videoController.onSoundLevel(text, soundLevel);
    }

    /*开始发言
     * @param interactId*/
    @Override
    public void startSpeak(int interactId) {
        // Returns early while a round is running, so a duplicate start signal changes nothing.
        if (PatchProxy.proxy(new Object[]{new Integer(interactId)}, this, changeQuickRedirect, false, 37754, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.speaking) {
            return;
        }
        this.speaking = true;
        // A hide still pending from the last stop runs now, so its report reads that round's level.
        if (handler.hasMessages(0)) {
            handler.removeCallbacksAndMessages(null);
            hideAfterStop(this);
        }
        // The three collaborators are shown together. hideAfterStop is the matching teardown.
        this.speakController.showSpeakPanel(interactId);
        this.videoController.showStartTip();
        this.readController.show();
    }

    /*结束发言*/
    @Override
    public void stopSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37755, new Class[0], Void.TYPE).isSupported || !this.speaking) {
            return;
        }
        this.speaking = false;
        // The end tip appears immediately, while the hide waits on the handler.
        this.videoController.showEndTip();
        // The end tip stays up for up to 1200 ms, until this hide runs or a new startSpeak runs it
        // early.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                BookSpeakServiceImpl.hideAfterStop(BookSpeakServiceImpl.this);
            }
        }, 1200L);
    }

    /**
     * Static teardown, called either by the delayed runnable or directly by startSpeak. It leaves
     * the speaking flag alone, because stopSpeak has already cleared it.
     */
    private static final void hideAfterStop(BookSpeakServiceImpl impl) {
        if (PatchProxy.proxy(new Object[]{impl}, null, changeQuickRedirect, true, 37760, new Class[]{BookSpeakServiceImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        impl.speakController.hideSpeakPanel();
        impl.videoController.hideAndReport();
        impl.readController.hide();
    }

    @Override
    public boolean isSpeaking() {
        return this.speaking;
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37756, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.visible = visible;
        // Streams are pulled only when the view becomes visible during a round, and only when
        // isBookLive was true at construction.
        if (this.speaking && visible && this.isBookLive) {
            this.speakController.pullGroupStreams();
        }
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37757, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // Only a running round is marked on stop. onResume below resumes it only if the round is
        // still speaking then.
        if (this.speaking) {
            this.speakController.markPendingResume();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 37758, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        if (this.speaking) {
            this.speakController.resumePendingSpeak();
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        // A round still running at init is ended through stopSpeak, so the end tip and the delayed
        // hide follow as usual.
        if (this.speaking) {
            this.logger.i("tag5", "大阅读视频发言互动强制结束");
            stopSpeak();
        }
    }
}
