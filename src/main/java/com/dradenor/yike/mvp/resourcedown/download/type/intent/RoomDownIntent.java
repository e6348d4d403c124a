/*
 * Assembles an Android Intent that opens a lesson room screen, and carries per-session room
 * settings. The nested Builder creates the Intent in its constructor. Each setter writes one extra
 * under a fixed key and returns the same Builder so calls can be chained, and build hands back
 * that Intent. The outer class holds public mutable session fields. isPlaybackIntent reads back
 * the flag that setPlayback writes.
 */
package com.dradenor.yike.mvp.resourcedown.download.type.intent;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomDownIntent {

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Public and mutable. Every setter skips its write when this field is null, instead of
         * throwing.
         */
        public Intent intent;

        public Builder(Context context, Class cls, String from) {
            intent = new Intent(context, cls);
            // Landscape defaults to true under the same key that setLandscape later overwrites.
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            intent.putExtra("from", from);
        }

        public Builder setPlayback(boolean isPlayback) {
            // Each method opens with the patch hook, which boxes booleans as Byte 1 or 0. When the
            // hook reports isSupported, its own Builder is returned and the extra is not written.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49215, new Class[]{boolean.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                intent.putExtra("isplayback", isPlayback);
            }
            return this;
        }

        public Builder setPreload(RoomDownInfoList list) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 49217,
                    new Class[]{RoomDownInfoList.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                intent.putExtra("preload", list);
            }
            return this;
        }

        public Builder setPlaybackData(Playback playbackData) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{playbackData}, this, changeQuickRedirect, false,
                    49218, new Class[]{Playback.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                intent.putExtra("playback", playbackData);
            }
            return this;
        }
        public Builder setLandscape(boolean isLandscape) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 49219, new Class[]{boolean.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                // Calling this after the constructor replaces the default of true; the last call
                // wins.
                intent.putExtra("INPUT_NEED_LANDSCAPE", isLandscape);
            }
            return this;
        }

        public Builder setLessonId(long lessonId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, this, changeQuickRedirect,
                    false, 49220, new Class[]{long.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                // lessonId and courseId are stored as long extras, so readers must use
                // getLongExtra to retrieve them.
                intent.putExtra("lessonId", lessonId);
            }
            return this;
        }

        public Builder setCourseId(long courseId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId)}, this, changeQuickRedirect,
                    false, 49221, new Class[]{long.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            if (intent != null) {
                intent.putExtra("courseId", courseId);
            }
            return this;
        }

        public Intent build() {
            // Returns the live Intent, not a copy, so setters called after build still change it.
            // Returns null if the field was cleared.
            return intent;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveBaseActivity activity;
    public boolean playback = false;
    public boolean landscape = false;
    public long lessonId;
    public long courseId;
    public long startTime = 0;
    /** Bytes of all resources the lesson downloads. */
    public long totalResourceSize;
    /** The lesson's lecture is downloaded as slices. */
    public boolean lectureSwitch;

    public void setActivity(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static boolean isPlaybackIntent(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 49214,
                new Class[]{Intent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses the same "isplayback" key as Builder.setPlayback. It defaults to false when the
        // extra is absent, so intents built without setPlayback do not read as playback.
        return intent.getBooleanExtra("isplayback", false);
    }
}
