/*
 * Turns timed signals from video playback into page and interaction updates for the PPT plugin,
 * and switches between the loading view and the main view around seeks. Player events arrive
 * through the dispatcher in onTimeChanged, which looks each signal ID up in the playback index. It
 * then replays a whole signal list (on seek or page change), dispatches one signal, or hands it to
 * the queue processor when the JS bridge is not ready or earlier signals are still waiting. The
 * recovering flag links readMultiItems, which sets it, to onPlayerReady and onPrepared, which
 * clear and read it. The constructor registers with the dispatcher and the bridge, and release
 * undoes the listener registration and cancels the pending timeout.
 */
package com.dradenor.yike.mvp.playback.interact.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.playback.interact.IndexItem;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.interact.SignalReader;
import com.dradenor.yike.mvp.playback.queue.PlaybackQueueProcessor;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.plugin.plugin.range.InteractRangeChecker;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.util.ArrayList;

public class PlaybackSignalPresenter extends NoOpPlaybackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String YIKE_PLAYBACK_TAG = "playback_channel";
    /**
     * Bound to the main looper, so the seek timeout runs on the UI thread; it is nulled in
     * release, which is why startSeekTimeout checks it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Page ID of the last signal seen. Because it starts empty, the first signal with a non-empty
     * page ID counts as a page change: "" versus "p1" gives changeScreen true.
     */
    private String currentPageId = "";

    private PPTPlugin pptPlugin;
    private ViewStateManager mainView;

    /**
     * Set by readMultiItems and cleared only by onPlayerReady; while true, onPrepared leaves the
     * loading view for the recovery callback or the timeout to close.
     */
    private boolean recovering = false;

    /**
     * Holds signals that cannot be handled at once; it is given this presenter when built and is
     * cleared on every seek.
     */
    private PlaybackQueueProcessor playbackQueue;

    public PlaybackSignalPresenter(PPTPlugin pptPlugin, ViewStateManager mainView) {
        this.pptPlugin = pptPlugin;
        this.mainView = mainView;
        this.playbackQueue = new PlaybackQueueProcessor(this);

        // Events can arrive as soon as construction ends, so release must be called to stop them.
        PlaybackEventDispatcher.getInstance().addListener(this);

        pptPlugin.getJsBridge().setSignalQueue(playbackQueue);
        // When the receiver reports it is open again, the loading view is closed and playback that
        // a seek paused is resumed.
        pptPlugin.getJsBridge().setRecoverListener(new SignalReceiver.EmptyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBeginRecovery() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42369, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError(YIKE_PLAYBACK_TAG, "loading startRecoverInvoke");
            }

            @Override
            public void onReceiverOpened() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42370, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError(YIKE_PLAYBACK_TAG, "loading continueRecoverInvoke showMainView");
                // The main view is shown only if the loading view is still current, so a view that
                // another path or the timeout already changed is left alone.
                if (mainView.getCurrentViewType() == ViewType.LOADING_BACKGROUND_VIEW) {
                    mainView.showMainView();
                }
                PlaybackVideoPlayer player = PlaybackVideoPlayer.getInstance();
                if (player.isPaused()) {
                    // A paused player that is also interrupted stays paused; only an uninterrupted
                    // pause is resumed.
                    if (player.isInterrupted()) {
                        LogUtil.logError(YIKE_PLAYBACK_TAG, "小英直播,是课前,不播放");
                    } else {
                        LogUtil.logError(YIKE_PLAYBACK_TAG, "继续播放");
                        PlaybackVideoPlayer.getInstance().resume();
                    }
                }
            }
        });

    }

    @Override public void onPlayerReady() {
        // As in every method here, the PatchProxy check lets a loaded Robust patch run instead,
        // returning early when the result is supported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPlayerReady();
        recovering = false;
        // A new player start resets recovery and shows the loading view until onPrepared or a
        // recovery callback replaces it.
        mainView.showView(ViewType.LOADING_BACKGROUND_VIEW);
    }

    @Override public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPrepared();
        // Outside recovery the main view appears at once; during recovery it waits for
        // onReceiverOpened. The timeout is armed in both cases as a fallback.
        if (!recovering) {
            LogUtil.logError(YIKE_PLAYBACK_TAG, "loading onSeekCompleted showMainView");
            mainView.showMainView();
        }
        startSeekTimeout();
    }

    @Override
    public void onTimeChanged(final long signalID, final long ts, final int flag) {
        if (PatchProxy.proxy(new Object[]{new Long(signalID), new Long(ts), new Integer(flag)}, this, changeQuickRedirect, false, 42360, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final IndexItem item = PlaybackIndexManager.getInstance().getIndexMap().get(signalID);

        LogUtil.logError(YIKE_PLAYBACK_TAG, "\n\n  ========================== [  start  ] ========================= \n");
        LogUtil.logError(YIKE_PLAYBACK_TAG, "data signalID [ " + signalID + " ]" + " ts [ " + ts + " ]" + " flag [ " + flag + " ]" + " curPageId [ " + currentPageId + " ]");

        // An unknown ID closes any loading view so it cannot stay up. It returns before
        // currentPageId is updated.
        if (item == null) {
            LogUtil.logError(YIKE_PLAYBACK_TAG, "item is null return ");
            mainView.showMainView();
            return;
        }

        LogUtil.logError(YIKE_PLAYBACK_TAG, "data item [ " + item + " ]");

        // Flag 1 is handled as a seek: queued signals are dropped because they belong before the
        // jump, and the full list is replayed with seek true, which shows loading and pauses the
        // player.
        if (flag == 1) {
            LogUtil.logError(YIKE_PLAYBACK_TAG, "data signalID seek ======= [ " + ts + " ] =======");
            playbackQueue.clearQueue();
            readMultiItems(item.pageId, signalID, ts, true, null);
            PlaybackEventDispatcher.getInstance().dispatchScreenChanged();
        } else {
            // Example: currentPageId "p1" and item.pageId "p2" gives true; an empty item.pageId
            // always gives false.
            boolean changeScreen = !TextUtils.isEmpty(item.pageId) && !item.pageId.equals(currentPageId);
            // Special IDs are dropped only when the page does not change. A special signal that
            // also turns the page is still replayed.
            if (!changeScreen && InteractRangeChecker.isSpecialId(item.signNo)) {
                LogUtil.logError(YIKE_PLAYBACK_TAG, "data 过滤信令 sigNo [ " + item.signNo + " ] ");
                return;
            }
            boolean checkQueue = pptPlugin.getJsBridge().isReady();
            // A signal is handled directly only when the bridge is ready and nothing is queued.
            // Once anything is queued, later signals queue behind it, which keeps them in arrival
            // order.
            if (checkQueue && playbackQueue.isQueueEmpty()) {
                LogUtil.logError(YIKE_PLAYBACK_TAG, "data 正常处理信令");
                if (changeScreen) {
                    LogUtil.logError(YIKE_PLAYBACK_TAG, "翻页了.\n");
                    readMultiItems(item.pageId, signalID, ts, false, null);
                    PlaybackEventDispatcher.getInstance().dispatchScreenChanged();
                } else {
                    LogUtil.logError(YIKE_PLAYBACK_TAG, "没有翻页.\n");
                    readSingleItem(item.pageId, signalID, ts, false, null);
                }
            } else {
                logQueueState(checkQueue);
                // The page-change decision is stored with the queued signal because currentPageId
                // moves on before the queue runs.
                playbackQueue.enqueue(signalID, item.pageId, ts, changeScreen);
            }
        }
        // Updated for seeks and queued signals as well, so page changes are measured against the
        // last signal seen, not the last one shown. An empty page ID also overwrites it, so the
        // next non-empty page counts as a change.
        currentPageId = item.pageId;
    }

    private void logQueueState(boolean checkQueueFull) {
        // Only logs. True means the bridge is ready but the queue is not empty; false means the
        // bridge is not ready, and the message then depends on whether the queue is empty.
        if (PatchProxy.proxy(new Object[]{new Byte(checkQueueFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42361, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (checkQueueFull) {
            LogUtil.logError(YIKE_PLAYBACK_TAG, "队列处理：【 fe处于恢复中，添加到队列 】 ");
        } else {
            if (playbackQueue.isQueueEmpty()) {
                LogUtil.logError(YIKE_PLAYBACK_TAG, "队列处理：【 ======  开始添加到队列  ====== 】");
            } else {
                LogUtil.logError(YIKE_PLAYBACK_TAG, "队列处理：【 消息队列不为空，添加到队列 】 ");
            }
        }
    }

    // Hides the loading view and resumes playback if it is still showing after 9 seconds.
    private void startSeekTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (uiHandler == null) return;
        // Clearing every pending callback means repeated onPrepared calls restart one 9000 ms
        // timer instead of stacking several.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42371, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Acts only if loading is still showing after 9000 ms; the null check covers a
                // presenter already released.
                if (mainView != null && mainView.getCurrentViewType() == ViewType.LOADING_BACKGROUND_VIEW) {
                    mainView.showMainView();
                    PlaybackVideoPlayer player = PlaybackVideoPlayer.getInstance();
                    if (player.isPaused()) {
                        player.resume();
                    }
                    LogUtil.logError(YIKE_PLAYBACK_TAG, "onSeekCompleted but timeout , so hide loading bar");
                }
            }
        }, 9000);
    }

    /**
     * Loads one signal asynchronously and dispatches it through handleSignalItem. The optional
     * callback then receives the same item. If the load yields null, nothing is dispatched and the
     * callback is skipped, but the end marker is still logged.
     */
    public void readSingleItem(final String pageId, final long signalID, final long ts, final boolean seek, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{pageId, new Long(signalID), new Long(ts), new Byte(seek ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 42363, new Class[]{String.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        SignalReader.loadSignal(signalID, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42373, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSignalItem((SignalItem) obj);
            }

            public void onSignalItem(SignalItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 42372, new Class[]{SignalItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (item != null) {
                    handleSignalItem(item);
                    LogUtil.logError(YIKE_PLAYBACK_TAG, "readSingleItem" +
                            "signalID [ " + signalID + " ]" +
                            " ts [ " + ts + " ]" +
                            " isSeek [ " + seek + " ]" +
                            " data [ " + item + " ]" +
                            " pageId [ " + pageId + " ]");
                    if (callback != null) {
                        callback.callback(item);
                    }
                }
                LogUtil.logError(YIKE_PLAYBACK_TAG, "\n  ========================== [  end  ] ========================= \n\n\n");
            }
        });
    }

    /**
     * Sets recovering before loading, so an onPrepared that arrives meanwhile leaves the loading
     * view up. It starts bridge recovery, then passes the loaded list with the seek flag to
     * pptPlugin.onSignal. An empty or null list reaches neither the plugin nor the callback, and
     * recovering stays true until the next onPlayerReady.
     */
    public void readMultiItems(final String pageId, final long signalID, final long ts, final boolean seek, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{pageId, new Long(signalID), new Long(ts), new Byte(seek ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 42364, new Class[]{String.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        recovering = true;

        // Only a seek shows loading and pauses; a page change replays the list while playback
        // continues.
        if (seek) {
            this.mainView.showView(ViewType.LOADING_BACKGROUND_VIEW);
            PlaybackVideoPlayer.getInstance().pause();
        }

        SignalReceiver receiver = pptPlugin.getJsBridge();
        if(receiver != null){
            receiver.beginRecovery();
        }

        SignalReader.loadSignalList(signalID, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42375, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loader must deliver an ArrayList of SignalItem; any other type fails this
                // cast.
                onItems((ArrayList<SignalItem>) obj);
            }

            public void onItems(ArrayList<SignalItem> items) {
                if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 42374, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (items != null && !items.isEmpty()) {
                    LogUtil.logError(YIKE_PLAYBACK_TAG, "readMultiItem" +
                            "signalID [ " + signalID + " ]" +
                            " ts [ " + ts + " ]" +
                            " isSeek [ " + seek + " ]" +
                            " size [ " + items.size() + " ] " +
                            " pageId [ " + pageId + " ]");
                    // The plugin is null after release, so a list that arrives late is dropped.
                    if (pptPlugin != null) {
                        pptPlugin.onSignal(seek, pageId, items);
                    }
                    if (callback != null) {
                        callback.callback(items);
                    }
                }
                LogUtil.logError(YIKE_PLAYBACK_TAG, "\n  ========================== [  end  ] ========================= \n\n\n");
            }
        });
    }

    public void handleSignalItem(SignalItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 42366, new Class[]{SignalItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        // item.data must be non-null here; only signals that isFilteredSignal does not match are
        // sent to the message dispatcher.
        if (!isFilteredSignal(item.data.sig_no)) {
            MessageDispatcher.getInstance().dispatchSignal(item);
        }
    }

    private boolean isFilteredSignal(long sigNo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(sigNo)}, this, changeQuickRedirect, false, 42367, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The long signal number is narrowed to int for the range check, while the special-ID
        // check uses the full value.
        boolean highCode = InteractRangeChecker.isHighRangeCode((int) sigNo);
        boolean specialId = InteractRangeChecker.isSpecialId(sigNo);
        if (highCode || specialId) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters from player events, drops the plugin and view references and cancels the seek
     * timeout. The presenter cannot be used again afterwards, because mainView is null.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlaybackEventDispatcher.getInstance().removeListener(this);
        if (pptPlugin != null) {
            pptPlugin = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        mainView = null;
    }
}
