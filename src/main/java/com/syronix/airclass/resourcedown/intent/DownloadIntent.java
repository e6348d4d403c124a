/*
 * Carries the settings for opening a download screen: the builder fills one Intent with extras
 * (lesson and course ids, playback, landscape, a preload list, an input source), and the static
 * readers pull the isXiaoLuDev and isplayback flags back out using the same keys the builder
 * writes. An instance of the outer class holds the host activity that DownloadViewManager reads in
 * its constructor. Each non-trivial method first offers the call to PatchProxy and returns the
 * patched result when it reports isSupported, otherwise it runs its own body.
 */
package com.syronix.airclass.resourcedown.intent;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadIntent {
    /**
     * Patch hook consulted by the two static readers; the builder keeps a separate field of the
     * same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long lessonId;
    public long courseId;
    public boolean xiaoLuDev = false;
    public boolean playback = false;
    public boolean needLandscape = false;
    /**
     * Read once by the DownloadViewManager constructor, so setActivity must run before that
     * manager is built.
     */
    public LiveBaseActivity activity;

    public void setActivity(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static boolean isXiaoLuDev(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 20473, new Class[]{Intent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null intent counts as not set, just as an absent extra does through the false default
        // below.
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("isXiaoLuDev", false);
    }

    public static boolean isPlayback(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 20474, new Class[]{Intent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The key is all lower case and must match the one setPlayback writes exactly, or the
        // lookup falls back to false.
        return intent.getBooleanExtra("isplayback", false);
    }

    public static class DownloadIntentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The one Intent that every setter writes into and build returns; setters return this so
         * calls can be chained.
         */
        public Intent intent;

        public DownloadIntentBuilder(Context context, Class clazz, String input_from) {
            intent = new Intent(context, clazz);
            // Landscape is on by default; setNeedLandscape writes the same key, so a later call
            // with false replaces this value.
            intent.putExtra("INPUT_NEED_LANDSCAPE", true);
            intent.putExtra("INPUT_FROM", input_from);
        }

        public DownloadIntentBuilder setXiaoLuDev(boolean isXiaoLuDev) {
            // The boolean reaches the proxy boxed as a Byte, 1 for true and 0 for false, alongside
            // the Boolean.TYPE entry in the class array.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isXiaoLuDev ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20475, new Class[]{Boolean.TYPE}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("isXiaoLuDev", isXiaoLuDev);
            }
            return this;
        }

        public DownloadIntentBuilder setPlayback(boolean isPlayback) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20476, new Class[]{Boolean.TYPE}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("isplayback", isPlayback);
            }
            return this;
        }

        public DownloadIntentBuilder setPreload(RoomDownInfoList preLoadList) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{preLoadList}, this, changeQuickRedirect, false, 20477, new Class[]{RoomDownInfoList.class}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("preload", preLoadList);
            }
            return this;
        }


        public DownloadIntentBuilder setNeedLandscape(boolean isNeedLandscape) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isNeedLandscape ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20479, new Class[]{Boolean.TYPE}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("INPUT_NEED_LANDSCAPE", isNeedLandscape);
            }
            return this;
        }

        public DownloadIntentBuilder setLessonId(long lessonId) {
            // Ids are boxed as Long for the proxy and stored as long extras, so a reader must
            // fetch them with getLongExtra.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(lessonId)}, this, changeQuickRedirect, false, 20480, new Class[]{Long.TYPE}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("lessonId", lessonId);
            }
            return this;
        }

        public DownloadIntentBuilder setCourseId(long courseId) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(courseId)}, this, changeQuickRedirect, false, 20481, new Class[]{Long.TYPE}, DownloadIntentBuilder.class);
            if (proxyResult.isSupported) {
                return (DownloadIntentBuilder) proxyResult.result;
            }
            if (intent != null) {
                intent.putExtra("courseId", courseId);
            }
            return this;
        }

        /**
         * Returns the builder's own Intent rather than a copy, so setters called after build still
         * change it.
         */
        public Intent build() {
            return intent;
        }
    }
}
