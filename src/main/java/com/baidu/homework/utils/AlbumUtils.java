/*
 * openAlbum starts a video picker with REQUEST_CODE_PICK_VIDEO. The activity that receives that
 * result passes the returned Intent to handleResult, which checks the pick and its length before
 * it answers the page's callback.
 */
package com.baidu.homework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.baidu.homework.action.ChooseVideoResponse;
import com.baidu.homework.action.MediaChooseVideoAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Picks a video from the album for a web page and answers the page with it.
 */
public final class AlbumUtils {
    /**
     * The receiving activity must match this code in its result handling so the data reaches
     * handleResult.
     */
    public static final int REQUEST_CODE_PICK_VIDEO = 111;

    private AlbumUtils() {
    }

    public static void openAlbum(Activity activity) {
        // The picker intent is tried first. If no app handles it, the content chooser is started
        // instead, and a failure there isn't caught.
        Intent intent = new Intent(Intent.ACTION_PICK).setType("video/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
            activity.startActivityForResult(fallback, REQUEST_CODE_PICK_VIDEO);
        }
    }

    /**
     * Answers the page with the picked video, or with an error when nothing usable was picked or
     * the video is longer than the page allows.
     */
    public static void handleResult(Activity activity, Intent data, HybridWebView.WebViewCallback callback) {
        if (callback == null) {
            return;
        }
        // A cancelled pick comes back with no data or no URI, and the page gets an error.
        Uri video = data == null ? null : data.getData();
        if (video == null) {
            callback.call(ChooseVideoResponse.errorResponse("未选择视频"));
            return;
        }
        // An unknown length reads as 0 and so always passes the limit below.
        long durationMs = durationOf(activity, video);
        // The limit is in seconds and is scaled to milliseconds. For example, a limit of 60 allows
        // 60000 ms, so a video of 61000 ms is refused.
        if (durationMs > MediaChooseVideoAction.Companion.getMaxDuration() * 1000L) {
            callback.call(ChooseVideoResponse.errorResponse("视频时长超过限制"));
            return;
        }
        // The picked URI's text is given to the page as both values of the success response.
        callback.call(ChooseVideoResponse.successResponse(video.toString(), video.toString()));
    }

    /**
     * Gives the length in milliseconds. Missing metadata, a failed read, or a value that isn't a
     * number all give 0.
     */
    static long durationOf(Activity activity, Uri video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, video);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The retriever is released in every case, and any error during the release is
            // swallowed so that the length already found is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
