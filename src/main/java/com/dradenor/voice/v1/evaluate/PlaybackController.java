/*
 * Drives one lazily created MediaPlayer for a single network URL or local file at a time, and
 * mirrors its progress onto an optional SeekBar and ProgressListener on a 0–1000 scale. playUrl
 * resets the player and prepares it asynchronously. onPrepared either starts playback, or, when
 * positions holds an entry for the URL, seeks first and lets seek completion start playback. A
 * Handler message with what 1 acts as a ticker that calls updateProgress every updateInterval
 * milliseconds while playing. Seek-bar drags pause the ticker, then either seek at once (if
 * prepared) or park the progress in pendingSeek, and ticking resumes on release.
 */
package com.dradenor.voice.v1.evaluate;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateStatUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlaybackController {
    Map<String, Integer> positions = new HashMap();
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    /**
     * Set by onPrepared and cleared by playUrl and on error; progressToPosition and drag seeking
     * depend on it.
     */
    boolean isPrepared;
    /**
     * True from touch start to touch stop on the seek bar, so the ticker neither reschedules nor
     * overwrites the thumb.
     */
    boolean userSeeking;
    /**
     * Last buffering percentage (0–100) reported by the player.
     */
    int bufferPercent;
    private Context context;
    String currentUrl;
    ProgressListener progressListener;
    /**
     * Ticker period in milliseconds.
     */
    int updateInterval = 500;
    /**
     * Set by stopPlayback, so a prepare that finishes afterwards does not start playback.
     */
    boolean isStopped;
    /**
     * Duration captured at prepare time; updateProgress and completion compare the player's
     * duration against it to detect a changed source.
     */
    int duration;
    /**
     * Seek-bar progress (0–1000) requested before the player was prepared, or -1 when nothing is
     * pending.
     */
    int pendingSeek = -1;
    /**
     * Message 1 is the progress ticker. Each tick updates the UI and reschedules itself only while
     * playing and not dragging, so the chain ends on its own once playback pauses or finishes.
     */
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // When the PatchProxy dispatch reports the call as supported, the redirected
            // implementation has already run and the local body is skipped; most methods here open
            // with the same guard.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 35271, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == 1) {
                PlaybackController.this.updateProgress();
                if (!PlaybackController.this.userSeeking && PlaybackController.this.mediaPlayer != null && PlaybackController.this.mediaPlayer.isPlaying()) {
                    Message newMsg = obtainMessage(1);
                    sendMessageDelayed(newMsg, (long) PlaybackController.this.updateInterval);
                }

            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 35272, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            PlaybackController.this.userSeeking = true;
            // Stop ticking so updateProgress does not move the thumb under the user's finger.
            PlaybackController.this.handler.removeMessages(1);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35273, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Only user drags seek, and the 0–1000 progress is mapped to milliseconds. Before
            // preparation the drag is kept for onPrepared or startPlayback. Programmatic changes,
            // including those made by updateProgress, discard any pending seek.
            if (fromUser && PlaybackController.this.mediaPlayer != null) {
                if (PlaybackController.this.isPrepared) {
                    PlaybackController.this.mediaPlayer.seekTo(PlaybackController.this.progressToPosition(progress));
                } else {
                    PlaybackController.this.pendingSeek = progress;
                }
            } else {
                PlaybackController.this.pendingSeek = -1;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 35274, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            PlaybackController.this.userSeeking = false;
            PlaybackController.this.updateProgress();
            // Resume ticking at once; the handler keeps rescheduling only if the player is still
            // playing.
            PlaybackController.this.handler.sendEmptyMessage(1);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 35275, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            // isPrepared is set even after a stop so later seeks can map progress, but playback
            // proceeds only if stopPlayback was not called since playUrl.
            PlaybackController.this.isPrepared = true;
            if (!PlaybackController.this.isStopped) {
                PlaybackController.this.duration = mp.getDuration();
                // A pending drag takes precedence over the stored position. The seek's completion
                // then calls startPlayback, and the ticker restarts from an empty queue.
                if (PlaybackController.this.positions.containsKey(PlaybackController.this.currentUrl)) {
                    int position = 0;
                    if (PlaybackController.this.pendingSeek >= 0) {
                        position = PlaybackController.this.progressToPosition(PlaybackController.this.pendingSeek);
                    } else {
                        position = ((Integer) PlaybackController.this.positions.get(PlaybackController.this.currentUrl)).intValue();
                    }
                    PlaybackController.this.mediaPlayer.seekTo(position);
                    PlaybackController.this.handler.removeMessages(1);
                    PlaybackController.this.handler.sendEmptyMessage(1);
                } else {
                    // No stored entry for this URL, so start from the beginning without seeking.
                    PlaybackController.this.startPlayback();
                }
            }
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            PlaybackController.this.bufferPercent = percent;
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            PlaybackController.this.isPrepared = false;
            // Returning false makes MediaPlayer go on to call the completion listener.
            return false;
        }
    };
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 35276, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            // Every finished seek, whether from onPrepared or from a user drag, starts playback.
            PlaybackController.this.startPlayback();
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 35277, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            PlaybackController.this.handler.removeMessages(1);
            // Dropping the entry makes the next play of this URL start directly. The full bar and
            // the (total, total) report happen only when the duration still matches the one
            // captured at prepare.
            PlaybackController.this.clearPosition(PlaybackController.this.currentUrl);
            if (mp.getDuration() == PlaybackController.this.duration) {
                if (PlaybackController.this.seekBar != null) {
                    PlaybackController.this.seekBar.setProgress(1000);
                }
                if (PlaybackController.this.progressListener != null && PlaybackController.this.mediaPlayer != null) {
                    int total = PlaybackController.this.mediaPlayer.getDuration();
                    PlaybackController.this.progressListener.onProgressChange(total, total);
                }

            }
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps 0–1000 progress to milliseconds, multiplying in long to avoid int overflow; for
     * example, progress 250 on a 200000 ms track gives 50000. Returns 0 before preparation.
     */
    int progressToPosition(int progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 35258, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (!this.isPrepared) {
            return 0;
        } else {
            int position = (int) (((long) this.mediaPlayer.getDuration()) * ((long) progress) / 1000);
            return position;
        }
    }

    public PlaybackController(Context context) {
        this.context = context;
    }

    public void playUrl(String url) {
        String urlNew;
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 35260, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtils.isNetUrl(url)) {
            urlNew = url;
        } else if (!new File(url).exists()) {
            return;
        } else {
            urlNew = "file://" + url;
        }

        try {
            this.currentUrl = urlNew;
            this.isStopped = false;
            this.isPrepared = false;
            resetPlayer();
            Uri source = Uri.parse(urlNew);
            Map<String, String> headers = new HashMap();
            // Asks network sources not to serve cached responses.
            headers.put("Cache-Control", "no-cache");
            this.mediaPlayer.setDataSource(this.context, source, headers);
            this.pendingSeek = -1;
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            AppLog.logException(e);
        } catch (IllegalStateException e) {
            AppLog.logException(e);
            this.mediaPlayer.reset();
        } catch (Exception e) {
            AppLog.logException(e);
            this.mediaPlayer.reset();
        }

    }

    /**
     * Normalizes a local path the way playUrl does before removing it. Clears currentUrl when it
     * matches, so later lookups no longer find this URL. A null url skips the prefixing.
     */
    public void clearPosition(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 35261, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!StringUtils.isNetUrl(url) && url != null && !url.startsWith("file://")) {
            url = "file://" + url;
        }
        this.positions.remove(url);
        if (TextUtils.equals(url, this.currentUrl)) {
            this.currentUrl = "";
        }
    }

    /**
     * Creates the player on first use and wires every listener once. Each call then stops it if
     * playing and resets it to idle, ready for setDataSource.
     */
    private void resetPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.bufferPercent = 0;
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }

        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            // Stream type 3 is the music stream in AudioManager.
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
            this.mediaPlayer.setOnPreparedListener(this.preparedListener);
            this.mediaPlayer.setScreenOnWhilePlaying(false);
            this.mediaPlayer.setOnErrorListener(this.errorListener);
            this.mediaPlayer.setOnCompletionListener(this.completionListener);
            this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
        }

        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }

        this.mediaPlayer.reset();
    }

    public void setProgressListener(PlaybackController.ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Recording 0 for the current URL makes the next prepare of that URL seek to the start before
     * playing.
     */
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.pendingSeek = -1;
        this.handler.removeMessages(1);
        this.isStopped = true;

        try {
            if (!TextUtils.isEmpty(this.currentUrl)) {
                this.positions.put(this.currentUrl, Integer.valueOf(0));
            }
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handler.removeMessages(1);
        if (this.mediaPlayer != null) {
            try {
                // stop can throw when the player was never prepared; that is logged and release
                // still runs.
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                AppLog.logException(e);
            }
            this.mediaPlayer.release();
        }

        // Reports each network URL still in positions, with its stored position, to the stat log.
        if (this.positions != null) {
            Set<String> keySet = this.positions.keySet();
            if (keySet != null) {
                Iterator<String> iterator = keySet.iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (StringUtils.isNetUrl(key)) {
                        VoiceEvaluateStatUtils.sendNlog("RECITE_STOP_PLAY_URL", "url", key, "position", String.valueOf(this.positions.get(key)));
                    }
                }
            }
        }

    }

    /**
     * Applies any pending drag before starting, then clears and restarts the ticker so only one
     * tick chain runs.
     */
    public void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mediaPlayer != null) {
            if (this.pendingSeek >= 0) {
                int position = this.progressToPosition(this.pendingSeek);
                this.mediaPlayer.seekTo(position);
            }
            this.mediaPlayer.start();
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessage(1);
        }

    }

    /**
     * Returns the current position in milliseconds, or 0 while dragging or when not both playing
     * and prepared.
     */
    int updateProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35270, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            int position = 0;
            if (this.mediaPlayer != null && !this.userSeeking && this.mediaPlayer.isPlaying() && this.isPrepared) {
                position = this.mediaPlayer.getCurrentPosition();
                int duration = this.mediaPlayer.getDuration();
                // A duration that differs from the one captured at prepare is treated as a changed
                // source, so the player is reset and its entry dropped.
                if (duration != this.duration) {
                    this.mediaPlayer.reset();
                    this.clearPosition(this.currentUrl);
                } else if (position < duration && duration < 43200000) {
                    if (this.seekBar != null) {
                        if (duration > 0) {
                            // Scales to the 0–1000 bar; for example, 30000 ms into a 120000 ms
                            // track gives 250.
                            this.seekBar.setProgress((int) ((float) (1000L * position) / (float) duration));
                        }

                        // Scales buffering from 0–100 to the 0–1000 bar, so 40% shows as 400.
                        this.seekBar.setSecondaryProgress(this.bufferPercent * 10);
                    }

                    if (this.progressListener != null) {
                        this.progressListener.onProgressChange(duration, position);
                    }
                }
            }

            return position;
        }
    }

    /**
     * Receives duration and position in milliseconds on each tick, and (total, total) at a matched
     * completion.
     */
    public interface ProgressListener {
        void onProgressChange(int duration, int position);
    }
}
