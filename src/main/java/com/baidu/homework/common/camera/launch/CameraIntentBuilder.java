/*
 * Builds an Intent that launches a camera Activity: it starts from fixed default extras, and
 * chained setters overwrite them one key at a time. Callers pick the target with
 * chooseActivityClass, pass it to the constructor, apply setters, then read the result with
 * getIntent. Each setter first offers the call to PatchProxy and returns the proxy's result
 * instead when it reports the call as supported. Otherwise the setter writes one extra and returns
 * this, so calls can be chained.
 */
package com.baidu.homework.common.camera.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.camera.NewYKCameraActivity;
import com.baidu.homework.common.camera.YKCameraActivity;
import com.baidu.homework.common.photo.PhotoConstants.PhotoMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * CameraIntentBuilder
 * 相机意图构建者,链式调用
 */
public class CameraIntentBuilder {
    /**
     * Shared redirect passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single Intent that every setter mutates and getIntent hands out; a later setter call
     * overwrites an earlier value for the same key.
     */
    private Intent intent;

    public CameraIntentBuilder(Context context,
                               Class activityClass) {
        // 默认值
        intent = new Intent(context, activityClass);
        // Defaults are ASK mode stored by enum name, tip shown, gallery shown and cropping
        // required; no crop ratio or interact id is present until their setters run.
        intent.putExtra("INPUT_PHOTO_ID", PhotoMode.ASK.name());
        intent.putExtra("INPUT_NEED_TIP", true);
        intent.putExtra("SHOW_GALLERY", true);
        intent.putExtra("INPUT_NO_NEED_CROP", false);
    }

    /**
     * desc: 设置拍照模式, 默认ASK
     *
     * @param photoId
     */
    public CameraIntentBuilder setPhotoId(PhotoMode photoId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{photoId}, this, changeQuickRedirect, false, 5388, new Class[]{PhotoMode.class}, CameraIntentBuilder.class);
        if (result.isSupported) {
            return (CameraIntentBuilder) result.result;
        }
        // The mode is stored as the enum's name string, so the receiving Activity must map it back
        // by name; a null mode throws NullPointerException here.
        intent.putExtra("INPUT_PHOTO_ID", photoId.name());
        return this;
    }


    /**
     * desc: 设置交互ID
     *
     * @param interactId
     */
    public CameraIntentBuilder setInteractId(String interactId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{interactId}, this, changeQuickRedirect, false, 5389, new Class[]{String.class}, CameraIntentBuilder.class);
        if (result.isSupported) {
            return (CameraIntentBuilder) result.result;
        }
        intent.putExtra("INPUT_INTERACT_ID", interactId);
        return this;
    }

    /**
     * desc: 设置是否选择相册图片
     *
     * @param showGallery
     */
    public CameraIntentBuilder setShowGallery(boolean showGallery) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(showGallery ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5393, new Class[]{boolean.class}, CameraIntentBuilder.class);
        if (result.isSupported) {
            return (CameraIntentBuilder) result.result;
        }
        intent.putExtra("SHOW_GALLERY", showGallery);
        return this;
    }

    public CameraIntentBuilder setCropRatio(float ratio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 5394, new Class[]{Float.TYPE}, CameraIntentBuilder.class);
        if (result.isSupported) {
            return (CameraIntentBuilder) result.result;
        }
        // Stored as a float extra with no default, so this key is absent from the Intent unless
        // this method is called.
        intent.putExtra("INPUT_CROP_RATIO", ratio);
        return this;
    }

    /**
     * desc: 设置 不需要裁剪
     *
     * @param isNoNeedCrop
     */
    public CameraIntentBuilder setNoNeedCrop(boolean isNoNeedCrop) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isNoNeedCrop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5395, new Class[]{Boolean.TYPE}, CameraIntentBuilder.class);
        if (result.isSupported) {
            return (CameraIntentBuilder) result.result;
        }
        intent.putExtra("INPUT_NO_NEED_CROP", isNoNeedCrop);
        return this;
    }


    /**
     * Returns the live field rather than a copy, so setter calls made after this still show up in
     * the returned Intent.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * 根据配置选择使用哪个相机Activity
     *
     * @param useNewCamera true: 使用新相机; false: 使用旧相机
     * @return 相机
     */
    public static Class<? extends Activity> chooseActivityClass(boolean useNewCamera) {
        // Either class returned here is meant to be passed as the activityClass argument of the
        // constructor.
        if (useNewCamera) {
            return NewYKCameraActivity.class;
        } else {
            return YKCameraActivity.class;
        }
    }
}
