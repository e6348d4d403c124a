package com.dradenor.yike.mvp.util.video.recorder;

/**
 * 录制状态监听
 *
 */
public interface RecordStateListener {
    /**
     * @param state -1 camera open failed <br>
     *              -2 init recorder failed <br>
     *              1 record start  <br>
     *              2 first frame callback <br>
     *              3 record finished
     *
     */
    void onStateChanged(int state);
}
