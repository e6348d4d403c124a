/*
 * Lays out one student avatar per frame supplied by the room's layout API for a recorded group
 * class, and plays per-student answer animations on those avatars. The constructor reads the
 * frames, builds a factory whose avatar count is the frame count, then builds a
 * MathGroupStudentsPlugin, a video listener and an interaction listener that all go back to the
 * same factory and plugin. UserStatusManager delivers answer results to the inner listener, which
 * picks one of four animation paths, each staggered on the shared handler. onDestroy undoes the
 * registrations in reverse order and detaches the container, and release4 destroys the plugin
 * through the container's context.
 */
package com.dradenor.yike.mvp.plugin.record.group;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.students.others.math.MathStudentAvatarFactory;
import com.dradenor.yike.mvp.students.others.math.plugin.MathGroupStudentsPlugin;
import com.dradenor.yike.mvp.students.others.math.video.MathGroupStudentsVideoListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import java.util.List;

@ComponentAlias(name = "录播小组")
public class RcdGroupStudentComponentServiceImpl extends AbsComponentService implements HxGroupStudentsService {

    /**
     * Each method here first passes its arguments to PatchProxy with this field; when the result's
     * isSupported is true, the patch's result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key under which the video listener is added to and later removed from the presenter; it is
     * the negated hash of the class name, so every instance of this class uses the same key.
     */
    private final int listenerKey = -this.getClass().getName().hashCode();

    protected MathStudentAvatarFactory avatarFactory;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected ViewGroup containerView;
    protected UserStatusManager userStatusManager;

    private MathGroupStudentsPlugin studentsPlugin;
    private PreviewModeStudentVideoListener videoListener;
    /**
     * Holds only the most recent pending auto-exit task from playOnlineAnimations, so
     * resetAnimations and onDestroy can cancel it; an earlier one overwritten here can no longer
     * be cancelled.
     */
    private Runnable resetRunnable;
    private InteractResultListener interactListener = new InteractResultListener();
    /**
     * One frame per avatar slot; stays null when the host has no RoomLayoutApi component, which
     * makes the avatar count 0 and isGroupEnabled false.
     */
    private List<FrameLayout> groupFrames;

    public RcdGroupStudentComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPresenter, ViewGroup containerView, UserStatusManager userStatusManager) {
        super(componentHost);

        // Frames must be read before the factory and plugin are built, since the factory's avatar
        // count and the plugin's isGroupEnabled both read groupFrames.
        RoomLayoutApi api = componentHost.getComponent(RoomLayoutApi.class);
        if (api != null) {
            groupFrames = api.getAllLayouts();
        }

        this.videoPresenter = videoPresenter;
        this.containerView = containerView;
        this.userStatusManager = userStatusManager;

        // The animation methods post to the inherited handler, so it is prepared before anything
        // that can register a callback.
        ensureHandler();
        // Built before initPlugin because the plugin's createAvatarFactory override returns this
        // field rather than making a new factory.
        avatarFactory = createAvatarFactory();

        initPlugin();
    }

    /**
     * Creates the plugin first, then registers the interaction listener and the video listener,
     * both of which reach the plugin's avatars.
     */
    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        studentsPlugin = new MathGroupStudentsPlugin(this.host.getContext(), videoPresenter, containerView, userStatusManager) {

            @Override
            public MathStudentAvatarFactory createAvatarFactory(Context context) {
                return RcdGroupStudentComponentServiceImpl.this.avatarFactory;
            }

            // Builds one avatar per layout frame as a side effect, filling the plugin's
            // avatarViews slot i with the avatar for frame i, and reports true only when at least
            // one frame exists; with null or empty frames nothing is added and the result is
            // false.
            @Override
            public boolean isGroupEnabled() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47894, new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                boolean result = false;
                List<FrameLayout> frames = RcdGroupStudentComponentServiceImpl.this.groupFrames;
                if (frames != null && frames.size() > 0) {
                    for (int i = 0; i < frames.size(); i++) {
                        // Avatars come from the outer factory, so each is an
                        // RcdLiveStudentAvatarView sized to fill its frame.
                        LiveStudentAvatarView view = RcdGroupStudentComponentServiceImpl.this.avatarFactory.createAvatarView(RcdGroupStudentComponentServiceImpl.this.containerView.getContext());
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        frames.get(i).addView(view, lp);
                        // avatar image takes 30/62 of the frame height
                        int vh = frames.get(i).getLayoutParams().height * 30 / 62;
                        view.setImageHeight(vh);
                        avatarViews[i] = view;
                    }
                    result = true;
                }
                return result;
            }
        };
        // Registered here after the plugin exists, since every animation path reads
        // studentsPlugin.getAvatarViews().
        userStatusManager.addInteractResultListener(interactListener);
        initVideoListener();
    }

    /**
     * The listener is given the plugin, and the presenter is given the listener under listenerKey;
     * onDestroy removes it with the same key.
     */
    private void initVideoListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoListener = new MathGroupStudentsVideoListener(this.host.getContext(), videoPresenter, userStatusManager, studentsPlugin) {
            /**
             * No single own avatar: each student's avatar is found per uid through findAvatarView.
             */
            @Override
            public BaseVideoAvatarView createAvatarView() {
                return null;
            }

            // Per-uid lookup goes through the outer class, which asks the plugin and yields null
            // when no plugin is set.
            @Override
            public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long userId) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 47895, new Class[]{Long.TYPE}, BaseAvatarView.class);
                if (proxyResult.isSupported) {
                    return (AvatarView) proxyResult.result;
                }
                return RcdGroupStudentComponentServiceImpl.this.findAvatarView(userId);
            }

            // Refreshes the plugin's data before the base restore runs, so the restore sees
            // current student items.
            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47896, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (RcdGroupStudentComponentServiceImpl.this.studentsPlugin != null) {
                    RcdGroupStudentComponentServiceImpl.this.studentsPlugin.updateOtherData();
                }
                super.onRestoreStudentState();
            }
        };
        videoPresenter.addListener(listenerKey, videoListener);
    }

    /**
     * Marks one student as finished; a uid with no avatar is ignored.
     */
    private void showFinishAnimation(long uid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 47877, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveStudentAvatarView avatarView = findAvatarView(uid);
        if (avatarView != null) {
            avatarView.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        }
    }

    /**
     * Shows the not-finished animation on every avatar still eligible, staggered 30 ms per slot
     * index, so slot 0 starts at once and slot 3 after 90 ms.
     */
    private void playOnlineAnimations(boolean isAutoQuit) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAutoQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47878, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveStudentAvatarView[] avatarList = studentsPlugin.getAvatarViews();
        for (int i = 0; i < avatarList.length; i++) {
            final LiveStudentAvatarView avatarView = avatarList[i];
            // Skips empty slots, slots without a user item, students whose onlineStatus is 0, and
            // avatars already showing the finished animation so a finished student keeps that
            // state.
            if (avatarView == null || avatarView.userItem == null || avatarView.userItem.onlineStatus == 0 || avatarView.mAnimationType == LottieAnimationType.RESULT_FINISH_VIEW) {
                continue;
            }
            // Delay uses the slot index, not a count of shown avatars, so skipped slots still
            // leave gaps in the timing.
            int delayCount = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47897, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    avatarView.showLottieView(LottieAnimationType.RESULT_NO_FINISH_VIEW);
                }
            }, delayCount * 30);
        }
        // With auto-quit, the exit animations run 2000 ms later unless resetAnimations or
        // onDestroy removes this task first.
        if (isAutoQuit) {
            resetRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47898, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    playStudentAnimations();
                }
            };
            handler.postDelayed(resetRunnable, 2000);
        }
    }

    /**
     * Plays the exit animation on every avatar that currently has an animation type, staggered i *
     * 30 ms by slot; avatars with no type are left alone.
     */
    private void playStudentAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveStudentAvatarView[] avatarList = studentsPlugin.getAvatarViews();
        for (int i = 0; i < avatarList.length; i++) {
            LiveStudentAvatarView avatarView = avatarList[i];
            if (avatarView == null || avatarView.mAnimationType == null) {
                continue;
            }
            // Finished avatars exit with the finished animation; any other current type exits as
            // not finished.
            if (avatarView.mAnimationType == LottieAnimationType.RESULT_FINISH_VIEW) {
                showOutAnimation(avatarView, LottieAnimationType.RESULT_FINISH_VIEW, i * 30);
            } else {
                showOutAnimation(avatarView, LottieAnimationType.RESULT_NO_FINISH_VIEW, i * 30);
            }
        }
    }

    /**
     * Cancels a pending auto-exit and, 150 ms later, resets the lottie state of every avatar that
     * has an animation type.
     */
    private void resetAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (resetRunnable != null) {
            handler.removeCallbacks(resetRunnable);
        }
        // The avatar list is read when the task runs, not when it is posted, so it reflects the
        // plugin's avatars at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47899, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveStudentAvatarView[] avatarList = studentsPlugin.getAvatarViews();
                for (int i = 0; i < avatarList.length; i++) {
                    LiveStudentAvatarView avatarView = avatarList[i];
                    if (avatarView == null || avatarView.mAnimationType == null) {
                        continue;
                    }
                    avatarView.resetLottieStatus();
                }
            }
        }, 150);
    }

    /**
     * Defers the exit animation by delayTime milliseconds on the shared handler; a null avatar is
     * skipped when the task runs.
     */
    private void showOutAnimation(final LiveStudentAvatarView avatarView, final LottieAnimationType type, long delayTime) {
        if (PatchProxy.proxy(new Object[]{avatarView, type, new Long(delayTime)}, this, changeQuickRedirect, false, 47882, new Class[]{LiveStudentAvatarView.class, LottieAnimationType.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47900, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (avatarView != null) {
                    avatarView.showOutLottieView(type);
                }
            }
        }, delayTime);
    }

    /**
     * Delegates to the factory, whose count is the frame count; returns 0 when there is no
     * factory, which includes any time after onDestroy clears it.
     */
    @Override
    public final int getAvatarCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47883, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return avatarFactory != null ? avatarFactory.getAvatarCount() : 0;
    }

    /**
     * Unchecked cast to the caller's type; null when the plugin is absent or no avatar has that
     * uid.
     */
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 47884, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (proxyResult.isSupported) {
            return (AvatarView) proxyResult.result;
        }
        return (AvatarView) (studentsPlugin != null ? studentsPlugin.findAvatarByUid(userId) : null);
    }

    /**
     * Same lookup as findAvatarView but keyed by stream id, with the same null cases.
     */
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String streamId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 47885, new Class[]{String.class}, BaseAvatarView.class);
        if (proxyResult.isSupported) {
            return (AvatarView) proxyResult.result;
        }
        return (AvatarView) (studentsPlugin != null ? studentsPlugin.findAvatarByStreamId(streamId) : null);
    }

    /**
     * Avatars are bound by the plugin through isGroupEnabled, so this hook does nothing.
     */
    @Override
    public <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView avatarView) {

    }

    @Override
    public ViewGroup getContainer() {
        return containerView;
    }

    /**
     * Reads the user item at the given slot from the plugin; null when no plugin exists.
     */
    @Override
    public UserStatusManager.UserItem getUserItem(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 47886, new Class[]{Integer.TYPE}, UserStatusManager.UserItem.class);
        if (proxyResult.isSupported) {
            return (UserStatusManager.UserItem) proxyResult.result;
        }
        return studentsPlugin == null ? null : studentsPlugin.getUserItem(index);
    }

    /**
     * Avatars are placed in frames from the layout API, so no per-uid layout is returned.
     */
    @Override
    public FrameLayout getAvatarLayout(long uid) {
        return null;
    }

    @Override
    public void onStreamUpdate(String oldStreamID) {

    }

    /**
     * The factory's counts follow groupFrames live, so they change if the frame list changes size.
     */
    public MathStudentAvatarFactory createAvatarFactory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47887, new Class[0], MathStudentAvatarFactory.class);
        if (proxyResult.isSupported) {
            return (MathStudentAvatarFactory) proxyResult.result;
        }
        return new MathStudentAvatarFactory() {
            @Override
            public <AvatarView extends LiveStudentAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47901, new Class[]{Context.class}, LiveStudentAvatarView.class);
                if (proxyResult.isSupported) {
                    return (AvatarView) proxyResult.result;
                }
                // Every avatar this factory makes is an RcdLiveStudentAvatarView, returned through
                // an unchecked cast to the caller's type.
                LiveStudentAvatarView avatarView = new RcdLiveStudentAvatarView(context);
                return (AvatarView) avatarView;
            }

            @Override
            public int getAvatarCount() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47902, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
                return RcdGroupStudentComponentServiceImpl.this.groupFrames != null ? RcdGroupStudentComponentServiceImpl.this.groupFrames.size() : 0;
            }

            // Maximum equals the current count, so there is no spare capacity beyond one avatar
            // per frame.
            @Override
            public int getMaxCount() {
                return getAvatarCount();
            }

            // Divider is a fixed drawable at its natural size, vertically centred when placed in a
            // LinearLayout.
            @Override
            public View createDividerView(Context context) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47903, new Class[]{Context.class}, View.class);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(2131231743);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(lp);
                return imageView;
            }
        };
    }

    /**
     * Runs the base release first, then destroys the plugin, passing the container's context as
     * its lifecycle owner.
     */
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        if (this.studentsPlugin != null && this.containerView != null) {
            // Cast requires the container's context to be a LifecycleOwner; any other context
            // throws ClassCastException here.
            this.studentsPlugin.onDestroy((LifecycleOwner) this.containerView.getContext());
        }
    }

    /**
     * Tears down in an order that stops callbacks before their targets go away: pending auto-exit,
     * interaction listener, video listener, factory, then the container view.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47889, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Removing the task prevents a late exit animation from running after teardown.
        if (handler != null && resetRunnable != null) {
            handler.removeCallbacks(resetRunnable);
            resetRunnable = null;
        }
        // The listener reference is cleared after removal, so this instance cannot register it
        // again.
        if (userStatusManager != null) {
            userStatusManager.removeInteractResultListener(interactListener);
            interactListener = null;
        }
        // Removed with the same listenerKey used in initVideoListener.
        if (videoPresenter != null) {
            videoPresenter.removeListener(listenerKey);
        }
        if (videoListener != null) {
            videoListener.release();
            videoListener = null;
        }
        // With the factory null, getAvatarCount returns 0 from here on.
        avatarFactory = null;
        // Detaches the container from its parent and empties it; any exception is only printed,
        // and then containerView is not nulled.
        if (containerView != null) {
            try {
                ViewGroup parent = (ViewGroup) containerView.getParent();
                if (parent != null) {
                    parent.removeView(containerView);
                }
                containerView.removeAllViews();
                containerView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives answer results from UserStatusManager and turns each animation type into one of the
     * four animation paths above.
     */
    public class InteractResultListener implements UserStatusManager.IUserInteractResultListener {

        @Override
        public void notifyUserInteractResult(final long uid, final LottieAnimationType type, final boolean isAutoQuit) {
            if (PatchProxy.proxy(new Object[]{new Long(uid), type, new Byte(isAutoQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47904, new Class[]{Long.TYPE, LottieAnimationType.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // type must be non-null, since type.name() is called here before the switch.
            ComponentLogger.debug("RcdGroupStudentComponentServiceImpl", "LottieAnimationType 执行作答动画 uid:" + uid + "----Type:" + type.name() + "----isAutoQuit:" + isAutoQuit);
            // Only the finish case uses uid and only the not-finished case uses isAutoQuit; exit
            // and reset act on all avatars, and any other type does nothing.
            switch (type) {
                case RESULT_EXIT_ANIMATOR:
                    playStudentAnimations();
                    break;
                case RESULT_FINISH_VIEW:
                    showFinishAnimation(uid);
                    break;
                case RESULT_NO_FINISH_VIEW:
                    playOnlineAnimations(isAutoQuit);
                    break;
                case RESULT_RESET_VIEW:
                    resetAnimations();
                    break;
                default:
                    break;
            }
        }
    }
}
