package com.syronix.airclass.live.progresstrack;

import android.content.Context;

import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks how a recorded or AI lesson is watched: the positions played, how many seconds were
 * actually watched (forward play only, seeks excluded), jumps with their reason, and whether the
 * end was reached. Each track is kept under its key in the key-value store and written to the
 * playback Arc log when it stops.
 */
public final class ProgressTrackManager {
    private static final ProgressTrackManager INSTANCE = new ProgressTrackManager();
    private static final String ARC_TYPE = "playback";
    private static final int MAX_STEP_SECONDS = 5;

    private String key;
    private long roomId;
    private long lessonId;
    private long courseId;
    private int duration;
    private int lastPosition = -1;
    private int maxPosition;
    private int watchedSeconds;
    private boolean seeking;
    private boolean finished;
    private int points;

    private ProgressTrackManager() {
    }

    public static ProgressTrackManager getInstance() {
        return INSTANCE;
    }

    public static ProgressTrackManager instance() {
        return INSTANCE;
    }

    /** Starts (or resumes, when the key was tracked before) the track of one lesson. */
    public synchronized void start(Context context, String trackKey, long roomId, long lessonId, long courseId) {
        this.key = trackKey;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.courseId = courseId;
        duration = 0;
        lastPosition = -1;
        maxPosition = 0;
        watchedSeconds = 0;
        seeking = false;
        finished = false;
        points = 0;
        String saved = KeyValueStore.getString(storeKey(trackKey));
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                maxPosition = json.optInt("maxPosition");
                watchedSeconds = json.optInt("watched");
                finished = json.optBoolean("finished");
            } catch (JSONException ignored) {
                // a damaged record starts over
            }
        }
    }

    public void startTrack(Context context, String trackKey, long roomId, long lessonId, long courseId) {
        start(context, trackKey, roomId, lessonId, courseId);
    }

    /** Stops the track: saves it and writes it to the log. */
    public synchronized void stop(Context context, String trackKey) {
        if (key == null || !key.equals(trackKey)) {
            return;
        }
        String summary = summary().toString();
        KeyValueStore.putString(storeKey(key), summary);
        Arc.writeLogWithEvent(ARC_TYPE, 2, "progressTrack", summary, "stop", "ProgressTrackManager", "");
        key = null;
    }

    public void stopTrack(Context context, String trackKey) {
        stop(context, trackKey);
    }

    public synchronized void setDuration(int seconds) {
        duration = seconds;
    }

    /** The player is at this position (seconds). */
    public synchronized void reportProgress(int position) {
        if (key == null) {
            return;
        }
        if (lastPosition >= 0 && !seeking) {
            int step = position - lastPosition;
            if (step > 0 && step <= MAX_STEP_SECONDS) {
                watchedSeconds += step;
            }
        }
        lastPosition = position;
        maxPosition = Math.max(maxPosition, position);
        if (duration > 0 && position >= duration) {
            finished = true;
        }
    }

    public void report(int position) {
        reportProgress(position);
    }

    /** Position and duration (seconds). */
    public synchronized void updateProgress(int position, int totalSeconds) {
        if (totalSeconds > 0) {
            duration = totalSeconds;
        }
        reportProgress(position);
    }

    public void report(int position, int totalSeconds) {
        updateProgress(position, totalSeconds);
    }

    /** A point of the track: the play moved (or ended) from one position to another, and why. */
    public synchronized void recordPoint(int from, int to, String reason) {
        if (key == null) {
            return;
        }
        points++;
        Arc.writeLogWithEvent(ARC_TYPE, 2, "progressPoint", "from=" + from + " to=" + to + " reason=" + reason,
                "recordPoint", "ProgressTrackManager", key);
        lastPosition = to;
        maxPosition = Math.max(maxPosition, to);
    }

    public void recordProgress(int from, int to, String reason) {
        recordPoint(from, to, reason);
    }

    public void trackProgress(int from, int to, String reason) {
        recordPoint(from, to, reason);
    }

    public void report(int from, int to, String reason) {
        recordPoint(from, to, reason);
    }

    public void jumpTo(int from, int to, String reason) {
        recordPoint(from, to, reason);
    }

    public synchronized void markSeekStart() {
        seeking = true;
    }

    /** The seek ended at this position; watching counts again from there. */
    public synchronized void markSeekEnd(int position) {
        seeking = false;
        lastPosition = position;
        maxPosition = Math.max(maxPosition, position);
    }

    /** A seek by gesture: counted as a point at the current position. */
    public void trackSeek() {
        recordPoint(lastPosition, lastPosition, "seek");
    }

    public synchronized void markFinished() {
        finished = true;
    }

    private JSONObject summary() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key).put("roomId", roomId).put("lessonId", lessonId).put("courseId", courseId)
                    .put("duration", duration).put("maxPosition", maxPosition).put("watched", watchedSeconds)
                    .put("finished", finished).put("points", points);
        } catch (JSONException ignored) {
            // values are plain numbers and strings
        }
        return json;
    }

    private static String storeKey(String trackKey) {
        return "progress_track_" + trackKey;
    }
}
