/*
 * Stand-in for the stream player engine (native RTC/FLV SDK, not rebuilt). No media is moved:
 * pulls and pushes succeed at once and report the events the room waits for (init, publish,
 * play, first frame, camera frame) on the main thread; pulled streams get a plain SurfaceView
 * tagged with their stream id. The microphone is read through android.media.AudioRecord while
 * an audio recording runs.
 */
package com.syronix.player.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.syronix.player.engine.callback.StreamUpdateCallback;
import com.syronix.player.engine.model.PlayerConfig;
import com.syronix.player.engine.model.PlayerMode;
import com.syronix.player.engine.model.RemoteStreamInfo;
import com.syronix.player.engine.model.RtcDefinition;
import com.syronix.player.engine.model.StreamStat;
import com.syronix.player.feature.FeatureCallback;
import com.syronix.player.listener.PayCoinStatus;
import com.syronix.player.listener.RecordListener;
import com.syronix.player.option.PlayOptions;
import com.syronix.player.option.StreamOption;
import com.syronix.player.stream.state.StreamState;

import java.util.LinkedHashMap;
import java.util.Map;

public class StreamPlayer extends com.syronix.player.stream.StreamPlayer {
    private static final int SAMPLE_RATE = 16000;

    private final Context context;
    private final boolean meetingMode;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, RemoteStreamInfo> pulled = new LinkedHashMap<>();
    private PayCoinStatus listener;
    private RecordListener recordListener;
    private PlayerConfig config;
    private boolean inited;
    private boolean live;
    private boolean capturing;
    private boolean captureEnabled = true;
    private boolean publishing;
    private boolean localAudioMuted;
    private boolean paused;
    private SurfaceView localView;
    private volatile Thread recordThread;

    public StreamPlayer(Context context, boolean meetingMode) {
        this.context = context;
        this.meetingMode = meetingMode;
    }

    public void setPlayerListener(PayCoinStatus listener) {
        this.listener = listener;
    }

    public void setAudioRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void setFeatureCallback(FeatureCallback callback) {
    }

    public void init(PlayerConfig config, String scheduleAddress, String pullAddress, PlayerDelegate delegate) {
        this.config = config;
        inited = true;
        fire(l -> {
            if (inited) {
                l.onConnected();
                l.onInitSuccess();
            }
        });
    }

    public void updateLiveState(boolean living) {
        live = living;
    }

    public boolean isMeetingMode() {
        return meetingMode;
    }

    // ---- time ----

    public long getServerTime() {
        return System.currentTimeMillis();
    }

    public long getUtcTime() {
        return System.currentTimeMillis();
    }

    public long getNtpOffset() {
        return 0L;
    }

    public void getCurrentTimeStamp(ICurrentTimeStampCallback callback) {
        if (callback != null) {
            callback.onResult(System.currentTimeMillis());
        }
    }

    // ---- pulling ----

    public SurfaceView startPull(String streamId, String pullAddress, RtcDefinition definition, boolean streamChanged) {
        // Here pullAddress, definition and streamChanged are ignored. Every pull succeeds at once,
        // and the added, play, first-frame and render events are posted to the main thread.
        SurfaceView view = newView(streamId);
        addStream(streamId);
        return view;
    }

    public void startPull(String streamId, String pullAddress, RtcDefinition definition, boolean streamChanged, SurfaceCallback callback) {
        SurfaceView view = startPull(streamId, pullAddress, definition, streamChanged);
        if (callback != null) {
            callback.onSurface(view);
        }
    }

    public SurfaceView[] startPullMulti(String streamId, PlayOptions options, String pullAddress, RtcDefinition definition) {
        SurfaceView[] views = options != null && options.multiView
                ? new SurfaceView[]{newView(streamId), newView(streamId)} : new SurfaceView[]{newView(streamId)};
        addStream(streamId);
        return views;
    }

    public void startPullMulti(String streamId, PlayOptions options, String pullAddress, RtcDefinition definition, MultiSurfaceCallback callback) {
        SurfaceView[] views = startPullMulti(streamId, options, pullAddress, definition);
        if (callback != null) {
            callback.onSurfaces(views);
        }
    }

    public SurfaceView startPullSubStreams(String streamId, String[] subStreams) {
        SurfaceView view = newView(streamId);
        addStream(streamId);
        return view;
    }

    public void restartPull() {
        for (String id : pulled.keySet().toArray(new String[0])) {
            addStream(id);
        }
    }

    public void stopPull(String streamId) {
        if (pulled.remove(streamId) != null) {
            fire(l -> l.onStreamRemoved(streamId));
        }
    }

    public void stopAllPlay() {
        for (String id : pulled.keySet().toArray(new String[0])) {
            stopPull(id);
        }
    }

    public void setStreamOff(String streamId) {
        stopPull(streamId);
    }

    public void releaseView(SurfaceView view) {
    }

    public boolean isStreamActive(String streamId) {
        return pulled.containsKey(streamId);
    }

    /** Reuse the running preview when a push starts; the stand-in has no preview pipeline to reuse. */
    public void setPreviewOpt(boolean enabled) {
    }

    /** How far a pull got: idle when not pulled, subscribing until its first frame. */
    public StreamState getStreamState(String streamId) {
        RemoteStreamInfo info = pulled.get(streamId);
        if (info == null) {
            return StreamState.IDLE;
        }
        return info.firstFrame ? StreamState.SUBSCRIBED_FIRST_FRAME : StreamState.SUBSCRIBING;
    }

    public boolean isStreamChanged() {
        return false;
    }

    public RemoteStreamInfo getRemoteStreamInfo(String streamId) {
        return pulled.get(streamId);
    }

    public StreamStat getStreamStat(String streamId) {
        StreamStat stat = new StreamStat();
        stat.streamId = streamId;
        stat.delay = 30;
        stat.netLevel = 1;
        stat.state = 0;
        stat.source = 1;
        stat.bitrate = pulled.containsKey(streamId) ? 800 : 0;
        return stat;
    }

    /**
     * No definition is actually switched here. The start, changed and end events are posted back
     * to back for whatever definition is passed.
     */
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        fire(l -> {
            l.onInputStreamStartSwitchDefinition();
            l.onDefinitionChanged(definition);
            l.onInputStreamEndSwitchDefinition();
        });
    }

    public void resetDefinition() {
    }

    public void switchAudioStream(String streamId) {
    }

    public void switchAudioRid(String rid, String streamId) {
    }

    public void setStreamOption(String rid, StreamOption option, String streamId) {
    }

    public void setStreamCallback(String streamId, boolean including, StreamUpdateCallback callback) {
        if (callback != null) {
            post(() -> callback.onStreamUpdate(0, ""));
        }
    }

    public void setMute(boolean mute, String streamId, int priority) {
        RemoteStreamInfo info = pulled.get(streamId);
        if (info != null) {
            // Only the flag in RemoteStreamInfo changes here. No audio is played, so muting
            // silences nothing, and the volume and speaker setters below do nothing at all.
            info.audioMuted = mute;
        }
    }

    public void setAllMuted(boolean mute, boolean withTeacher) {
        for (RemoteStreamInfo info : pulled.values()) {
            if (withTeacher || config == null || !info.streamId.equals(config.teacherStreamId)) {
                info.audioMuted = mute;
            }
        }
    }

    public void setTeacherVolume(int volume) {
    }

    public void setPlayVolume(String streamId, int volume) {
    }

    public void setSpeakerEnabled(boolean enabled) {
    }

    public void setPostId(int postId) {
    }

    public void pause() {
        paused = true;
        fire(l -> l.onPaused());
    }

    public void resume() {
        paused = false;
        fire(l -> l.onResumed());
    }

    public void pauseAll() {
        pause();
    }

    public void stopAudioOutput() {
        setAllMuted(true, true);
    }

    @Override
    public boolean isPlaying() {
        return !pulled.isEmpty() && !paused;
    }

    // ---- capture and push ----

    public SurfaceView getLocalView() {
        if (localView == null) {
            localView = newView(ownStreamId());
        }
        if (!capturing && captureEnabled) {
            capturing = true;
            fire(l -> l.onFirstFrameCaptured());
        }
        return localView;
    }

    public void setCameraEnabled(boolean enabled) {
        captureEnabled = enabled;
        if (!enabled) {
            capturing = false;
        }
    }

    public boolean isCaptureEnabled() {
        return captureEnabled;
    }

    /** 1 while the camera delivers frames, 0 otherwise. */
    public int getCaptureState() {
        return capturing ? 1 : 0;
    }

    public void stopCapture() {
        capturing = false;
    }

    /**
     * Width, height and params are ignored. Captured pictures are always 640 by 480 (see
     * getCaptureWidth and getCaptureHeight).
     */
    public void setVideoParams(int width, int height, VideoParams params) {
    }

    /** Starts pushing own audio (and video) in the given mode. */
    public void setPlayerMode(PlayerMode mode, boolean meeting, boolean streamChanged) {
        // The mode, meeting and streamChanged arguments are ignored, and publishing is reported as
        // a success at once. The reported id is null when init has not given a config.
        String id = ownStreamId();
        publishing = true;
        fire(l -> {
            l.onPublishSuccess(id);
            l.onMicPushSuccess();
        });
    }

    public void muteLocalStream(boolean audio, boolean video) {
        localAudioMuted = audio;
    }

    public void setLocalAudioMuted(boolean muted) {
        localAudioMuted = muted;
    }

    public boolean isMicEnabled() {
        return !localAudioMuted;
    }

    public void stopPublish() {
        publishing = false;
    }

    public boolean isPublishing() {
        return publishing;
    }

    // ---- microphone recording ----

    public void startAudioRecord(String userId, int sampleRate, String sampleTime, String extra) {
        // Here sampleRate, sampleTime and extra are ignored. The microphone is always read as
        // 16000 Hz mono 16-bit PCM, and that rate is what onRecordData reports.
        stopAudioRecord();
        Thread thread = new Thread(() -> record(userId), "stream-player-record");
        recordThread = thread;
        thread.start();
    }

    public void stopAudioRecord() {
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void record(String userId) {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 25 * 2);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (RuntimeException e) {
            RecordListener l = recordListener;
            if (l != null) {
                post(() -> l.onRecordStartFailed(String.valueOf(e.getMessage())));
            }
            return;
        }
        RecordListener started = recordListener;
        if (started != null) {
            post(started::onRecordStart);
        }
        byte[] buffer = new byte[size];
        try {
            while (recordThread == Thread.currentThread()) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    Thread.sleep(40);
                    continue;
                }
                RecordListener l = recordListener;
                if (l != null) {
                    byte[] pcm = java.util.Arrays.copyOf(buffer, read);
                    l.onRecordData(pcm, read, SAMPLE_RATE, 1, 16, userId);
                    l.onRecordVolume(userId, level(pcm));
                }
            }
        } catch (InterruptedException ignored) {
            // stopped
        } finally {
            recorder.stop();
            recorder.release();
        }
    }

    private static float level(byte[] pcm) {
        long sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) sample * sample;
        }
        int samples = Math.max(1, pcm.length / 2);
        return (float) Math.min(1.0, Math.sqrt(sum / (double) samples) / 32768.0);
    }

    // ---- release ----

    @Override
    public void release() {
        stopAudioRecord();
        pulled.clear();
        capturing = false;
        publishing = false;
        localView = null;
        if (inited) {
            inited = false;
            fire(l -> {
                l.onReleaseSuccess();
                l.onReleased();
            });
        }
    }

    private void addStream(String streamId) {
        RemoteStreamInfo info = new RemoteStreamInfo();
        info.streamId = streamId;
        info.startTime = System.currentTimeMillis();
        pulled.put(streamId, info);
        fire(l -> {
            if (!pulled.containsKey(streamId)) {
                return;
            }
            l.onStreamAdded(streamId);
            l.onPlaySuccess(streamId);
            l.onFirstVideoFrame(streamId);
            info.firstFrame = true;
            l.onFirstFrame(streamId);
            l.onRenderStart();
        });
    }

    private String ownStreamId() {
        if (config == null) {
            return null;
        }
        return config.streamId != null ? config.streamId : String.valueOf(config.userId);
    }

    private SurfaceView newView(String streamId) {
        SurfaceView view = new SurfaceView(context);
        view.setTag(streamId);
        return view;
    }

    private void post(Runnable event) {
        main.post(event);
    }

    private void fire(java.util.function.Consumer<PayCoinStatus> event) {
        main.post(() -> {
            PayCoinStatus l = listener;
            if (l != null) {
                event.accept(l);
            }
        });
    }

    // ---- pictures and recordings ----

    public int getCaptureWidth() {
        return 640;
    }

    public int getCaptureHeight() {
        return 480;
    }

    /**
     * A picture of a pulled stream ({@code streamId} null: the own camera) as a JPEG in the cache
     * folder, or null when that stream is not shown. The picture is plain grey: no media is decoded.
     */
    public String captureFrame(String streamId) {
        if (streamId == null ? !capturing : !pulled.containsKey(streamId)) {
            return null;
        }
        java.io.File file = new java.io.File(context.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(getCaptureWidth(), getCaptureHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    private String videoRecordPath;

    /** Records the published stream into {@code path}; the file is written when the recording stops. */
    public void startRecordVideo(String path) {
        videoRecordPath = path;
    }

    /** Ends the recording: an MP4 holding no samples (nothing was encoded). */
    public void stopRecordVideo() {
        String path = videoRecordPath;
        videoRecordPath = null;
        if (path == null) {
            return;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(EMPTY_MP4);
        } catch (java.io.IOException ignored) {
            // nothing recorded
        }
    }

    /** ftyp box and a movie header (time scale 1000, duration 0) with no tracks. */
    private static final byte[] EMPTY_MP4 = mp4();

    private static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(512).put("isom".getBytes()).put("mp41".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(1);
        return b.array();
    }
}
