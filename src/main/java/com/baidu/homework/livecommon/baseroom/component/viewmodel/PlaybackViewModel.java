package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The playback page's shared state: whether the video plays, and the student's score as it changes.
 */
public class PlaybackViewModel extends ViewModel {
    private final MutableLiveData<PlaybackState> playbackState = new MutableLiveData<>();
    private final MutableLiveData<ScoreUpdate> scoreData = new MutableLiveData<>();
    private final MutableLiveData<ScoreEvent> scoreLiveData = new MutableLiveData<>();

    /** Whether the video plays. */
    public static class PlaybackState {
        private final boolean playing;

        public PlaybackState(boolean playing) {
            this.playing = playing;
        }

        public boolean isPlaying() {
            return playing;
        }
    }

    /** The student's course score is now {@code score}. */
    public static class ScoreUpdate {
        public final int score;

        public ScoreUpdate(int score) {
            this.score = score;
        }
    }

    /** The student earned {@code score} in an interaction. */
    public static class ScoreEvent {
        public final int score;

        public ScoreEvent(int score) {
            this.score = score;
        }
    }

    public static PlaybackViewModel get(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(PlaybackViewModel.class);
    }

    public static PlaybackViewModel of(FragmentActivity activity) {
        return get(activity);
    }

    public MutableLiveData<PlaybackState> getPlaybackState() {
        return playbackState;
    }

    public MutableLiveData<ScoreUpdate> getScoreData() {
        return scoreData;
    }

    public MutableLiveData<ScoreEvent> getScoreLiveData() {
        return scoreLiveData;
    }
}
