package com.syronix.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * State of the student's own video recording in one room activity: recording, full screen, the
 * own video's visibility, the restore of the live view after a recording, and the first frame.
 */
public class RecordVideoViewModel extends ViewModel {
    private final MutableLiveData<Boolean> recording = new MutableLiveData<>();
    private final MutableLiveData<Boolean> fullScreen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> ownVideoVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> restoreLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> firstFrame = new MutableLiveData<>();

    public static RecordVideoViewModel of(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(RecordVideoViewModel.class);
    }

    public static RecordVideoViewModel get(ViewModelStoreOwner owner) {
        return of(owner);
    }

    public static RecordVideoViewModel getInstance(ViewModelStoreOwner owner) {
        return of(owner);
    }

    public MutableLiveData<Boolean> getRecordingLiveData() {
        return recording;
    }

    public MutableLiveData<Boolean> getRecordingState() {
        return recording;
    }

    public MutableLiveData<Boolean> getRecordState() {
        return recording;
    }

    public MutableLiveData<Boolean> getFullScreenLiveData() {
        return fullScreen;
    }

    public MutableLiveData<Boolean> getFullScreenData() {
        return fullScreen;
    }

    public MutableLiveData<Boolean> getOwnVideoVisibleData() {
        return ownVideoVisible;
    }

    /** Posted when the live view (and the own video's surface) should come back after a recording. */
    public MutableLiveData<Boolean> getRestoreLive() {
        return restoreLive;
    }

    public MutableLiveData<Boolean> getSurfaceRestoreData() {
        return restoreLive;
    }

    public MutableLiveData<Boolean> getFirstFrameData() {
        return firstFrame;
    }
}
