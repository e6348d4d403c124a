/*
 * Shows the full-size picture of a chat message in a TouchImageView. execute takes five arguments
 * in this order: image path or URL, message id, activity, image view and loading view. In the
 * background, loadImageFile looks for a cached copy named after the message id. On the UI thread,
 * startLoad either passes that file to BitmapDecodeTask or downloads the image, showing the
 * loading view while the download runs. loadImageFile fills the fields, and startLoad and the
 * download callbacks read them later, so the task must run before startLoad can work.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.homework.R;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 加载大图， 在完成必要的判断后回掉解码图片的异步任务
 */
public class BigPictureLoadTask extends AsyncTask {
    /**
     * Holds the Robust redirect for this class; each method first asks PatchProxy whether a loaded
     * patch takes over the call, and if so returns its result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as the first execute argument; after a successful download it is replaced by the
     * local path of the downloaded file.
     */
    String imagePath;
    Activity activity;
    TouchImageView imageView;
    View loadingView;


    @Override
    public Object doInBackground(Object[] objArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, 1356, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Runs on the worker thread, so only the cache lookup happens here; the path or null it
        // returns becomes the argument of onPostExecute.
        return loadImageFile(objArr);
    }

    @Override
    public void onPostExecute(Object filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1355, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on the UI thread; the cast holds because doInBackground returns the String or null
        // from loadImageFile.
        startLoad((String) filePath);
    }

    /**
     * objects must hold, in order, a String, an Integer message id, an Activity, a TouchImageView
     * and a View; a shorter array or other types throw here.
     */
    public String loadImageFile(Object... objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 1352, new Class[]{Object[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        this.imagePath = (String) objects[0];
        int chatMsgId = (int) objects[1];
        activity = (Activity) objects[2];
        imageView = (TouchImageView) objects[3];
        loadingView = (View) objects[4];
        // The cache name ties the file to one message, e.g. id 42 gives
        // cache_more_big_picture_path_42.jpg.
        String cacheName = "cache_more_big_picture_path_" + String.valueOf(chatMsgId) + ".jpg";
        File cacheFile = NetRequest.getCacheFile(this.imagePath, cacheName);
        String loadedFilePath = null;
        // A null result and a file that does not exist both leave the path null, which makes
        // startLoad download the image.
        if (cacheFile != null && cacheFile.exists()) {
            loadedFilePath = cacheFile.getAbsolutePath();
        }
        return loadedFilePath;
    }

    /**
     * A non-null path is decoded at once; null starts a download of imagePath, and the same decode
     * task then runs on the downloaded file. The loading view is shown only on the download path
     * and is hidden again on both success and error.
     */
    public void startLoad(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1353, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (filePath != null) {
            new BitmapDecodeTask().execute(filePath, imageView);
        } else {
            setLoadingVisible(true);
            // The callbacks below read activity, imageView and loadingView from this task, so
            // these fields must still be set when the response arrives.
            NetRequest.download(activity, this.imagePath, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1358, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The response object is treated as the downloaded File.
                    onImageFileReady((File) response);
                }

                public void onImageFileReady(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1357, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    setLoadingVisible(false);
                    // Points imagePath at the local file before decoding it.
                    imagePath = file.getAbsolutePath();
                    new BitmapDecodeTask().execute(imagePath, imageView);
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1359, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    setLoadingVisible(false);
                    // With no activity, the error dialog is skipped and only the loading view is
                    // hidden.
                    if (activity != null) {
                        ConfirmDialog.showMessage((Context) activity, R.string.live_more_view_big_picture_downloading_error, false);
                    }
                }
            });
        }
    }

    /**
     * Switches between VISIBLE and GONE, so the hidden loading view takes no layout space; with no
     * loading view passed it does nothing.
     */
    void setLoadingVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1354, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
