/*
 * Builds the intent for the confirm/crop step. Each setter writes one extra onto a single Intent
 * and returns the builder for chaining. SystemCameraActivity's confirm step reads the image path
 * and the rotation; the other extras go along for the screen that receives the intent.
 */
package com.baidu.homework.common.camera.launch;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.camera.SystemCameraActivity;
import com.baidu.homework.common.photo.core.CropShape;

/**
 * Builds the intent of the photo confirm/crop step for an image file. The step answers with the
 * image bytes ("RESULT_DATA_IMAGE_DATA").
 */
public class CropIntentBuilder {
    /**
     * build returns this same object, so setters called after build still change the returned
     * intent.
     */
    private final Intent intent;

    public CropIntentBuilder(Activity activity, boolean fromWeb) {
        intent = new Intent(activity, SystemCameraActivity.class);
        intent.setAction(SystemCameraActivity.ACTION_CONFIRM);
        // Set by the constructor, so every built intent carries it.
        intent.putExtra("INPUT_FROM_WEB", fromWeb);
    }

    public CropIntentBuilder setImagePath(String path) {
        intent.putExtra(SystemCameraActivity.EXTRA_IMAGE_PATH, path);
        return this;
    }

    public CropIntentBuilder setBlur(int blur) {
        intent.putExtra("INPUT_BLUR", blur);
        return this;
    }

    public CropIntentBuilder setAspectShape(CropShape shape) {
        // Stores the shape's enum name, which the receiver can turn back with valueOf; a null
        // shape throws here.
        intent.putExtra("INPUT_ASPECT_SHAPE", shape.name());
        return this;
    }

    public CropIntentBuilder setFrameShape(CropShape shape) {
        intent.putExtra("INPUT_FRAME_SHAPE", shape.name());
        return this;
    }

    public CropIntentBuilder setAllowRotate(boolean allow) {
        intent.putExtra("INPUT_ALLOW_ROTATE", allow);
        return this;
    }

    public CropIntentBuilder setNeedConfirm(boolean need) {
        intent.putExtra("INPUT_NEED_CONFIRM", need);
        return this;
    }

    public CropIntentBuilder setRotation(int degrees) {
        // Shares the key that confirm reads, for example 90 to turn the image a quarter turn.
        intent.putExtra(SystemCameraActivity.EXTRA_ROTATION, degrees);
        return this;
    }

    public CropIntentBuilder setNeedTip(boolean need) {
        intent.putExtra("INPUT_NEED_TIP", need);
        return this;
    }

    public CropIntentBuilder setPhotoMode(String mode) {
        intent.putExtra("INPUT_PHOTO_ID", mode);
        return this;
    }

    public CropIntentBuilder setCameraType(int type) {
        intent.putExtra("INPUT_CAMERA_TYPE", type);
        return this;
    }

    public CropIntentBuilder setCropRatio(float ratio) {
        intent.putExtra("INPUT_CROP_RATIO", ratio);
        return this;
    }

    public CropIntentBuilder setUseCache(boolean useCache) {
        intent.putExtra("INPUT_USE_CACHE", useCache);
        return this;
    }

    public CropIntentBuilder setCropType(int type) {
        intent.putExtra("INPUT_CROP_TYPE", type);
        return this;
    }

    public CropIntentBuilder setExtraText(String text) {
        intent.putExtra("INPUT_EXTRA_TEXT", text);
        return this;
    }

    public CropIntentBuilder setNoNeedCrop(boolean noNeedCrop) {
        intent.putExtra("INPUT_NO_NEED_CROP", noNeedCrop);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
