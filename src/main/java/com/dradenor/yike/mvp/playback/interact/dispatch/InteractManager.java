/*
 * Shows and closes the interactive items of a recorded lesson as playback moves, keeping one
 * interaction item and, separately, one camera-fullscreen item open at a time. The constructor
 * subscribes to PlaybackEventDispatcher and copies the item lists from PlaybackIndexManager once,
 * so later changes to the index are not seen. Each onProgress tick looks up the item whose time
 * window holds the position and opens or closes items, mostly by sending their start or end signal
 * through MessageDispatcher. onStart sets a seeking flag that pauses camera handling until
 * onPrepared clears it. unregister must be called to stop receiving events.
 */
package com.dradenor.yike.mvp.playback.interact.dispatch;

import com.baidu.homework.livecommon.voice2.VoiceRecognizer;
import com.syronix.common.logger.Logger;
import com.syronix.design.dialog.SheetDialogFactory;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.dradenor.yike.mvp.hx.audio.AudioCapture;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.playback.interact.InteractItem;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.util.ThrottledLogger;

import java.util.ArrayList;
import java.util.Set;

/**
 * 互动逻辑处理
 **/

public class InteractManager extends NoOpPlaybackListener {

    /**
     * Item treated as open; set by showItem for types 1, 2, 3, 5, 6 and 7 (never 4) and cleared by
     * hideCurrent, so a later tick compares against it by exerciseId instead of reopening it.
     */
    private InteractItem currentItem;

    private ArrayList<InteractItem> showItems;

    /**
     * Camera item currently open; tracked apart from currentItem so both can be open at once.
     */
    private InteractItem cameraItem;

    private ArrayList<InteractItem> cameraItems;

    private static final Logger logger = new Logger("read_file_interact", true);

    public InteractManager() {
        PlaybackEventDispatcher.getInstance().addListener(this);

        showItems = PlaybackIndexManager.getInstance().getInteractItems();
        if (showItems == null) {
            showItems = new ArrayList<>();
        }

        cameraItems = PlaybackIndexManager.getInstance().getCameraFullItems();
        if (cameraItems == null) {
            cameraItems = new ArrayList<>();
        }

        ThrottledLogger.initLogger("read_file_interact");
    }

    /**
     * True from onStart until onPrepared; while true, onProgress leaves camera items alone.
     */
    private boolean seeking = false;

    @Override
    public void onPrepared() {
        logger.e("InteractManager", "onSeekCompleted 开始处理摄像头全屏");
        seeking =  false;
    }

    @Override
    public void onStart() {
        seeking = true;
        // Closing before the jump keeps the old camera item from staying open at the new position;
        // once onPrepared runs, the next tick reopens one if the new time falls in a camera
        // window.
        if (cameraItem != null) {
            logger.e("InteractManager", "onPreSeek seek前关闭摄像头全屏");
            closeItem(cameraItem);
            cameraItem = null;
        }
    }

    @Override
    public void onProgress(int time) {
        super.onProgress(time);

        ThrottledLogger.logThrottled("InteractManager", "time = " + time, 5);

        // The interaction item is switched only when the exerciseId differs, so ticks inside one
        // window do nothing after the first.
        InteractItem findItem = findItemAt(time);
        if (findItem == null) {
            hideCurrent();
        } else {
            if (currentItem == null) {
                showItem(findItem);
            } else {
                if (!currentItem.exerciseId.equals(findItem.exerciseId)) {
                    hideCurrent();
                    showItem(findItem);
                }
            }
        }

        if (!seeking) {
            InteractItem find = findCameraItemAt(time);
            if (find == null) {
                if (cameraItem != null) {
                    logger.e("InteractManager", "当前信令，关闭摄像头全屏");
                    closeItem(cameraItem);
                    cameraItem = null;
                }
            } else {
                // Only null is checked, so moving straight from one camera window into an adjacent
                // one keeps the first item open until a tick finds no camera window.
                if (cameraItem == null) {
                    logger.e("InteractManager", "当前信令，开启摄像头全屏");
                    showItem(find);
                    cameraItem = find;
                }
            }
        }

    }

    private void hideCurrent() {
        ThrottledLogger.logThrottled("InteractManager", "close 当前", 5);
        if (currentItem != null) {
            closeItem(currentItem);
        }
        currentItem = null;
    }

    private void showItem(InteractItem item) {
        logger.e("InteractManager", "show " + item);

        int type = item.type;
        // Types 1, 2, 5 and 6 send the start signal and become current; 3 becomes current
        // silently; 4 sends its signal without becoming current; 7 shows a toast; any other type
        // does nothing.
        switch (type) {
            case 1:
            case 6:
            case 5:
            case 2:
                MessageDispatcher.getInstance().dispatchSignal(item.startSignal);
                currentItem = item;
                break;
            case 3:
                currentItem = item;
                break;
            case 4:
                MessageDispatcher.getInstance().dispatchSignal(item.startSignal);
                break;
            case 7:
                SheetDialogFactory.showToast("回放无法参与语音互动，下次来参加直播吧～");
                currentItem = item;
                break;
        }
    }

    private void closeItem(InteractItem item) {
        logger.e("InteractManager", "close " + item);

        // Types 1, 4, 5 and 6 send the end signal, 2 hides H5 pages, and any other type, including
        // 3 and 7, closes nothing.
        switch (item.type) {
            case 4:
            case 5:
            case 6:
            case 1:
                MessageDispatcher.getInstance().dispatchSignal(item.endSignal);
                break;
            case 2:
                /**
                 * 处理h5 closeSignal
                 */
                int pid = 0;
                // If the end signal cannot be parsed, pid stays 0 and the branch below hides every
                // H5 page instead of one.
                try {
                    pid = H5ParseDataHelper.parseH5Data(item.endSignal.data.data).pid;
                }catch (Exception e) {
                    e.printStackTrace();
                }

                Set<String> stringSet = H5MessageManager.getInstance().getH5Controller().getWebViewMap().keySet();
                for (String key : stringSet) {
                    logger.e("InteractManager", "close以前" + key);
                }
                logger.e("InteractManager", "hide pid" + pid);
                if (pid == 0) {
                    H5MessageManager.getInstance().getH5Controller().hideAll();
                } else {
                    H5MessageManager.getInstance().getH5Controller().hide(pid);
                }

                // Besides hiding the page, pid 112 stops audio capture and the voice recognizer,
                // and pid 17 also sends the end signal.
                if (pid == 112) {
                    AudioCapture.getInstance().stop();
                    VoiceRecognizer.getInstance().cancel();
                }
                if (pid == 17) {
                    MessageDispatcher.getInstance().dispatchSignal(item.endSignal);
                }
                break;
        }
    }

    private InteractItem findItemAt(int time) {
        // Both bounds are inclusive and the first match in list order wins: with windows [10,20]
        // and [20,30], time 20 returns the first.
        for (InteractItem item : showItems) {
            if (time >= item.startTime && time <= item.endTime) {
                return item;
            }
        }
        return null;
    }

    private InteractItem findCameraItemAt(int time) {
        for (InteractItem item : cameraItems) {
            if (time >= item.startTime && time <= item.endTime) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only removes the playback listener; open items are not closed here.
     */
    public void unregister() {
        PlaybackEventDispatcher.getInstance().removeListener(this);
    }
}
