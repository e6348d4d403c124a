package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The room page's voice danmu channel: a danmu the student sends (messageData) is the same stream
 * the danmu player follows (danmuData), so the student's own danmu flies in the room too.
 */
public class VoiceDanmuLiveModel extends ViewModel {
    public final MutableLiveData<DanmuMessage> danmuData = new MutableLiveData<>();
    public final MutableLiveData<DanmuMessage> messageData = danmuData;

    public static VoiceDanmuLiveModel obtain(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(VoiceDanmuLiveModel.class);
    }

    public static VoiceDanmuLiveModel get(FragmentActivity activity) {
        return obtain(activity);
    }
}
