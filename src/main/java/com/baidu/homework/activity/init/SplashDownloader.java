/*
 * Fetches one splash ad entry, takes its image from a cache file or downloads it there, and
 * decodes it on a background thread. startDownload sends the request. Its handler stores adItem,
 * calls onSplashAdReady, then downloadImage, which leads to loadImage and an ImageLoadTask that
 * ends in onSplashImageLoaded or onSplashFailed. The listener is held both in an instance field
 * and through a static weak reference shared by all instances. release() cancels a pending ad
 * request and clears both, after which the image steps send no callbacks.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.O000000o.O0000o00;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.core.json.NetHelper;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 闪屏的预加载业务类，负责接口、图片的请求、图片的保存，向外提供是否成功的接口。
 */
public class SplashDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only as the context for the ad request; release() sets it to null.
     */
    private Activity activity;
    /**
     * Holds the ad request while it is pending. Both response paths set it to null, so release()
     * only ever cancels a request that has not answered yet.
     */
    private Request downloadTask;
    private SplashCallback listener;
    /**
     * Taken from the first list entry when the reply arrives; loadImage hands it to ImageLoadTask,
     * so loadImage runs only after a reply.
     */
    private AdxAdExchange.ListItem adItem;
    /**
     * SystemClock.elapsedRealtime in milliseconds at the moment the reply arrived, and 0 until
     * then.
     */
    private long responseTime;
    /**
     * Static, so each new SplashDownloader replaces it and release() on any instance clears it for
     * all. The image-side callbacks go through this reference, not through the listener field.
     */
    private static WeakReference<SplashCallback> listenerRef;

    public SplashDownloader(Activity activity, SplashCallback listener) {
        this.activity = activity;
        this.listener = listener;
        listenerRef = new WeakReference<>(listener);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.log.e("SplashDownloader", "releaseDownload");
        // Skips cancel() when the request is already cancelled; the reference is then set to null
        // in either case.
        if (downloadTask != null && !downloadTask.isCanceled()) {
            downloadTask.cancel();
        }
        downloadTask = null;
        activity = null;
        listener = null;
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.log.e("SplashDownloader", "startDownload");
        // The returned request is kept so that release() can cancel it.
        downloadTask = NetRequest.request(activity, AdTracking.UrlReporter.buildUrl(""), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object adEntity) {
                if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 959, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleExchange((AdxAdExchange) adEntity);
            }

            public void handleExchange(AdxAdExchange response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 958, new Class[]{AdxAdExchange.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Recorded before the reply is checked, so an empty reply still sets the response
                // time.
                responseTime = SystemClock.elapsedRealtime();
                SplashProcessor.log.e("SplashDownloader", "接口请求成功，response = " + NetHelper.getInstance().toJson(response));
                // Cleared first so that a later release() does not try to cancel a finished
                // request; the image download started below is not stored in downloadTask.
                downloadTask = null;
                // A null reply, a null list or an empty list is a failure, and the reply's JSON
                // form is passed as the reason.
                if (response == null || response.list == null || response.list.size() <= 0) {
                    // 接口返回结构错误。
                    notifyFailure("" + NetHelper.getInstance().toJson(response));
                    return;
                }
                adItem = response.list.get(0);
                // The third-party URL is reported for any first entry, before the code checks
                // whether the entry has an image.
                AdTracking.UrlReporter.report(adItem.thirdadurl);
                if (!TextUtils.isEmpty(adItem.img)) {
                    EventTracker2.track(SplashEvents.SPLASH_LOAD_SHOW);
                    // onSplashAdReady fires before the image is fetched, so the caller has the
                    // entry even if the image later fails.
                    listener.onSplashAdReady(adItem);
                    downloadImage(adItem.img);
                } else {
                    notifyFailure("" + NetHelper.getInstance().toJson(response));
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 960, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                downloadTask = null;
                SplashProcessor.log.e("SplashDownloader", "" + error);
                // The error code's info text becomes the failure reason.
                notifyFailure(error.getErrorCode().getErrorInfo());
            }
        });
    }

    /**
     * Uses the strong listener field, which release() sets to null, so failures after release()
     * are dropped.
     */
    private void notifyFailure(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 951, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onSplashFailed(s);
        }
    }

    /**
     * A cached file counts only when it exists and is not empty; an empty leftover is deleted
     * first so the download writes a new file at the same path.
     */
    private void downloadImage(String img) {
        if (PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, 952, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File imageFile = getCacheFile(img);
        if (imageFile.exists() && imageFile.length() > 0) {
            SplashProcessor.log.e("SplashDownloader", "");
            loadImage(imageFile);
        } else {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            SplashProcessor.log.e("SplashDownloader", "downloadImage，本地不存在，开始请求");
            // Writes straight to the cache path, so a later call for the same URL finds the file
            // and skips the network.
            NetRequest.getInstance().download(imageFile.getPath(), img, new O0000o00.O000000o_2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 961, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SplashProcessor.log.e("SplashDownloader", "");
                    loadImage(file);
                }

                @Override
                public void onError(VolleyError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 962, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SplashProcessor.log.e("SplashDownloader", "" + error);
                    // Download errors go through the weak reference, so nothing is reported once
                    // release() has cleared it or the listener has been garbage-collected.
                    if (listenerRef != null && listenerRef.get() != null) {
                        SplashProcessor.log.e("SplashDownloader", "downloadImage，弱引用不空");
                        listenerRef.get().onSplashFailed("图片下载失败，error = " + error.getMessage());
                    }
                }
            });
        }
    }

    private void loadImage(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 953, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips decoding altogether when no listener is left to receive the result.
        if (listenerRef == null || listenerRef.get() == null) {
            SplashProcessor.log.e("SplashDownloader", "loadImage，弱引用为空，不加载");
            return;
        }
        // adItem goes into the task so the final callback carries the entry that the image belongs
        // to.
        new ImageLoadTask(adItem).execute(new File[]{file});
    }

    private File getCacheFile(String img) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, 954, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The name is built from the image URL's cache key with a "splash_" prefix, so the same
        // URL always maps to the same file in the cache directory.
        return new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE), "splash_" + StringUtils.toCacheKey(img));
    }

    public long getResponseTime() {
        return responseTime;
    }

    /**
     * Static nested class, so it holds no reference to the downloader and reaches the listener
     * only through the static weak reference.
     */
    public static class ImageLoadTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AdxAdExchange.ListItem item;

        public ImageLoadTask(AdxAdExchange.ListItem item) {
            this.item = item;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 963, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 967, new Class[]{Object[].class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return decodeBitmap((File[]) params);
        }

        public Bitmap decodeBitmap(File... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 964, new Class[]{File[].class}, Bitmap.class);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
            SplashProcessor.log.e("SplashDownloader", "");
            // Returns null when no file is given or the file is missing or empty; deliverBitmap
            // turns that null into onSplashFailed.
            if (params.length > 0 && params[0].exists() && params[0].length() > 0) {
                // The screen width and Integer.MAX_VALUE are passed as the size limits for
                // decoding.
                Bitmap bitmap = com.baidu.homework.common.utils.BitmapUtil.decodeFile(params[0], DensityUtil.getScreenWidth(), Integer.MAX_VALUE);
                return bitmap;
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(Object bitmap) {
            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 966, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            deliverBitmap((Bitmap) bitmap);
        }

        /**
         * Runs on the main thread after decoding. If the listener is gone the result is dropped;
         * otherwise a null bitmap becomes a failure with an empty reason, and a decoded one goes
         * to onSplashImageLoaded with the entry.
         */
        public void deliverBitmap(Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 965, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPostExecute(bitmap);
            SplashProcessor.log.e("SplashDownloader", "");
            if (listenerRef != null && listenerRef.get() != null) {
                // 正常执行回调。
                SplashProcessor.log.e("SplashDownloader", "LoadImageTask，回调执行，bitmapNull = " + (bitmap == null) + "，jumpUrl = " + item.adurl);
                SplashCallback listener = listenerRef.get();
                if (bitmap == null) {
                    listener.onSplashFailed("");
                } else {
                    listener.onSplashImageLoaded(bitmap, item);
                }
            } else {
                SplashProcessor.log.e("SplashDownloader", "");
            }
        }
    }

}
