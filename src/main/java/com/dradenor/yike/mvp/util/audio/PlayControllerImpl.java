/*
 * Maps play requests by part number, by latest path, or by URL or asset onto the shared
 * MediaPlayerManager, always passing the one PlayListenerList this controller owns. OralConfig
 * supplies the file paths. Each play method logs and swallows a failure from play() and then still
 * sends onStart.
 */
package com.dradenor.yike.mvp.util.audio;

import static com.dradenor.yike.mvp.util.oral.OralLog.logger;

import android.text.TextUtils;

import com.dradenor.yike.mvp.util.oral.OralConfig;

public class PlayControllerImpl implements PlayController {

    /**
     * Set to null by release(); after that, setListener does nothing and the play methods pass
     * null, so no events are delivered.
     */
    private PlayListenerList listenerList;
    private OralConfig player;

    public PlayControllerImpl(OralConfig player) {
        this.player = player;
        listenerList = new PlayListenerList();
    }

    @Override
    public void setListener(PlayListener listener) {
        // The list holds one listener: adding this one sends onPause to the previous listener and
        // drops it.
        if (listenerList != null) {
            listenerList.addListener(listener);
        }
    }

    /**
     * 播放本地文件
     */
    @Override
    public void playLocal(int num) {
        // num picks the file through OralConfig.buildPartPath.
        String path = player.buildPartPath(num);
        logger.e("oral_play", " 开始播放, " + "path" + " [ " + path + " ] localRecordId [ " + num + " ] ");
        try {
            MediaPlayerManager.getInstance()
                    .play(false, path, listenerList);
        } catch (Exception e) {
            logger.e("oral_play", " 播放文件失败, " + "path" + " [ " + path + " ] error [ " + e.getMessage() + " ]");
            e.printStackTrace();
        }
        if (listenerList != null) {
            // Reached even when play() threw, so onStart does not mean playback began.
            listenerList.notifyStart(path);
        }
    }

    /**
     * 播放最近文件 若存在则播放 若不存在则只打日志
     */
    @Override
    public void playRecent() {
        final String path = player.getLatelyPath();
        // A null or empty path only logs; listeners get no onStart.
        final boolean has = !TextUtils.isEmpty(path);
        if (has) {
            logger.e("oral_play", " 播放最近文件, 文件存在 " + "path" + " [ " + path + " ] " + "开始播放");
            try {
                MediaPlayerManager.getInstance()
                        .play(false, path, listenerList);
            } catch (Exception e) {
                logger.e("oral_play", " 播放最近文件失败, " + "path" + " [ " + path + " ]" + " error [ " + e.getMessage() + " ]");
                e.printStackTrace();
            }
            if (listenerList != null) {
                listenerList.notifyStart(path);
            }
        } else {
            logger.e("oral_play", " 播放最近文件, " + "文件不存在");
        }
    }


    @Override
    public void playUrl(boolean assets, String path) {
        logger.e("oral_play", " 播放在线地址, " + "url" + " [ " + path + " ]");
        try {
            MediaPlayerManager.getInstance()
                    .play(assets, path, listenerList);
        } catch (Exception e) {
            logger.e("oral_play", " 播放在线地址失败, " + "url" + " [ " + path + " ]" + " error [ " + e.getMessage() + " ]");
            e.printStackTrace();
        }
        if (listenerList != null) {
            listenerList.notifyStart(path);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Read before pausing; it is null if completion or an error has already released the
        // player.
        String path = MediaPlayerManager.getInstance().getCurrentPath();
        logger.e("oral_play", " 停止播放, " + "path" + " [ " + path + " ]");
        // Pauses rather than releasing, so the clip stays loaded; listeners still get onStop,
        // which PlayListenerAdapter routes to onCompleted.
        MediaPlayerManager.getInstance().pause();
        if (listenerList != null) {
            listenerList.notifyStop(path);
        }
    }


    @Override
    public void release() {
        logger.e("oral_play", " 播放音频资源释放");
        try {
            // Catching Throwable makes sure the list is still cleared if releasing the player
            // fails.
            MediaPlayerManager.getInstance().release();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (listenerList != null) {
            listenerList.clear();
            // From here on, no call on this controller reaches any listener.
            listenerList = null;
        }
    }


}
