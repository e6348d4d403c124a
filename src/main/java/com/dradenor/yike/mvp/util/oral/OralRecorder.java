/*
 * Serves as the single entry point for oral recording. One shared instance owns an OralConfig and
 * hands it to the recorder session, the playback controller and the uploader, so all three see the
 * same paths and settings. Each public call first consults the patch hook, then the isDisabled
 * guard, and forwards to the matching part; it does nothing when that part has been cleared.
 * release drops the session, the playback controller and the config, and the next getInstance
 * rebuilds whatever is missing, config first since the other parts are built from it. Several
 * methods are alternate names that only forward to the interface methods.
 */
package com.dradenor.yike.mvp.util.oral;

import android.app.Activity;

import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.LiveUploadfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.util.audio.PlayController;
import com.dradenor.yike.mvp.util.audio.PlayControllerImpl;
import com.dradenor.yike.mvp.util.audio.PlayListener;
import com.dradenor.yike.mvp.util.oralrecord.AudioRecorder;
import com.dradenor.yike.mvp.util.oralrecord.OralSession;
import com.dradenor.yike.mvp.util.oralrecord.OralSessionListener;
import com.dradenor.yike.mvp.util.oralrecord.RecordCallback;
import com.dradenor.yike.mvp.util.upload.task.VideoUploader;

import java.io.File;

public class OralRecorder implements PlayController, OralSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with OralConfig as well, which logs under the tag "oral_config" through this field.
     */
    public static final Logger logger = new Logger("oral_record", true);
    private long sessionStartTime = 0;

    private OralSession session;
    private PlayController stateTracker;
    private OralConfig config;
    private VideoUploader uploader;

    /**
     * The JVM initializes this nested class on first use of Holder.instance, so the instance is
     * created lazily and only once, without explicit locking.
     */
    public static class Holder {
        static OralRecorder instance = new OralRecorder();
    }

    private OralRecorder() {
        // All three parts receive this same config object, which is how a path set during
        // recording is seen by playback and upload.
        config = new OralConfig();
        session = new AudioRecorder(config);
        stateTracker = new PlayControllerImpl(config);
        uploader = new VideoUploader(config);
    }

    public static OralRecorder getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50730, new Class[0], OralRecorder.class);
        if (proxy.isSupported) {
            return (OralRecorder) proxy.result;
        }
        OralRecorder instance = Holder.instance;
        // Rebuilding is needed after release, which nulls config, session and stateTracker; the
        // uploader is not cleared by release and is rebuilt here only if null.
        if (instance.config == null) {
            instance.config = new OralConfig();
        }
        if (instance.stateTracker == null) {
            instance.stateTracker = new PlayControllerImpl(instance.config);
        }
        if (instance.session == null) {
            instance.session = new AudioRecorder(instance.config);
        }
        if (instance.uploader == null) {
            instance.uploader = new VideoUploader(instance.config);
        }
        return instance;
    }


    public void setRecordPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false,
                50732, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The path is stored as the config's remote URL, not its record path; after release config
        // is null and the call is ignored until getInstance restores it.
        if (config != null) {
            config.setRemoteUrl(path);
        }
    }

    @Override
    public void playLocal(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false,
                50734, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // isDisabled returns false, so this guard and the ones like it never stop a call.
        if (isDisabled()) {
            return;
        }
        // Null after release; the call then does nothing.
        if (stateTracker != null) {
            stateTracker.playLocal(position);
        }
    }


    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        // This stops playback only; the recording itself is ended through stop(boolean), which
        // goes to the session.
        if (stateTracker != null) {
            stateTracker.stop();
        }
    }

    @Override
    public void playRecent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (stateTracker != null) {
            stateTracker.playRecent();
        }
    }

    @Override
    public void playUrl(boolean isStart, String url) {
        // The boolean is handed to the patch hook boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0), url}, this,
                changeQuickRedirect, false, 50737,
                new Class[]{boolean.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (stateTracker != null) {
            stateTracker.playUrl(isStart, url);
        }
    }

    @Override
    public void start(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50741,
                new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any session in progress is stopped first, with false so it is not reported as stopped,
        // and only then is a new one started.
        stop(false);
        if (isDisabled()) {
            return;
        }
        if (session != null) {
            session.start(activity);
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (session != null) {
            session.resume();
        }

    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (session != null) {
            session.pause();
        }
    }


    @Override
    public void stop(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 50744, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDisabled()) {
            return;
        }
        if (session != null) {
            session.stop(flag);
        }
    }

    @Override
    public String getMediaPath(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this,
                changeQuickRedirect, false, 50745,
                new Class[]{int.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (session != null) {
            // Returns null once the session has been released.
            return session.getMediaPath(index);
        }
        return null;
    }

    /** The audio file of the part recorded at {@code index} (same as {@link #getMediaPath(int)}). */
    public String getSegmentUrl(int index) {
        return getMediaPath(index);
    }

    /** Same as {@link #setListener(PlayListener)}. */
    public void setPlayListener(PlayListener listener) {
        setListener(listener);
    }

    @Override
    public void setListener(PlayListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                50747, new Class[]{PlayListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stateTracker != null) {
            stateTracker.setListener(listener);
        }
    }


    /** Starts a recording for the page of {@code activity}; same as {@link #start(Activity)}. */
    public void attachActivity(Activity activity) {
        start(activity);
    }

    /** Ends the recording; {@code report} true tells the listeners it stopped. Same as {@link #stop(boolean)}. */
    public void setEnabled(boolean report) {
        stop(report);
    }

    /** Adds a listener of the recording; same as {@link #addCallback}. */
    public void setListener(RecordCallback callback) {
        addCallback(callback);
    }

    public void setRecordListener(RecordCallback callback) {
        addCallback(callback);
    }

    /**
     * Counterpart of setListener(RecordCallback) and setRecordListener; the callback is passed
     * where an OralSessionListener is expected.
     */
    public void removeListener(RecordCallback callback) {
        removeCallback(callback);
    }

    @Override
    public void addCallback(OralSessionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                50750, new Class[]{OralSessionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (session != null) {
            // The session holds the listeners, so callbacks added before release are lost with it,
            // since getInstance then builds a fresh session.
            session.addCallback(listener);
        }
    }

    @Override
    public void removeCallback(OralSessionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                50751, new Class[]{OralSessionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (session != null) {
            session.removeCallback(listener);
        }
    }

    public Request upload(Activity activity, File localFile, Callback<LiveUploadfile> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, localFile, callback}, this,
                changeQuickRedirect, false, 50752, new Class[]{Activity.class,
                File.class, Callback.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        if (uploader != null) {
            // Returns the uploader's Volley Request so the caller can keep or cancel it; null if
            // there is no uploader.
            return uploader.upload(activity, localFile, callback);
        }
        return null;
    }

    public OralConfig getConfig() {
        return config;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                50754, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Session and playback controller are released and then nulled; the uploader is kept, and
        // config is nulled last. Until getInstance runs again, the delegating methods do nothing
        // and getConfig returns null.
        if (session != null) {
            session.release();
            session = null;
        }
        if (stateTracker != null) {
            stateTracker.release();
            stateTracker = null;
        }
        config = null;
    }

    private boolean isDisabled() {
        return false;
    }
}
