/*
 * Starts a camera activity for one photo and later uploads the image, reporting each outcome to a
 * callback as a JSON object. startCamera maps photoId to a PhotoMode through modeOf, clears that
 * mode's default file, builds an in-app or system camera intent, adds the landscape, type and
 * extra values, and starts it for a result. handleCameraResult later uploads the same default
 * file, so it must get the same photoId that startCamera got. The live and camera CameraService
 * methods turn their callbacks into a JsonCallback with method references and reuse startCamera or
 * upload. Results from upload and fail carry a "status" of 0 on success and -1 otherwise, and a
 * missing photo gives a null result instead.
 */
package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.baidu.homework.common.camera.SystemCameraActivity;
import com.baidu.homework.common.camera.launch.CameraIntentBuilder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.LiveUploadfile;
import com.baidu.homework.common.photo.PhotoConstants.PhotoMode;
import com.baidu.homework.common.photo.core.PhotoFiles;
import com.baidu.homework.router.service.camera.TakePhotoService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's {@link TakePhotoService}: opens the app camera (or the system camera) so that the photo
 * lands in the photo mode's default file, and after the result uploads that file.
 * photoId 1 is a live-class answer, 2 a photo that only needs confirming, anything else a question
 * photo. The file is removed before each start, so a cancelled shot never returns an old photo.
 * As the live pages' camera services it opens the same camera and uploads the photo file it is given.
 */
public class TakePhotoServiceImpl implements TakePhotoService, com.baidu.homework.router.service.live.CameraService,
        com.baidu.homework.router.service.camera.CameraService {
    /**
     * Log tag for the warnings written when an old photo can't be deleted or the camera can't be
     * started.
     */
    private static final String TAG = "TakePhotoService";
    /**
     * Keys of the intent extras that startCamera adds to both camera intents: the landscape flag,
     * the type, and the caller's extra string, which is added only when it is non-null.
     */
    public static final String EXTRA_LANDSCAPE = "INPUT_LANDSCAPE";
    public static final String EXTRA_TYPE = "INPUT_TYPE";
    public static final String EXTRA_EXTRA = "INPUT_EXTRA";

    @Override
    public void init(Context context) {
    }

    /**
     * Picks the mode that chooses both the camera setup and the file the photo lands in: 1 gives
     * LIVE_ANSWER, 2 gives ONLY_CAMERA_CONFIRM, and any other id, such as 0 or 7, gives ASK.
     */
    public static PhotoMode modeOf(int photoId) {
        switch (photoId) {
            case 1:
                return PhotoMode.LIVE_ANSWER;
            case 2:
                return PhotoMode.ONLY_CAMERA_CONFIRM;
            default:
                return PhotoMode.ASK;
        }
    }

    @Override
    public void startCamera(Activity activity, String permissionUrl, boolean noNeedCut, int photoId, int type,
                            boolean landscape, int requestCode, boolean showAlbum, boolean useSystemCamera,
                            String extra, JsonCallback failure) {
        // With no activity, or one that is finishing, no intent is built and the failure callback
        // gets status -1 with that reason.
        if (activity == null || activity.isFinishing()) {
            fail(failure, "no activity");
            return;
        }
        PhotoMode mode = modeOf(photoId);
        File target = PhotoFiles.getDefaultFile(mode);
        // A delete that fails is only logged, and the camera is started anyway.
        if (target.exists() && !target.delete()) {
            Log.w(TAG, "old photo not removed: " + target);
        }
        Intent intent;
        if (useSystemCamera) {
            intent = SystemCameraActivity.newIntent(activity, mode, "live");
        } else {
            // The in-app camera is told the mode, whether to offer the gallery and whether to skip
            // cropping. The system-camera branch takes only the mode.
            intent = new CameraIntentBuilder(activity, CameraIntentBuilder.chooseActivityClass(true))
                    .setPhotoId(mode)
                    .setShowGallery(showAlbum)
                    .setNoNeedCrop(noNeedCut)
                    .getIntent();
        }
        // These extras go on whichever intent was built.
        intent.putExtra(EXTRA_LANDSCAPE, landscape);
        intent.putExtra(EXTRA_TYPE, type);
        if (extra != null) {
            intent.putExtra(EXTRA_EXTRA, extra);
        }
        // Starting the activity can throw, for example when no activity matches the intent. The
        // message goes to the failure callback, and it becomes "null" when the exception has none.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera not started", e);
            fail(failure, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void handleCameraResult(final Activity activity, boolean noNeedCut, int photoId, final JsonCallback callback) {
        // Reads whatever is now in the mode's default file. A missing or empty file, such as after
        // a cancelled shot following the delete in startCamera, gives the callback null.
        upload(activity, PhotoFiles.getDefaultFile(modeOf(photoId)), callback);
    }

    @Override
    public void openCamera(Activity activity, String permissionUrl, boolean noNeedCut, int photoId, int type,
                           boolean landscape, int requestCode, boolean showAlbum, boolean useSystemCamera,
                           String interactId, com.baidu.homework.router.service.live.CameraService.CameraCallback cancelled) {
        // The interactId goes on as the intent's extra string, and cancelled::call adapts the live
        // callback so start failures reach it as JSON.
        startCamera(activity, permissionUrl, noNeedCut, photoId, type, landscape, requestCode, showAlbum, useSystemCamera,
                interactId, cancelled::call);
    }

    @Override
    public void uploadCroppedPhoto(Activity activity, boolean noNeedCut, int photoId, String filePath,
                                   com.baidu.homework.router.service.live.CameraService.CameraCallback callback) {
        // Uploads the file at the given path rather than the mode's default file.
        upload(activity, new File(filePath), callback::call);
    }

    @Override
    public void fetchSavedPic(Activity activity, boolean noNeedCut, int photoId, String imagePath,
                              com.baidu.homework.router.service.camera.CameraService.ResultCallback callback) {
        // Same as uploadCroppedPhoto, but it reports to the camera service's ResultCallback.
        upload(activity, new File(imagePath), callback::call);
    }

    /** Uploads the photo file; the callback gets the result JSON, or null when there is no photo. */
    private static void upload(final Activity activity, final File file, final JsonCallback callback) {
        // With no callback, nothing is uploaded at all.
        if (callback == null) {
            return;
        }
        // A missing activity, a path that isn't a regular file, or a zero-length file gives a null
        // result without any network call.
        if (activity == null || !file.isFile() || file.length() == 0) {
            callback.call(null);
            return;
        }
        // Decoding only the bounds reads the image size without loading its pixels. If the file
        // can't be decoded, BitmapFactory sets both sizes to -1, and those values are reported as
        // they are.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        final int width = bounds.outWidth;
        final int height = bounds.outHeight;
        // The file is sent under the form field "image", and exactly one of the two listeners
        // builds the result.
        NetRequest.upload(activity, LiveUploadfile.Input.buildInput("", "0", file.getName()), "image", file,
                new NetRequest.SuccessListener<LiveUploadfile>() {
                    @Override
                    public void onResponse(LiveUploadfile response) {
                        JSONObject out = new JSONObject();
                        try {
                            // Status is 0 only when a response arrived. Path and size are always
                            // included, and pid and url come from the response, with null values
                            // replaced by empty strings.
                            out.put("status", response == null ? -1 : 0);
                            out.put("path", file.getAbsolutePath());
                            out.put("width", width);
                            out.put("height", height);
                            if (response != null) {
                                out.put("pid", response.name == null ? "" : response.name);
                                out.put("url", response.url == null ? "" : response.url);
                            }
                        } catch (JSONException ignored) {
                            // keys and values are plain
                        }
                        callback.call(out);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Network failures report status -1, the local path, and the error's text
                        // in "msg".
                        JSONObject out = new JSONObject();
                        try {
                            out.put("status", -1);
                            out.put("path", file.getAbsolutePath());
                            out.put("msg", String.valueOf(error));
                        } catch (JSONException ignored) {
                            // keys and values are plain
                        }
                        callback.call(out);
                    }
                });
    }

    /**
     * Builds the status -1 result used when the camera can't be started, and does nothing when no
     * failure callback was given.
     */
    private static void fail(JsonCallback failure, String reason) {
        if (failure == null) {
            return;
        }
        JSONObject out = new JSONObject();
        try {
            out.put("status", -1);
            out.put("msg", reason);
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        failure.call(out);
    }
}
