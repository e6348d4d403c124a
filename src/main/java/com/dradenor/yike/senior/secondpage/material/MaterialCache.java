/*
 * Keeps downloaded lesson materials as files in the app's download directory, one file per URL and
 * extension, and downloads a file only when it is missing. A single shared instance is created on
 * the first getInstance call. download writes to a temporary .tmp file first and renames it to the
 * final name only after success, so isCached, which checks only that the final file exists, never
 * sees a partial download. getPath gives callers the final location of the file.
 */
package com.dradenor.yike.senior.secondpage.material;

import android.text.TextUtils;

import com.android.O000000o.O0000o00;
import com.android.volley.VolleyError;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class MaterialCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MaterialCache instance;

    private String cacheFolder;

    private MaterialCache() {
        cacheFolder = "lessonMaterial";
    }

    public static MaterialCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 52713, new Class[0], MaterialCache.class);
        if (proxy.isSupported) {
            return (MaterialCache) proxy.result;
        }
        // Created lazily on the first call and reused after that; the cache folder prefix is fixed
        // in the constructor.
        if (instance == null) {
            instance = new MaterialCache();
        }
        return instance;
    }

    public void download(final String url, final String extension, final Callback<Boolean> callback, final ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{url, extension, callback, listener}, this, changeQuickRedirect, false, 52714, new Class[]{String.class, String.class, Callback.class, ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cached file answers true at once, and the progress listener is never called.
        if (isCached(url, extension)) {
            if (callback != null) {
                callback.callback(true);
            }
        } else {
            // The temp path is the final path plus .tmp, for example
            // lessonMaterial_<digest>.pdf.tmp, in the same directory, so the rename stays inside
            // one directory.
            final String tmpPath = getPath(url, extension) + ".tmp";
            NetRequest.getInstance().download(tmpPath, url, new O0000o00.O000000o_2() {
                @Override
                public void onResponse(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 52718, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onResponse(file);
                    // The callback gets the rename result, so a finished download still reports
                    // false if the temp file cannot be moved to the final name.
                    boolean moved = new File(tmpPath).renameTo(getFile(url, extension));
                    if (callback != null) {
                        callback.callback(moved);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52719, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(error);
                    // Remove the partly downloaded file
                    String path = tmpPath;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (callback != null) {
                        callback.callback(false);
                    }
                }

                @Override
                public void onProgress(long total, long current) {
                    if (PatchProxy.proxy(new Object[]{new Long(total), new Long(current)}, this, changeQuickRedirect, false, 52720, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onProgress(total, current);
                    if (listener != null) {
                        // Percent done, truncated: total 2000 and current 500 give 500 / 2000 *
                        // 100 = 25. With total 0 and current 0 the double division yields NaN,
                        // which the int cast turns into 0.
                        listener.onProgress((int) (current * 1.0 / total * 100.0));
                    }
                }
            });
        }
    }

    public String getPath(String url, String extension) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, extension}, this, changeQuickRedirect, false, 52715, new Class[]{String.class, String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : getFile(url, extension).getAbsolutePath();
    }

    // The cached file is named after a digest of its url
    private File getFile(String url, String extension) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, extension}, this, changeQuickRedirect, false, 52716, new Class[]{String.class, String.class}, File.class);
        // The name is lessonMaterial, an underscore, the URL digest, a dot and the extension, so
        // one URL saved with two extensions gives two separate files.
        return proxy.isSupported ? (File) proxy.result : new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.DOWNLOAD), cacheFolder + "_" + StringUtils.digest(url) + "." + extension);
    }

    private boolean isCached(String url, String extension) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, extension}, this, changeQuickRedirect, false, 52717, new Class[]{String.class, String.class}, Boolean.TYPE);
        // Only the existence of the final file counts; its size and content are not checked.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getFile(url, extension).exists();
    }

    /**
     * Receives whole percentages computed in download's onProgress.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
