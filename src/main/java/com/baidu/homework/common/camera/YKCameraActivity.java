/*
 * Runs a full-screen, portrait-locked camera screen that captures one photo, stores it in a photo
 * file and hands it to a crop page, then returns the cropped image's file path to its caller.
 * CameraPreview does the camera work and reports back through five callback interfaces, which
 * drive the focus ring, the flash icon, the tips and the crop launch. An orientation sensor feeds
 * onOrientationChange, which snaps readings to 90-degree steps, stores them in baseOrientation and
 * displayRotation, and rotates the buttons and hints to match. If the camera cannot open for a
 * reason other than a missing permission, cameraType flips to 1 and the system camera activity
 * takes over, which changes how resume, pause and crop cancellation behave. Gallery picks, system
 * camera shots and crop results all return through onActivityResult, and returningFromPicker stops
 * onStart from resuming the preview after such a return.
 */
package com.baidu.homework.common.camera;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.session.PageSession;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.camera.core.CameraConfig;
import com.baidu.homework.common.camera.core.RotateAnimImageView;
import com.baidu.homework.common.camera.core.RotateAnimTextView;
import com.baidu.homework.common.camera.core.RotateAnimUtils;
import com.baidu.homework.common.camera.launch.CropIntentBuilder;
import com.baidu.homework.common.camera.picker.ImagePicker;
import com.baidu.homework.common.camera.picker.StoragePermissionHelper;
import com.baidu.homework.common.camera.picker.UriFileCopier;
import com.baidu.homework.common.camera.sensor.OrientationDetector;
import com.baidu.homework.common.photo.PhotoConstants.PhotoMode;
import com.baidu.homework.common.photo.core.CropShape;
import com.baidu.homework.common.photo.core.PhotoDataUtils;
import com.baidu.homework.common.photo.core.PhotoFiles;
import com.baidu.homework.common.photo.core.PhotoPreference;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.AppStartHelper;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.baidu.homework.common.utils.device.DeviceCheck;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.cache.ImageCacheWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.permission.ParamCallback;
import com.dradenor.permission.PermissionUtils;
import com.dradenor.trace.LoggerFactory;
import com.dradenor.trace.TagLogger;
import com.dradenor.stat.EventTracker;

import java.io.File;
import java.util.List;

/**
 * Implements the callbacks handed to CameraPreview in onCreate; each one arrives from the preview
 * and either updates this activity's views or starts the next screen.
 */
public class YKCameraActivity extends YKBaseActivity implements CameraCallbacks.FocusCallback,
        CameraCallbacks.CameraStatusCallback, CameraCallbacks.PictureTakenCallback,
        CameraCallbacks.PhoneLevelCallback, CameraCallbacks.CameraPreviewCallback {
    /**
     * Static hook read by each PatchProxy guard in this class; when a guard reports the call as
     * supported, the method returns without running its own body. The anonymous classes below
     * declare their own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.syronix.common.logger.Logger logger = new com.syronix.common.logger.Logger("cameraPlus", true);
    private int cameraType = 0; //1 - camera, 0 - customed
    //核心页面
    CameraPreview preview = null;
    private RotateAnimImageView backButton;
    private ImageView focusIndicator = null;
    private RotateAnimImageView galleryButton;
    private RotateAnimTextView bottomTipView;
    private TextView landscapeHint;
    private TextView portraitHint;
    private TextView toastView;

    //全局变量
    private Animation focusAnimation = null;
    /**
     * Camera mode sent to the preview, the page-in log and the crop intent; nothing in this class
     * assigns it after its initial 0.
     */
    private int cameraMode = 0;
    private RelativeLayout titleBar;
    private int[] searchModes;
    private ImageView captureButton;
    /**
     * When non-empty, the photo goes to a per-interaction file held in photoPath instead of the
     * mode's default file, and the final cropped image is also cached under this id.
     */
    private String interactId = "";
    private boolean useCache = false; // 是否使用缓存的crop


    /**
     * Cleared once the system camera takes over after an open failure, so later taps and volume
     * keys no longer start a capture.
     */
    private boolean canTakePicture = true;
    private String livePermissionUrl;
    /**
     * Last snapped device orientation in degrees (0, 90, 180 or 270); -1 means no sensor reading
     * has been accepted yet, which makes the first reading always apply.
     */
    private int baseOrientation = -1;
    private RotateAnimImageView flashButton;
    /**
     * Angle the buttons, hints and bottom tip are turned by, worked out in updateDisplayRotation
     * as the inverse of device orientation plus display rotation.
     */
    int rotation = 0;
    private OrientationDetector orientationSensor; // 传感器监听器
    /**
     * Width and height of the focus ring in pixels, used to centre it on the touch point.
     */
    private int focusIndicatorSize = DensityUtil.dp2px(100);
    /**
     * Snapped device orientation handed to the crop page as the photo's rotation.
     */
    private int displayRotation;
    private PhotoMode photoMode = null;
    private boolean autoFocusing = false; //是否是自动对焦
    /**
     * Count of consecutive focus failures; a success resets it, and a capture made while it is
     * above five logs the count.
     */
    private int focusFailCount = 0;
    private boolean needTip = true;
    /**
     * While set, orientation changes leave the bottom tip's rotation alone; opening the gallery
     * clears it and shows the tip again.
     */
    boolean galleryPending = false;
    private boolean showGallery = true;

    /**
     * 底部提示文案
     */
    private String bottomTip;
    /**
     * Crop type passed unchanged to the crop intent.
     */
    private int cropType = 0;
    private boolean noNeedCrop;
    private String unvarnishedJson;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // PatchProxy guard: if a replacement is registered for this method, it handles the call
        // and the original body is skipped. Each guarded method below follows the same shape.
        if (PatchProxy.proxy(new Object[]{new Byte(hasCapture ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5294, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5295, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        logger.d("YKCameraActivity","onCreate");

        // A stored true means the flash hint from onLightChanged was already shown once, so it is
        // not offered again.
        Boolean shown = PreferenceUtils.getBoolean(CameraPreference.KEY_CAMERA_SHOW_LIGHT_NEW);
        showLightTip = !shown;

        Intent intent = this.getIntent();
        // Without a photo mode id there is nothing to capture for, so the screen closes before any
        // view or camera exists; onDestroy then finds preview null and skips teardown.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("INPUT_PHOTO_ID"))) {
            finish();
            return;
        }

        ActionLogger.logWithParams("LIVE_CAMERA_PORTRAIT", new String[]{"from", "from_homework"});
        // Enum valueOf throws IllegalArgumentException when the extra is not the exact name of a
        // PhotoMode constant.
        photoMode = PhotoMode.valueOf(intent.getStringExtra("INPUT_PHOTO_ID"));
        // Full-screen hides the status bar, and keep-screen-on stops the display from dimming
        // while the preview runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        needTip = intent.getBooleanExtra("INPUT_NEED_TIP", true);
        showGallery = intent.getBooleanExtra("SHOW_GALLERY", true);
        interactId = intent.getStringExtra("INPUT_INTERACT_ID");
        searchModes = intent.getIntArrayExtra("INPUT_SEARCH_MODES");
        // Logs page entry with the current cameraMode, which is still 0 here.
        ActionLogger.logWithParams("CAMERA_PAGE_IN", new String[]{"cameraType", String.valueOf(cameraMode)});
        CheckOrderStatus.setRotationLock(0);

        cameraType = 0;

        livePermissionUrl = intent.getStringExtra("INPUT_LIVE_PERMISSION_URL");
        bottomTip = intent.getStringExtra("INPUT_BOTTOM_TIP");
        // A missing or empty tip falls back to the built-in default guide text.
        if (TextUtils.isEmpty(bottomTip)) {
            bottomTip = "平行纸面，文字对齐参考线";
        }

        noNeedCrop = intent.getBooleanExtra("INPUT_NO_NEED_CROP", false);
        unvarnishedJson = intent.getStringExtra("INPUT_UNVARNISHED_JSON");
        // Stored as an empty string rather than null.
        if (unvarnishedJson == null) {
            unvarnishedJson = "";
        }

        // cameraType was set to 0 just above, so this branch runs on every create that passes the
        // id check; it builds the preview and wires its callbacks before initViews, which needs
        // preview to be non-null.
        if (isPhotoMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.camera_index_dialog);
            preview = new CameraPreview(this,photoMode);
            preview.setPermissionUrl(livePermissionUrl);
            ViewGroup previewLayout = (ViewGroup) findViewById(R.id.camera_index_preview_layout);
            previewLayout.addView(preview);
            preview.setFocusCallback(this);
            preview.setPictreTakenCallback(this);
            preview.setCameraStatusCallback(this);
            preview.setCameraSearchModeCallback(this);
            preview.setPhoneLevelCallback(this);

            // With an interaction id the preview writes to photoPath, which openCropPage,
            // onActivityResult and deletePhotoIfEmpty reuse; without one it writes to the mode's
            // default file and photoPath stays empty.
            if (!TextUtils.isEmpty(interactId)) {
                photoPath = PhotoFiles.getFile(photoMode, "").getAbsolutePath();
                preview.setPhotoPath(photoPath);
            } else {
                preview.setPhotoPath(PhotoFiles.getDefaultFile(photoMode).getAbsolutePath());
            }
            logger.d("YKCameraActivity","photo file path:" + photoPath);

            initViews();

        }
        setTitleVisible(false);
    }

    /**
     * isInMultiWindowMode exists only from API 24, so the version check must come first; in split
     * screen the camera is reset after each configuration change.
     */
    private void resetCameraIfMultiWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() && preview != null) {
            preview.resetCamera();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 5297, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // On tablets the sensor is fed a 0 reading and the view rotation is recomputed, since the
        // display rotation read by updateDisplayRotation may have changed.
        if (DeviceCheck.isTablet()) {
            if (orientationSensor != null) {
                orientationSensor.onOrientationChanged(0);
            }
            updateDisplayRotation();
        }
        resetCameraIfMultiWindow();
        // When rotation is locked and the new configuration is portrait, the configuration's
        // orientation value is forwarded to onOrientationChange and the preview is reattached to
        // the camera.
        if(ScreenOrientationUtils.isOrientationLocked()){
            if(newConfig.orientation == CheckOrderStatus.PORTRAIT){
                onOrientationChange(newConfig.orientation);
                preview.reAttachWithCamera();
            }
        }
    }

    /**
     * Removes a zero-byte photo file left when no picture was written. It does nothing when
     * photoPath is empty, which is the case whenever interactId was empty; any exception is
     * printed and swallowed so onDestroy can carry on.
     */
    private void deletePhotoIfEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        try {

            File file = PhotoFiles.getFile(photoMode, photoPath);
            if (file.exists()) {
                long length = file.length();
                if (length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();

        // The file check runs before the camera closes; preview is set to null last, so callbacks
        // that check preview for null do nothing afterwards.
        deletePhotoIfEmpty();

        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (preview != null) {
            preview.closeCamera();
            preview = null;
        }
    }

    /**
     * Logs a bare event id with no parameters.
     */
    void reportEvent(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 5300, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionLogger.log(eventId);
    }


    /**
     * Looks up and wires every control of camera_index_dialog. It must run after preview is
     * created in onCreate, because it calls setModeType and the flash handler uses the preview; it
     * ends with refreshRotation so the controls start at the current angle.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // Even a null listener marks the bar clickable in Android, so the bar consumes its own
        // touches.
        titleBar.setOnClickListener(null);
        // Top padding equal to the status bar height keeps the title controls clear of the status
        // bar area.
        findViewById(R.id.title_status_bar).setPadding(0, AppStartHelper.getStatusBarHeight(this), 0, 0);
        captureButton = (ImageView) findViewById(R.id.ykc_take_picture_btn);
        captureButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5345, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onCaptureRequest();
            }
        });
        preview.setModeType(cameraMode);
        bottomTipView = (RotateAnimTextView) findViewById(R.id.ykc_camera_tips_txt);
        bottomTipView.setText(bottomTip);

        toastView = (TextView) findViewById(R.id.ykc_camera_toast_txt);

        focusIndicator = (ImageView) findViewById(R.id.ykc_auto_focus_rect);


        focusAnimation = AnimationUtils.loadAnimation(YKCameraActivity.this, R.anim.ykc_live_camera_auto_focus_animation);
        focusAnimation.setFillAfter(true);

        backButton = (RotateAnimImageView) findViewById(R.id.ykc_camera_back);

        // Back tears down the preview surface first, then runs normal back handling, which also
        // flushes the trackers, and drops the exit animation.
        backButton.setOnClickListener(this::onBackClicked);

        galleryButton = (RotateAnimImageView) findViewById(R.id.ykc_camera_gallery);

        // INVISIBLE rather than GONE keeps the gallery button's space in the layout.
        if (!showGallery) {
            galleryButton.setVisibility(View.INVISIBLE);
        }
        galleryButton.setOnClickListener(this::onGalleryClicked);

        landscapeHint = (TextView) findViewById(R.id.ykc_landscape_hint);

        portraitHint = (TextView) findViewById(R.id.ykc_portrait_hint);

        flashButton = (RotateAnimImageView) findViewById(R.id.flash_mode);
        flashButton.setVisibility(View.VISIBLE);
        flashButton.setOnClickListener(this::onFlashClicked);
        refreshRotation();
    }

    private void onBackClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5344, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        preview.surfaceDestroyed(null);
        YKCameraActivity.this.onBackPressed();
        overridePendingTransition(0, 0);

    }

    private void onGalleryClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5343, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (galleryPending) {
            galleryPending = false;
            showBottomTip();
        }
        // Opens the picker after a storage permission check; the picked image comes back to
        // onActivityResult under REQUEST_CODE_PICK_GALLERY. The callback only logs a refusal.
        StoragePermissionHelper.openGalleryChecked(YKCameraActivity.this, 1, REQUEST_CODE_PICK_GALLERY, new ParamCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean isAllow) {
                if (PatchProxy.proxy(new Object[]{isAllow}, this, changeQuickRedirect, false, 5346, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!isAllow) {
                    reportEvent("CAMERA_NO_GALLERY");
                }
            }
        });
    }

    /**
     * Cycles the preview's flash mode and hides the flash hint. If the new mode is off while
     * onLightChanged has set flashOn, the button keeps animating; otherwise the animation stops
     * and the icon shows the mode.
     */
    private void onFlashClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5342, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        preview.changeFlashMode();
        hideHints();
        if (TextUtils.equals(preview.getCurrentFlashMode(), Camera.Parameters.FLASH_MODE_OFF) && flashOn) {
            startFlashAnim();
        } else {
            resetFlashIcon();
        }
    }


    /**
     * Stops any running flash animation, then lets updateFlashIcon pick the icon, which may start
     * the animation again when flashOn is set and the mode is off.
     */
    private void resetFlashIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (flashAnimation != null) {
            flashAnimation.stop();
        }
        updateFlashIcon();
    }

    /**
     * Absolute path of the per-interaction photo file; stays empty when interactId is empty.
     */
    private String photoPath = "";

    private void showBottomTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bottomTipView.setText(bottomTip);
        bottomTipView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新控件旋转状态
     */
    private void refreshRotation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Publishes the current base orientation, -1 before any reading, to the shared status
        // before the controls are rotated.
        CheckOrderStatus.deviceOrientation = baseOrientation;
        rotateViews(rotation);
        updateRotation(rotation, true);
    }

    private void rotateViews(int angle) {
        if (PatchProxy.proxy(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, 5306, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // In split screen the buttons stay upright whatever the sensor reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            angle = 0; // 分屏下按钮保持正向
        }
        RotateAnimUtils.rotate(flashButton, angle);
        RotateAnimUtils.rotate(backButton, angle);
        RotateAnimUtils.rotate(galleryButton, angle);
    }

    /**
     * Turns the flash hint and, unless galleryPending is set, the bottom tip to the given angle.
     */
    private void updateRotation(int angle, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Integer(angle), new Byte(isRefresh ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5307, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        showHintForRotation(angle);

        if (!galleryPending) {
            bottomTipView.setRotate(angle);
        }
    }


    /**
     * True while the flash hint is on screen; showHintForRotation does nothing unless it is set.
     */
    private boolean hintVisible = false;
    /**
     * True until the flash hint has been shown once; seeded from preferences in onCreate.
     */
    private boolean showLightTip = true;
    /**
     * Flash button animation, loaded on first use by startFlashAnim and reused after that.
     */
    AnimationDrawable flashAnimation;

    private void showHintForRotation(int angle) {
        if (PatchProxy.proxy(new Object[]{new Integer(angle)}, this, changeQuickRedirect, false, 5308, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Both hints are hidden first so only one is visible; 90 and 270 select the landscape
        // view, any other angle the portrait view.
        if (!hintVisible) {
            return;
        }
        landscapeHint.setVisibility(View.GONE);
        portraitHint.setVisibility(View.GONE);

        TextView targetView = null;

        if (angle == 90 || angle == 270) {
            targetView = landscapeHint;

        } else {
            targetView = portraitHint;
        }
        targetView.setVisibility(View.VISIBLE);
        int background;
        // 0 and 180 share the plain background, 90 has its own, and any other angle takes the
        // remaining one; the view is also rotated by the angle itself.
        if (angle == 0 || angle == 180) {
            background = R.drawable.ykc_hint_bg;
        } else if (angle == 90) {
            background = R.drawable.ykc_lhint_bg;
        } else {
            background = R.drawable.ykc_rhint_bg;
        }



        targetView.setRotation(angle);
        targetView.setBackgroundResource(background);
    }

    /**
     * 更新显示的方向
     */
    private void updateDisplayRotation() {
        // Combines the window's display rotation with baseOrientation to get the angle the
        // controls must turn by, stores it in the rotation field and applies it. Example:
        // baseOrientation 90 with ROTATION_0 gives (90 + 0) % 360 = 90, then rotation = (360 - 90)
        // % 360 = 270. If the display lookup throws, the previous rotation is reapplied.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Display orient = getWindowManager().getDefaultDisplay();
            int rotation = orient.getRotation();
            // 变到统一的正方向
            rotation = rotation * 90;
            rotation = (baseOrientation + rotation) % 360;
            // 基于我们箭头的方向
            YKCameraActivity.this.rotation = (360 - rotation) % 360;
        } catch (Exception e) {
            // ignore
        }

        // The local declared inside the try is out of scope here, so these calls read the rotation
        // field just set.
        rotateViews(rotation);
        updateRotation(rotation, false);
    }

    /**
     * 屏幕方向变化回调
     *
     * @param orientation 当前屏幕方向
     */
    void onOrientationChange(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5310, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // -1 marks an unknown reading, and without a preview there is nothing to update.
        if (orientation == -1 || preview == null) {
            return;
        }

        // The preview gets every raw reading, before the threshold below filters it.
        preview.onOrientationChanged(orientation);


        // 设备方向变化超过 60 度时，按 90 度取整更新显示方向
        int diff = Math.abs(orientation - baseOrientation);
        // Differences wrap around 360, so 350 against 10 counts as 20 degrees rather than 340.
        if (diff > 180) {
            diff = 360 - diff;
        }
        // A change of 60 degrees or less is ignored, keeping the controls steady near a boundary;
        // the first reading always passes because baseOrientation starts at -1.
        boolean isSlideBigEnough = diff > 60 || (baseOrientation == -1);
        if (isSlideBigEnough) {
            // Rounds to the nearest multiple of 90: 100 gives (145 / 90) * 90 = 90, and 330 gives
            // (375 / 90) * 90 % 360 = 0.
            orientation = (orientation + 45) / 90 * 90 % 360;
            displayRotation = orientation;
            // Only a new snapped value updates state and views, so repeated readings in the same
            // quadrant do nothing.
            if (displayRotation != baseOrientation) {
                baseOrientation = orientation;
                CheckOrderStatus.deviceOrientation = baseOrientation;
                updateDisplayRotation();
            }
        }
    }

    /**
     * Shows text in the toast view for delay milliseconds; does nothing if initViews never ran,
     * leaving toastView null.
     */
    private void showTip(String text, long delay) {
        if (PatchProxy.proxy(new Object[]{text, new Long(delay)}, this, changeQuickRedirect, false, 5311, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (toastView != null) {
            toastView.setText(text);
            toastView.setVisibility(View.VISIBLE);
            // The bottom tip is hidden and is brought back when the toast disappears after
            // delay milliseconds.
            bottomTipView.setVisibility(View.GONE);
            toastView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5348, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (toastView != null) {
                        toastView.setVisibility(View.GONE);
                    }
                    bottomTipView.setVisibility(View.VISIBLE);
                }
            }, delay);
        }
    }

    /**
     * Time in milliseconds of the last accepted capture request; the initial 0 lets the first
     * request through.
     */
    long lastCaptureTime;

    /**
     * Entry point for the capture button and both volume keys.
     */
    void onCaptureRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stays blocked for good once the system camera has taken over.
        if (!canTakePicture) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Requests within 800 ms of the last accepted one are dropped; taps at 10000 and 10500
        // take one picture. The absolute value also lets a request through if the clock moves back
        // by 800 ms or more.
        if (Math.abs(currentTime - lastCaptureTime) >= 800) {
            lastCaptureTime = System.currentTimeMillis();
            LoggerHolder.logger.begin();
            LoggerHolder.logger.mark("takePicture");

            PageSession.getInstance().getSessionParams();

            doTakePicture();
        }

    }

    void doTakePicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (preview != null) {
            captureStartTime = System.currentTimeMillis();
            // showCrop is false for ONLY_CAMERA_CONFIRM and, below, in split screen; it is handed
            // to the preview with the capture request.
            boolean showCrop = photoMode != PhotoMode.ONLY_CAMERA_CONFIRM;
            // 分屏模式下不展示确认页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                showCrop = false;
            }

            preview.takePicture(showCrop);

            // More than five consecutive focus failures at capture time are logged, split by
            // whether the last focus began automatically or from a touch.
            if (focusFailCount > 5) {
                ActionLogger.logWithParams(autoFocusing ? "CAMERA_AUTO_FOCUS_FAILED" : "CAMERA_MANUL_FOCUS_FAILED",
                        new String[]{"failcount", String.valueOf(focusFailCount)});
            }
        }
    }

    /**
     * cameraType 0 is the in-app preview; 1, set by onCameraOpenFailed, means the system camera is
     * in charge.
     */
    private boolean isPhotoMode() {
        return cameraType == 0;
    }

    private boolean isSystemCameraMode() {
        return cameraType == 1;
    }


    /**
     * True between onPause and the next onResume.
     */
    boolean paused;

    /**
     * Set once any focus failure is reported and never cleared here.
     */
    boolean focusFailed;
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        paused = false;
        // preview is resumed here only when the shared camera config asks for it; onStart resumes
        // it separately.
        if (CameraConfig.getInstance().shouldResumePreview()) {
            if (preview != null) {
                preview.onResume();
            }
        }

        // In system camera mode the sensor and the rotation update are skipped.
        if (isSystemCameraMode()) {
            return;
        }

        // The sensor starts first, so its initial 0 reading has already set baseOrientation before
        // the rotation is recomputed.
        startOrientationSensor();
        updateDisplayRotation();
    }

    /**
     * Creates the detector lazily from the preview's sensor provider and forwards its readings to
     * onOrientationChange; with no preview it returns without starting anything.
     */
    private void startOrientationSensor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (orientationSensor == null) {
            if (preview == null) {
                return;
            }
            orientationSensor = new OrientationDetector(this, preview.getSensorProvider()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOrientationChanged(int orientation) {
                    if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5349, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    YKCameraActivity.this.onOrientationChange(orientation);
                }
            };
        }
        // Feeding 0 before start runs one pass through onOrientationChange, so the controls have
        // an angle before the first real reading.
        orientationSensor.onOrientationChanged(0);
        orientationSensor.start();
    }


    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();

        // After a gallery pick, a system camera shot or a system camera relaunch,
        // returningFromPicker is true and the preview is not resumed here.
        if (preview != null && !returningFromPicker) {
            preview.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        logger.d("YKCameraActivity","activity on pause");

        // In system camera mode paused is left as it was.
        if (isSystemCameraMode()) {
            return;
        }

        paused = true;



    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();

        // Sensor and preview are paused on stop rather than on pause, so they keep running while
        // the activity is only partly covered.
        if (orientationSensor != null) {
            orientationSensor.stop();
        }

        if (preview != null) {
            preview.onPause();
        }

    }


    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     * 允许使用音量键拍照
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a replacement handles the call, its boolean is returned as the key result.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5319, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both volume keys act as a shutter and are consumed, so the system volume does not
        // change; other keys take the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                onCaptureRequest();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the focus ring onto the focus point and starts its animation; autoFocusing records
     * whether this focus began without a touch, which doTakePicture's failure log reads.
     */
    @Override
    public void onFocusStart(boolean isManual, float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Byte(isManual ? (byte)1 : (byte)0), new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5320, new Class[]{Boolean.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (focusIndicator == null) {
            return;
        }

        autoFocusing = !isManual;
        focusIndicator.setImageResource(R.drawable.ykc_auto_focus);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) focusIndicator.getLayoutParams();
        // With a 300-pixel ring, x = 500 gives leftMargin 350, so the ring's centre sits on the
        // point; the cast drops fractional coordinates.
        layoutParams.leftMargin = (int) x - focusIndicatorSize / 2;
        layoutParams.topMargin = (int) y - focusIndicatorSize / 2;
        focusIndicator.setLayoutParams(layoutParams);
        focusIndicator.setVisibility(View.VISIBLE);
        focusIndicator.clearAnimation();
        focusIndicator.startAnimation(focusAnimation);


    }

    /**
     * 对焦绘制
     */
    @Override
    public void onFocusResult(float x, float y, boolean success) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Byte(success ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5321, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (focusIndicator == null) {
            return;
        }

        // Success resets the failure streak and failure extends it; the ring image shows the
        // outcome.
        if (success) {
            focusFailCount = 0;
            focusIndicator.setImageResource(R.drawable.ykc_auto_focus_face);
        } else {
            focusFailCount++;
            focusIndicator.setImageResource(R.drawable.ykc_auto_focus_fail);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) focusIndicator.getLayoutParams();
        layoutParams.leftMargin = (int) x - focusIndicatorSize / 2;
        layoutParams.topMargin = (int) y - focusIndicatorSize / 2;
        focusIndicator.setLayoutParams(layoutParams);
        focusIndicator.setVisibility(View.VISIBLE);

        // The ring stays 300 ms after the result, then hideFocusIndicator runs on the main thread
        // through the view's message queue.
        focusIndicator.postDelayed(() -> YKCameraActivity.this.hideFocusIndicator(), 300);
    }

    /**
     * 隐藏对焦圈，需要在主线程中调用
     *
     */
    private void hideFocusIndicator() {
        // Reached only from the delayed post in onFocusResult, which already checked
        // focusIndicator for null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        focusIndicator.clearAnimation();
        focusIndicator.setVisibility(View.GONE);
    }

    /**
     * 主动隐藏对焦圈，需要在主线程中调用
     */
    @Override
    public void onFocusIndicatorHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5322, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (focusIndicator != null) {
            focusIndicator.clearAnimation();
            focusIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFocusAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The panel plays the first animation, then the second, and is hidden when the second
        // ends; without the panel nothing happens.
        final FrameLayout fl = (FrameLayout) findViewById(R.id.rl_take_photo_panel);
        if (fl != null) {
            Animation in = AnimationUtils.loadAnimation(this, R.anim.ykc_live_anim_alpha_focus_disappear);
            in.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5350, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Animation out = AnimationUtils.loadAnimation(YKCameraActivity.this, R.anim.ykc_live_anim_alpha_focus_appear);
                    out.setAnimationListener(new Animation.AnimationListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5351, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            fl.setVisibility(View.GONE);
                        }
                    });
                    fl.clearAnimation();
                    fl.setAnimation(out);
                }
            });
            // Made visible before the first animation so it can be seen.
            fl.setVisibility(View.VISIBLE);
            fl.setAnimation(in);
        }
    }

    private long captureStartTime = 0;

    @Override
    public void onPictureTaken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Time since doTakePicture stamped captureStartTime; it is only logged.
        long cost = System.currentTimeMillis() - captureStartTime;
        logger.d("YKCameraActivity","picture cost: " + cost);

        LoggerHolder.logger.mark("onPictureTaken");
        // Each in-app capture opens the crop page with the confirm step requested.
        openCropPage(true,"pictureTaken");
    }

    @Override
    public void onNoSdCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs the failure and shows a 2-second notice; capture stays enabled.
        ActionLogger.log("CAMERA_NO_SD");
        EventTracker.getInstance("CAMERA_BACK").put2("nosd", true);
        this.showTip("手机SD卡故障，暂时无法使用拍照功能", 2000);
    }

    private void openCropPage(boolean showCrop, String from) {
        if (PatchProxy.proxy(new Object[]{new Byte(showCrop ? (byte)1 : (byte)0), from}, this, changeQuickRedirect, false, 5326, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Same file choice as onCreate: the mode's default file without an interaction id,
        // photoPath with one.
        String path = TextUtils.isEmpty(interactId) ? PhotoFiles.getDefaultFile(photoMode).getAbsolutePath() : photoPath;
        PreferenceUtils.putBoolean(PhotoPreference.KEY_PHOTO_SHOW_GUIDE, false);

        // The crop page gets displayRotation, except that 0 is sent when rotation is locked and
        // the preview displays at 180.
        int orientation = displayRotation;
            // 方向锁定且预览显示方向为 180 度时，传入的方向改为 0
            if (CheckOrderStatus.isRotationLocked() && preview != null && preview
                    .getDisplayOritation() == 180) {
                orientation = 0;
            }
            int blur = PreferenceUtils.getInt(CommonPreference.PHOTO_BLUR);

            // Float.MAX_VALUE is the ratio used when the caller supplied none.
            float cropRatio = getIntent()
                    .getFloatExtra("INPUT_CROP_RATIO", Float.MAX_VALUE);
            Intent intent = new CropIntentBuilder(this, false).setImagePath(path).setBlur(blur)
                    .setAspectShape(CropShape.ASPECT).setFrameShape(CropShape.FRAME).setAllowRotate(false)
                    .setNeedConfirm(showCrop).setRotation(orientation).setNeedTip(needTip)
                    .setPhotoMode(photoMode.name()).setCameraType(cameraMode).setCropRatio(cropRatio)
                    .setUseCache(useCache).setCropType(cropType).setExtraText("")
                    .setNoNeedCrop(noNeedCrop).build();

            // The result comes back to onActivityResult as REQUEST_CODE_CROP.
            startActivityForResult(intent, REQUEST_CODE_CROP);
        overridePendingTransition(R.anim.ykc_push_left_in,R.anim.ykc_push_left_out);
    }

    @Override
    public void onCameraOpenFailed(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 5327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 不管是否是系统相机，只要检测android6.0权限通过的情况下打开相机失败，就启动系统相机进行拍照
        logger.d("YKCameraActivity","onCameraOpenFailed===error=>" + error);

        // Only a permission error while CAMERA is still not granted shows the permission dialog;
        // any other failure, including a permission error after the permission was granted,
        // switches to the system camera.
        if (error.contains("Permission Denied") &&
                !PermissionUtils.hasPermission(YKCameraActivity.this, Manifest.permission.CAMERA)) {
            if (preview != null) {
                preview.showCameraPermissionFailedDialog();
            }
        } else {
            // From here on isSystemCameraMode is true, which changes onResume, onPause and crop
            // cancellation, and captures from this screen stop.
            canTakePicture = false;
            cameraType = 1;
            Intent intent = SystemCameraActivity.newIntent(YKCameraActivity.this, photoMode, "YKCameraActivity onCameraOpenFailed");
            startActivityForResult(intent, REQUEST_CODE_SYS_CAMERA);

            reportDeviceInfo();
        }
        // The failure is logged in both branches.
        ActionLogger.logWithParams("CAMERA_OPEN_FAIL", new String[]{"err", error});
    }

    /**
     * Last scene state reported by onLightChanged; read whenever the flash mode or icon changes.
     */
    private boolean flashOn = false;


    @Override
    public void onLightChanged(boolean isLight) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLight ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5328, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (preview == null) {
            return;
        }
        String curMode = preview.getCurrentFlashMode();
        // flashOn is updated before the mode check, so it is current even while the flash is
        // already on.
        flashOn = isLight;

        logger.d("YKCameraActivity","onCameraLightChange====>" + isLight);

        // With the flash mode anything other than off, nothing visual changes here.
        if (TextUtils.equals(curMode, Camera.Parameters.FLASH_MODE_OFF)) {//当前没有开启闪光灯
            if (isLight) {
                EventTracker.getInstance("CAMERA_FLASH_TIP").increment("show");
                startFlashAnim();

                // The first time only: the hint is shown at the current rotation, the preference
                // is saved, and hideHintsDelayed hides it after 3000 ms.
                if (showLightTip) {
                    showLightTip = false;

                    // 更新本地存储，以免下次弹出提示
                    PreferenceUtils.putBoolean(CameraPreference.KEY_CAMERA_SHOW_LIGHT_NEW, true);

                    hintVisible = true;
                    showHintForRotation(rotation);

                    flashButton.postDelayed(YKCameraActivity.this::hideHintsDelayed, 3000);
                }

            } else {
                resetFlashIcon();
            }

        }


    }

    private void hideHintsDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideHints();
    }

    /**
     * Hides both hints only if they are showing; also used when the flash button is pressed.
     */
    private void hideHints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hintVisible) {
            hintVisible = false;
            portraitHint.setVisibility(View.GONE);
            landscapeHint.setVisibility(View.GONE);
        }
    }


    private void startFlashAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loaded once; later calls restart the same drawable.
        if (flashAnimation == null) {
            flashAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ykc_flash_animation_list);
        }

        flashButton.setImageDrawable(flashAnimation);
        flashAnimation.start();
    }


    @Override
    public void onPreviewReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the flash icon to the mode the camera started with.
        updateFlashIcon();


        ActionLogger.logWithSession("CAMERA_PREVIEW_READY",
                PageSession.getInstance().getSessionParams());
        // Sends the one-time device report now that the preview can answer its questions.
        reportDeviceInfo();

        // Without autofocus a 3.7-second notice asks the user to hold the phone further away.
        if (!preview.isDeviceSupportAutoFocus()) {
            showTip("您的设备不支持对焦\n请适当远离作业题，保证文字尽量清晰", 3700);
        }
    }

    private void updateFlashIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A dark scene takes precedence while the flash is off. A null mode leaves the icon
        // unchanged.
        String curMode = preview.getCurrentFlashMode();
        if (flashOn && TextUtils.equals(curMode, Camera.Parameters.FLASH_MODE_OFF)) {
            startFlashAnim();
            return;
        }
        if (curMode != null && flashButton != null) {
            int resId = TextUtils.equals(curMode, Camera.Parameters.FLASH_MODE_OFF) ? R.drawable.ykc_flash_off_img
                    : R.drawable.ykc_flash_auto_img;
            flashButton.setImageResource(resId);
        }
    }


    @Override
    public void onFocusFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Records the failure, shows a 2-second notice and adds it to the back tracker.
        focusFailed = true;
        showTip("对焦失败，请调整位置后重试", 2000);
        EventTracker.getInstance("CAMERA_BACK").put2("focusFailed", "true");
    }

    private void reportDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5335, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sent once per install: the flag is set after the first report, whether from
        // onPreviewReady or onCameraOpenFailed.
        if (!PreferenceUtils.getBoolean(CameraPreference.KEY_CAMERA_DEVICE_INFO_SENDED)) {
            int memory = 0;
            int flash = 0;
            int autofocus = 0;
            int manulfocus = 0;

            ActivityManager am = (ActivityManager) (getSystemService(Context.ACTIVITY_SERVICE));
            int memorySize = am.getMemoryClass();

            // getMemoryClass returns megabytes, so 256 is reported as 262144.
            memory = memorySize * 1024;

            // flash is 1 whenever the preview reports any flash mode.
            if (preview.getCurrentFlashMode() != null) {
                flash = 1;
            }

            if (preview.isDeviceSupportAutoFocus()) {
                autofocus = 1;
            }

            if (preview.isDeviceSupportManulFocus()) {
                manulfocus = 1;
            }

            String picSizeStr = "";
            Camera.Size picSize = preview.getPictureSize();
            if (picSize != null) {
                // A 4000 by 3000 picture size is reported as "4000-3000"; without a size the field
                // is empty.
                picSizeStr = picSize.width + "-" + picSize.height;
            }

            ActionLogger.logWithParams("CAMERA_DEVICE_INFO", new String[]{
                    "memory", String.valueOf(memory),
                    "flash", String.valueOf(flash),
                    "autofocus", String.valueOf(autofocus),
                    "manulfocus", String.valueOf(manulfocus),
                    "picsize", picSizeStr});

            PreferenceUtils.putBoolean(CameraPreference.KEY_CAMERA_DEVICE_INFO_SENDED, true);
        }
    }

    /**
     * Request codes that tell apart the three screens this activity starts for a result.
     */
    static final int REQUEST_CODE_CROP = 1002;
    static final int REQUEST_CODE_PICK_GALLERY = 101;
    static final int REQUEST_CODE_SYS_CAMERA = 103;

    /**
     * Set when a gallery or system camera result leads on to another screen, so onStart does not
     * resume the preview underneath; cleared at the start of every result.
     */
    boolean returningFromPicker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5336, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        returningFromPicker = false;
        if (requestCode == REQUEST_CODE_CROP) {
            // 100 is accepted alongside RESULT_OK and passed back to the caller unchanged as the
            // result code.
            if (resultCode == RESULT_OK || resultCode == 100) {
                if (data != null) {
                    Intent intent = new Intent();
                    File file;
                    if (TextUtils.isEmpty(interactId)) {
                        file = PhotoFiles.getDefaultFile(photoMode);
                    } else {
                        file = PhotoFiles.getFile(photoMode, photoPath);
                    }
                    // The cropped image bytes are read from the result's extras and written over
                    // the photo file, whose path is returned to the caller.
                    byte[] bytes = PhotoDataUtils.readImageBytes(data, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE");
                    FileUtils.writeBytes(file.getAbsolutePath(), bytes);
                    intent.putExtra("RESULT_DATA_FILE_PATH", file.getAbsolutePath());
                    if (!TextUtils.isEmpty(interactId)) {
                        logger.e("YKCameraActivity","保存缓存图：path=" + file.getAbsolutePath());
                        ImageCacheWriter.cacheImage(interactId, file.getAbsolutePath()); // interactId作为key
                    }
                    setResult(resultCode, intent);
                }
                // The activity closes on success even when data is null; then no result was set,
                // and the caller gets the default RESULT_CANCELED.
                this.finish();
            } else if (resultCode == RESULT_CANCELED) {
                // In system camera mode a cancelled crop reopens the system camera; in photo mode
                // the in-app preview is simply shown again.
                if (isSystemCameraMode()) {
                    returningFromPicker = true;
                    Intent intent = SystemCameraActivity.newIntent(YKCameraActivity.this, photoMode, "YKCameraActivity onActivityResult");
                    startActivityForResult(intent, REQUEST_CODE_SYS_CAMERA);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_GALLERY) {
            if (resultCode == RESULT_OK) {
                List<Uri> selected = ImagePicker.obtainSelectedUris(data);

                reportEvent("CAMERA_GALLERY_PICKED");

                returningFromPicker = true;

                File photoFile = TextUtils.isEmpty(interactId) ? PhotoFiles.getDefaultFile(photoMode) : PhotoFiles.getFile(photoMode, photoPath);
                Uri uri = null;
                // Only a single selection is used; otherwise uri stays null when it reaches the
                // copier.
                if (selected.size() == 1) {
                    uri = selected.get(0);
                }
                try {
                    // The copy overwrites the same file openCropPage reads, and the crop opens
                    // without the confirm step.
                    UriFileCopier.copyUriToFile(YKCameraActivity.this, uri, photoFile);

                    openCropPage(false,"gallery");


                } catch (Throwable e) {
                    // Any failure while copying or opening the crop shows a retry message and
                    // leaves the camera screen open.
                    SheetDialogFactory.showMessage("读取失败，请稍后重试！");
                }

            } else {
                reportEvent("CAMERA_GALLERY_CANCEL");
            }
        } else if (requestCode == REQUEST_CODE_SYS_CAMERA) { //拍照
            if (resultCode == RESULT_OK) {
                reportEvent("CAMERA_SYS_TAKE");
                ActionLogger.logWithParams("LIVE_SYSTEM_GO_CROP", new String[]{"from", "from_homework"});
                // A system camera shot is cropped with the confirm step, and returningFromPicker
                // keeps onStart from resuming the preview.
                openCropPage(true,"systemCamera");
                returningFromPicker = true;
            } else {
                reportEvent("CAMERA_SYS_CANCEL");
                // Cancelling the system camera closes this screen.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The trackers are flushed after the default back handling has run.
        super.onBackPressed();

        EventTracker.getInstance("CAMERA_FLASH_TIP").flush();
        EventTracker.getInstance("CAMERA_BACK").flush();
    }

    private boolean isLevel = true;

    @Override
    public void onPhoneTilt(float tiltX, float tiltY, float tiltZ) {
        if (PatchProxy.proxy(new Object[]{new Float(tiltX), new Float(tiltY), new Float(tiltZ)}, this, changeQuickRedirect, false, 5338, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tiltX = Math.abs(tiltX);
        tiltY = Math.abs(tiltY);
        tiltZ = Math.abs(tiltZ);

        // Level when both the Y and Z tilts are under 15, or when the Y tilt is over 75: Y 20 with
        // Z 5 is not level, while Y 80 is level whatever Z is. The X tilt is not considered.
        if ((tiltY < 15 && tiltZ < 15) || tiltY > 75) {
            isLevel = true;
        } else {
            isLevel = false;
        }
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
    }


    /**
     * Holds the tag logger that times a capture: onCaptureRequest begins it and marks
     * "takePicture", and onPictureTaken marks the shot's arrival.
     */
    public static class LoggerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final TagLogger logger = LoggerFactory.getLogger("YKCameraActivity");
    }
}
