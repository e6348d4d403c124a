/*
 * Runs a camera page where the user photographs handout pages one at a time, uploads each photo,
 * and then submits the whole note. A capture goes through takePicture, the onSaved callback,
 * decodeAndLoadImage, uploadImage and then onUploaded, which stores the returned pid through
 * NoteDataManager and moves on to the next page to take. The flags selectedPage, imageShown,
 * loading and noNextPage, together with dataManager.nextTakePage, decide what the capture button,
 * back and the page list do, and updatePageStatus redraws from them. Lifecycle methods pause and
 * resume the preview, drive rotation tracking, and report camera state to the weakly held
 * CameraPageListener.
 */
package com.dradenor.yk.camera.wrapper

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.base.Callback
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.img.ImageLoader
import com.baidu.homework.common.net.model.v1.Picture
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.dialog.core.AlertParams
import com.baidu.homework.common.utils.DeviceUtils
import com.baidu.homework.common.utils.ImageUrlUtils
import com.baidu.homework.common.utils.ViewUtils
import com.baidu.homework.livecommon.event.LiveEvent
import com.baidu.homework.livecommon.event.StatEvent
import com.baidu.homework.livecommon.event.StatHelper
import com.baidu.homework.livecommon.helper.CameraPermissionHelper
import com.baidu.homework.livecommon.net.LiveRequestHelper
import com.baidu.homework.livecommon.screen.adapt.ScreenAdaptable
import com.baidu.homework.livecommon.util.ScreenUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syronix.router.api.app.AppStateService
import com.syronix.router.core.ServiceRouter
import com.dradenor.yk.camera.CameraCallbacks
import com.dradenor.yk.camera.CameraConfig
import com.dradenor.yk.camera.CameraMode
import com.dradenor.yk.camera.wrapper.cache.CameraCacheManager
import com.dradenor.yk.camera.wrapper.helper.CameraResourceHelper
import com.dradenor.yk.camera.wrapper.helper.OrientationHelper
import com.dradenor.yk.camera.wrapper.helper.PhotoFileHelper
import com.dradenor.yk.camera.wrapper.inroom.ClassNoteAdapter
import com.dradenor.yk.camera.wrapper.inroom.HomeKeyBroadcastReceiver
import com.dradenor.yk.camera.wrapper.inroom.NoteCameraHelper
import com.dradenor.yk.camera.wrapper.inroom.NoteDataManager
import com.dradenor.yk.camera.wrapper.inroom.UserPageInfo
import com.dradenor.yk.camera.wrapper.model.NoteSubmitResponse
import com.dradenor.yk.camera.wrapper.sensor.CameraHelper
import com.dradenor.yk.util.PhotoUtils
import com.dradenor.yk.util.RotationUtils
import com.dradenor.yk.view.CameraPreview

import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Camera page for taking and uploading class notes page by page, then submitting them.
 */
open class InRoomCorrectCameraActivity : ZybBaseActivity(), ScreenAdaptable {

    /**
     * Shared by every instance; the listener is held weakly, so each call goes through get() and
     * is skipped once the listener has been collected.
     */
    companion object {
        var listenerRef: WeakReference<CameraPageListener>? = null

        /**
         * The five tracking events each pair a display name with an id, and every report below
         * adds the courseID and lessonID from dataManager.
         */
        private val pageShowEvent = StatEvent("课中课堂笔记-页面展现", "J9A_001")
        val captureClickEvent = StatEvent("课中课堂笔记-点击拍照按钮", "J9A_002")
        private val submitClickEvent = StatEvent("课中课堂笔记-点击提交笔记", "J9A_003")
        val deleteClickEvent = StatEvent("课中课堂笔记-删除", "J9A_004")
        private val minimizeEvent = StatEvent("课中课堂笔记-最小化", "J9A_005")

        /** The delete click as the page's event trackers take it. */
        fun deleteImageEvent() = LiveEvent(deleteClickEvent.name, deleteClickEvent.id)

        /**
         * Passing null stores a reference to null rather than clearing listenerRef, and callers
         * behave the same either way because they use ?.get()?.
         */
        fun setListener(listener: CameraPageListener?) {
            listenerRef = WeakReference<CameraPageListener>(listener)
        }
    }

    val logTag: String = "InRoomCamera"
    /**
     * Focus icon size in pixels, used to centre the icon on the focus point. At a density of 2 it
     * is 110 px, so a focus at x = 300 gives a left margin of 300 - 55 = 245.
     */
    private val iconSizePx: Int = ScreenUtil.dp2px(55f)

    /**
     * Set first in onCreate and read by almost every handler, so nothing may touch it before
     * onCreate runs.
     */
    internal lateinit var dataManager: NoteDataManager

    private var homeKeyReceiver: HomeKeyBroadcastReceiver? = null

    private var cameraPreview: CameraPreview? = null

    /**
     * Set by onHomeKeyPressed, cleared in onResume, and read in onStop so that leaving with the
     * home key does not call onCameraReleased a second time.
     */
    private var homeKeyPressed: Boolean = false

    private var focusIcon: ImageView? = null

    /**
     * Written only by updateDisplayRotation and read through currentRotation.
     */
    private var cameraRotation: Int = 0

    private var orientationHelper: OrientationHelper? = null

    private var blinkAnimation: Animation? = null

    private var orientationListener: OrientationEventListener? = null
    internal lateinit var classNoteAdapter: ClassNoteAdapter

    /**
     * The page highlighted in the list and named in the page hint; null when none is selected.
     */
    internal var selectedPage: UserPageInfo? = null
    /**
     * The page whose photo is open in the image container; it lets onPageSelected ignore a tap on
     * that same page.
     */
    private var uploadingPage: UserPageInfo? = null
    /**
     * True while a taken photo is open; this blocks capture and makes back close the photo instead
     * of exiting.
     */
    private var imageShown: Boolean = false
    /**
     * True from showLoading until hideLoading; while set, capture, minimize and back-to-exit do
     * nothing.
     */
    private var loading: Boolean = false
    /**
     * Mirrors dataManager.nextTakePage == null and is refreshed in updatePageStatus; when true,
     * the capture button submits instead of shooting.
     */
    private var noNextPage: Boolean = false
    /**
     * One-shot request: the next updatePageStatus call shows the all-done dialog and then clears
     * the flag.
     */
    private var showFinishDialog: Boolean = false

    /**
     * Shows the captured photo behind the spinner while it uploads, because decodeAndLoadImage
     * loads into it; it is hidden during submit.
     */
    private val loadingOverlay by lazy { findViewById<ImageView>(2131363763) }
    private val cameraHelper by lazy { CameraHelper(this) }

    /**
     * -1 means no orientation reading has been accepted yet, so onDeviceRotated takes the first
     * reading whatever its angle.
     */
    private var displayRotation: Int = -1

    private val deleteButton by lazy { findViewById<ImageView>(2131361979) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(2131363642) }
    private val emptyView: TextView by lazy { findViewById<TextView>(2131363645) }
    private val pageNumberText: TextView by lazy { findViewById<TextView>(2131363648) }
    private val loadingLayout by lazy { findViewById<FrameLayout>(2131364402) }
    private val loadingViewCenter by lazy { findViewById<LinearLayout>(2131364403) }
    private val loadingIcon by lazy { findViewById<ImageView>(2131363854) }
    private val loadingText by lazy { findViewById<TextView>(2131366361) }
    private var nextPageUrl: String = ""
    private val imageContainer by lazy { findViewById<FrameLayout>(2131365136) }
    private val closeImageButton by lazy { findViewById<ImageView>(2131363639) }
    private val imagePreview by lazy { findViewById<ImageView>(2131363855) }
    private val titleText by lazy { findViewById<TextView>(2131363640) }
    private val pageNoText by lazy { findViewById<TextView>(2131363638) }
    /**
     * Reads the system configuration once, on first use. A smallest width of 600 dp or more counts
     * as a tablet.
     */
    private val isTabletLayout: Boolean by lazy {
        Resources.getSystem().configuration.smallestScreenWidthDp >= 600
    }

    /**
     * Posted 300 ms after a focus ends; focus start and cancel remove it, so a new focus is not
     * hidden by an older pending hide.
     */
    private val hideFocusRunnable: Runnable = Runnable {
        focusIcon?.clearAnimation()
        focusIcon?.visibility = View.GONE
    }

    /**
     * Delays cameraPreview.onResume by 200 ms. onPause removes the pending runnable, so a pause
     * within that window does not restart the preview.
     */
    private val resumeHandler = Handler(Looper.getMainLooper())

    private val resumePreviewRunnable: Runnable = Runnable {
        cameraPreview?.onResume()
    }

    /**
     * dataManager must be built from the intent before setupCameraPreview and setupViews, because
     * they read the handout title and the page list from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558455)

        dataManager = NoteDataManager.fromIntent(intent)

        setSwapBackEnabled(false)

        setupCameraPreview()
        setupViews()

        // Created here but enabled only in onResume and disabled in onStop and onDestroy; each
        // reading goes to onDeviceRotated.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                onDeviceRotated(orientation)
            }
        }

        NoteDataManager.getLogger().i(logTag, "[讲义批改]打开拍照页面")
        // Listens for the CLOSE_SYSTEM_DIALOGS broadcast, which is how home-key presses reach
        // onHomeKeyPressed.
        registerHomeKeyReceiver()

        StatHelper.report(pageShowEvent,
            "courseID", dataManager.courseId.toString(),
            "lessonID", dataManager.lessonId.toString(),
        )
    }

    private fun setupViews() {
        // The minimize button does nothing while an upload or submit is loading.
        findViewById<ImageView>(2131363637).setOnClickListener {
            if (loading) return@setOnClickListener
            StatHelper.report(minimizeEvent,
                "courseID", dataManager.courseId.toString(),
                "lessonID", dataManager.lessonId.toString(),
            )
            exitPage()
        }

        // Closing a photo does not go back to the earlier selection. It selects whatever
        // getNextPageInfo now returns and makes that the next page to take.
        closeImageButton.setOnClickListener {
            hideUserImage()
            dataManager.nextTakePage = dataManager.getNextPageInfo()
            selectedPage = dataManager.nextTakePage
            updateAdapterSelection()
            updatePageStatus()
        }

        // Dims the button only while a capture is allowed. Returning false leaves the event
        // unconsumed, so the click listener below still fires.
        deleteButton.setOnTouchListener { v, event ->
            if (!imageShown && !loading) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.alpha = 0.7f
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    v.alpha = 1.0f
                }
            }
            false
        }
        // The action runs only after CameraPermissionHelper calls back, and loading and imageShown
        // are checked again at that point. The same button submits the note once no page is left
        // to take.
        deleteButton.setOnClickListener {
            CameraPermissionHelper.request(object : Callback<Unit> {
                override fun callback(data: Unit?) {
                    if (!loading && !imageShown) {
                        if (noNextPage) {
                            submitNote()
                        } else {
                            StatHelper.report(captureClickEvent,
                                "courseID", dataManager.courseId.toString(),
                                "lessonID", dataManager.lessonId.toString(),
                            )
                            // Each capture gets a new file in the cache photo directory; the
                            // preview writes the photo there and hands that path to onSaved.
                            val photoPath = PhotoFileHelper.createPhotoFile(
                                CameraCacheManager.getInstance().getPhotoDir()).absolutePath
                            cameraPreview?.setPhotoPath(photoPath)
                            cameraPreview?.takePicture(true)
                            NoteDataManager.getLogger().i(logTag, "[讲义批改]拍照")
                        }
                    }
                }
            })
        }

        focusIcon = findViewById<ImageView>(2131361969)

        // If loading the blink animation fails, blinkAnimation stays null and the focus icon is
        // shown without blinking.
        try {
            blinkAnimation = AnimationUtils.loadAnimation(this, 2130771986)?.apply { fillAfter = true }
        } catch (_: Throwable) {
        }

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets dataManager's page list. The first lambda handles a tap on a page; the
        // second asks for confirmation before deleting that page's photo.
        classNoteAdapter = ClassNoteAdapter(
            dataManager.userData.pageInfos,
            { newPageInfo -> onPageSelected(newPageInfo) },
            { _: Int, pageInfo: UserPageInfo ->
                getDialogUtil().showDialog(this, "确认删除这张笔记吗？", "取消", "确认",
                    object : DialogUtil.ButtonClickListener {
                        override fun OnLeftButtonClick() {}

                        override fun OnRightButtonClick() {
                            StatHelper.report(deleteClickEvent,
                                "courseID", dataManager.courseId.toString(),
                                "lessonID", dataManager.lessonId.toString(),
                            )
                            if (imageShown) {
                                hideUserImage()
                            }
                            // Deleting only clears userImgPid in memory, with no request sent. The
                            // page then becomes both the next page to take and the selected page.
                            pageInfo.userImgPid = ""
                            dataManager.nextTakePage = pageInfo
                            selectedPage = pageInfo
                            classNoteAdapter.notifyDataSetChanged()
                            updateAdapterSelection()
                            updatePageStatus()
                        }
                    },
                    "删除后需重新拍摄",
                    true, false, null,
                    AlertParams(),
                )
            },
        )
        recyclerView.adapter = classNoteAdapter

        // A null next page at start means nothing is left to take, so the first updatePageStatus
        // call shows the finish dialog; otherwise that page is selected.
        if (dataManager.nextTakePage == null) {
            showFinishDialog = true
        } else {
            selectedPage = dataManager.nextTakePage
        }
        // Passing null still marks the container clickable in Android, so taps on an open photo
        // stop there and do nothing.
        imageContainer.setOnClickListener(null)
        updateAdapterSelection()
        updatePageStatus()
    }

    /**
     * Reports the click, shows the submit spinner and sends buildSubmitInput. Success returns the
     * response to the caller; failure offers a retry that calls submitNote again, as often as the
     * user chooses.
     */
    private fun submitNote() {
        StatHelper.report(submitClickEvent,
            "courseID", dataManager.courseId.toString(),
            "lessonID", dataManager.lessonId.toString(),
        )
        showLoading(true)
        LiveRequestHelper.request(this, dataManager.buildSubmitInput(),
            object : Net.SuccessListener<NoteSubmitResponse>() {
                override fun onResponse(response: NoteSubmitResponse) {
                    hideLoading()
                    finishWithResult(response)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError?) {
                    hideLoading()
                    getDialogUtil().showDialog(this@InRoomCorrectCameraActivity,
                        "笔记提交失败",
                        "",
                        "重新提交",
                        object : DialogUtil.ButtonClickListener {
                            override fun OnLeftButtonClick() {}

                            override fun OnRightButtonClick() {
                                submitNote()
                            }
                        },
                        "请检查数据后重试",
                        true, false, null,
                        AlertParams(),
                    )
                }
            },
        )
    }

    // Highlights the selected page in the list, or clears the highlight.
    private fun updateAdapterSelection() {
        if (selectedPage == null) {
            classNoteAdapter.clearSelection()
        } else {
            // Looks the page up with indexOf, so it matches by equals; -1 means the page is not in
            // the list and the highlight is cleared.
            val position = dataManager.userData.pageInfos.indexOf(selectedPage)
            if (position != -1) {
                classNoteAdapter.setSelectedPosition(position)
            } else {
                classNoteAdapter.clearSelection()
            }
        }
    }

    /**
     * Counts pages that have a non-empty pid and shows that count against the handout's page
     * total. With 5 handout pages and 3 user pages, of which 2 have pids, the text is built from
     * (2, 5). With no user pages, an empty hint naming the handout total is shown instead. It also
     * sets noNextPage and the button icon, and shows the page hint only while no photo is open.
     */
    private fun updatePageStatus() {
        var uploadCount = 0
        for (pageInfo in dataManager.userData.pageInfos) {
            val url = pageInfo.userImgPid
            if (!url.isNullOrEmpty()) uploadCount++
        }

        if (dataManager.userData.pageInfos.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            emptyView.text = "共需上传" + dataManager.netData.handoutInfo.pageInfos.size + "页讲义"
            pageNumberText.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            pageNumberText.visibility = View.VISIBLE
            val total = dataManager.netData.handoutInfo.pageInfos.size
            pageNumberText.text = getString(2131821574, uploadCount, total)
        }

        if (dataManager.nextTakePage != null) {
            noNextPage = false
            deleteButton.setImageResource(2131231899)
        } else {
            noNextPage = true
            deleteButton.setImageResource(2131231895)
        }

        if (selectedPage != null) {
            pageNoText.text = NoteCameraHelper.buildUploadHint(selectedPage!!.pageNo)
            pageNoText.visibility = if (!imageShown) View.VISIBLE else View.GONE
        } else {
            pageNoText.visibility = View.GONE
        }

        if (showFinishDialog) {
            // Cleared before the dialog opens, so later refreshes do not show it again.
            showFinishDialog = false
            getDialogUtil().showDialog(this,
                "所有笔记拍摄完成",
                "",
                "提交笔记",
                object : DialogUtil.ButtonClickListener {
                    override fun OnRightButtonClick() {
                        submitNote()
                    }

                    override fun OnLeftButtonClick() {}
                },
                "已完成" + dataManager.netData.handoutInfo.pageInfos.size + "张笔记的拍摄",
                true, false, null,
                AlertParams(),
            )
        }
    }

    /**
     * isSubmit chooses between the submit text and the upload text. Only an upload shows the photo
     * overlay behind the spinner.
     */
    private fun showLoading(isSubmit: Boolean) {
        loading = true
        loadingOverlay.visibility = if (!isSubmit) View.VISIBLE else View.GONE
        loadingText.text = if (isSubmit) "提交中..." else "上传中..."
        NoteDataManager.getLogger().e(logTag, "[讲义批改] loading展示")
        loadingLayout.visibility = View.VISIBLE

        // A new animation is started on each call; it turns once per second around the icon centre
        // and repeats until hideLoading clears it.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.setDuration(1000L)
        rotate.setRepeatCount(Animation.INFINITE)
        loadingIcon.startAnimation(rotate)

        deleteButton.alpha = 0.4f
    }

    private fun hideLoading() {
        loading = false
        loadingOverlay.visibility = View.GONE
        NoteDataManager.getLogger().e(logTag, "[讲义批改] loading消失")

        loadingIcon.clearAnimation()

        loadingLayout.visibility = View.GONE

        // Sets the shared CameraViewModel flag to true; onSaved and onDestroy set it back to
        // false.
        CameraViewModel.get(this).booleanLiveData.value = true

        deleteButton.alpha = 1.0f
    }

    private fun hideUserImage() {
        uploadingPage = null
        imageContainer.visibility = View.GONE
        pageNoText.visibility = View.VISIBLE
        imageShown = false
        titleText
        deleteButton.alpha = 1.0f
    }

    /**
     * Builds the image URL from the page's pid and shows it centre-cropped with 8 dp rounded
     * corners, while dimming the capture button.
     */
    private fun showUserImage(item: UserPageInfo) {
        uploadingPage = item
        imageContainer.visibility = View.VISIBLE
        pageNoText.visibility = View.GONE
        imageShown = true

        ImageLoader.with(this)
            .load(ImageUrlUtils.getImageUrl(item.userImgPid))
            .transform(CenterCrop(), RoundedCorners(ScreenUtil.dp2px(8f)))
            .into(imagePreview)
        deleteButton.alpha = 0.4f
    }

    /**
     * The preview layout depends on the screen size, so the preview is rebuilt and reset on every
     * configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenWidth = ScreenUtil.getScreenWidth()
        val screenHeight = ScreenUtil.getScreenHeight()
        NoteDataManager.getLogger().e(logTag, "onConfigurationChanged width = $screenWidth, height = $screenHeight, input height = ${dataManager.screenHeight}")
        setupCameraPreview()
        cameraPreview?.resetCamera()

        // The preview area cannot be shown fully in landscape on large screens.
        if (isTabletLayout) {
            // On tablets, a toast warns when both current dimensions fit within the height passed
            // in by the caller. For example, 1200 x 800 against an input height of 1200 triggers
            // the toast.
            if (screenWidth <= dataManager.screenHeight && screenHeight <= dataManager.screenHeight) {
                ToastUtil.showLongToast("横屏拍照区域不全，请竖屏使用")
            }
        }

        // Feeding 0 through the listener resets displayRotation by way of onDeviceRotated before
        // the rotation is recomputed.
        if (RotationUtils.needRotateFix()) {
            if (orientationListener != null) {
                orientationListener!!.onOrientationChanged(0)
            }
            updateDisplayRotation()
        }

        // On pads, when the new orientation matches CameraConfig.screenOrientation, that
        // orientation value goes straight to onDeviceRotated.
        if (DeviceUtils.isPad()) {
            if (newConfig.orientation == CameraConfig.screenOrientation) {
                onDeviceRotated(newConfig.orientation)
            }
        }
    }

    /**
     * Snaps the sensor angle to 0, 90, 180 or 270, but only after the angle moves more than 60
     * degrees from the current snap, measured the short way round. From 0, a reading of 350 gives
     * offset 350 and diff 10, so it is ignored. A reading of 100 gives diff 100, and (100 + 45) /
     * 90 * 90 % 360 = 90 is stored. The % 360 turns 315 to 359 into 0.
     */
    fun onDeviceRotated(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
        val offset = Math.abs(orientation - displayRotation)
        val diff = if (offset > 180) 360 - offset else offset
        if (diff > 60 || displayRotation == -1) {
            val rounded = (orientation + 45) / 90 * 90 % 360
            if (rounded != displayRotation) {
                displayRotation = rounded
                CameraConfig.deviceRotation = rounded
                updateDisplayRotation()
            }
        }
    }

    /**
     * Adds the display rotation (its 0 to 3 step times 90) to the device rotation, modulo 360. A
     * device rotation of 270 on display step 1 gives (270 + 90) % 360 = 0. onResume feeds 0 first,
     * so displayRotation is no longer -1 when this runs there.
     */
    private fun updateDisplayRotation() {
        try {
            val windowRot = windowManager.defaultDisplay.rotation * 90
            val rotation = (displayRotation + windowRot) % 360
            val mirroredRotation = (360 - rotation) % 360
            cameraRotation = rotation
        } catch (_: Exception) {
        }
    }

    /**
     * Called from onCreate and on every configuration change. It sizes the preview through
     * NoteCameraHelper, pushes the top bar and content below the status bar, and builds a fresh
     * CameraPreview with its callbacks.
     */
    private fun setupCameraPreview() {
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)

        val parent = findViewById<FrameLayout>(2131362318)
        val previewSize = NoteCameraHelper.layoutCamera(statusBarHeight, parent, loadingViewCenter)

        val topLayoutParams = findViewById<LinearLayout>(2131363641).layoutParams as FrameLayout.LayoutParams
        topLayoutParams.topMargin = statusBarHeight

        titleText.text = dataManager.netData.handoutInfo.title

        val contentLayoutParams = findViewById<FrameLayout>(2131363647).layoutParams as FrameLayout.LayoutParams
        contentLayoutParams.topMargin = statusBarHeight + NoteCameraHelper.getContentTopOffset()

        val container = findViewById<FrameLayout>(2131362317)

        // Replace any previous preview with a fresh one.
        if (cameraPreview != null) {
            cameraPreview?.closeCamera()
            ViewUtils.removeFromParent(cameraPreview)
            cameraPreview = null
        }
        cameraPreview = CameraPreview(this, CameraMode.WEBVIEW)
        cameraPreview?.setPreviewSize(previewSize)
        container.addView(cameraPreview)

        // After a save, the photo is processed first; failures there are only printed. A null path
        // skips the upload, but the camera is still reset and the shared flag is set to false.
        cameraPreview?.setPictreTakenCallback(object : CameraCallbacks.PictureTakenCallback {
            override fun onSaved(filePath: String?) {
                NoteDataManager.getLogger().i(logTag, "[讲义批改]批改拍照成功")
                try {
                    PhotoUtils.handlePhoto(AppContextHolder.getApplication(), filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val activity = this@InRoomCorrectCameraActivity
                activity.decodeAndLoadImage(filePath, Callback<String> { path ->
                    if (path != null) {
                        activity.uploadImage(path)
                    }
                    activity.cameraPreview?.resetCamera()
                    CameraViewModel.get(activity).booleanLiveData.value = false
                })
            }

            override fun onCapture() {}
            override fun onCancel() {}
        })

        cameraPreview?.setCameraStatusCallback(object : CameraCallbacks.CameraStatusCallback {
            override fun onStart() {}
            override fun onStop() {}
            override fun onResult(errorMessage: String?) {
                ToastUtil.showToast("相机启动异常!")
            }

            override fun onToggle(isLow: Boolean) {
                Log.d(logTag, "onCameraLightChange:isLow=$isLow ," + Thread.currentThread().name)
            }
        })

        // Centres the focus icon on the reported point. Start cancels any pending hide and blinks
        // the icon; end keeps it in place and hides it 300 ms later; cancel hides it at once.
        cameraPreview?.setFocusCallback(object : CameraCallbacks.FocusCallback {
            override fun onFocusStart(isSuccess: Boolean, focusX: Float, focusY: Float) {
                if (focusIcon != null) {
                    val params = focusIcon?.layoutParams as FrameLayout.LayoutParams
                    params.leftMargin = focusX.toInt() - iconSizePx / 2
                    params.topMargin = focusY.toInt() - iconSizePx / 2
                    focusIcon?.layoutParams = params
                    focusIcon?.removeCallbacks(hideFocusRunnable)
                    focusIcon?.visibility = View.VISIBLE
                    focusIcon?.clearAnimation()
                    if (blinkAnimation != null) {
                        focusIcon?.startAnimation(blinkAnimation)
                    }
                }
            }

            override fun onFocusEnd(focusX: Float, focusY: Float, isSuccess: Boolean) {
                focusIcon?.postDelayed(hideFocusRunnable, 300L)
                val params = focusIcon?.layoutParams as FrameLayout.LayoutParams
                params.leftMargin = focusX.toInt() - iconSizePx / 2
                params.topMargin = focusY.toInt() - iconSizePx / 2
                focusIcon?.layoutParams = params
                focusIcon?.visibility = View.VISIBLE
            }

            override fun onFocusCancel() {
                focusIcon?.removeCallbacks(hideFocusRunnable)
                focusIcon?.clearAnimation()
                focusIcon?.visibility = View.GONE
            }
        })
    }

    /**
     * Shows the upload spinner, then posts the file as the "image" part. Both outcomes call
     * hideLoading through onUploaded or onUploadFailed.
     */
    private fun uploadImage(filePath: String) {
        showLoading(false)
        NoteDataManager.getLogger().i(logTag,
            "[讲义批改]上传 图片尺寸 width: ${BitmapFactory.decodeFile(File(filePath).path)?.width ?: 0}" +
                ", height: ${BitmapFactory.decodeFile(File(filePath).path)?.height ?: 0}")
        nextPageUrl = filePath
        val input = Picture.Input.buildInput()
        Net.post(this, input, "image",
            File(filePath),
            object : Net.SuccessListener<Picture>() {
                override fun onResponse(response: Picture) {
                    onUploaded(response)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    onUploadFailed()
                }
            },
        )
    }

    /**
     * Stores the new pid through insertNewPage, then asks for the next page to take. A null next
     * page arms the finish dialog, and the selection follows the new next page.
     */
    private fun onUploaded(picture: Picture) {
        hideLoading()

        dataManager.insertNewPage(picture.pid)

        dataManager.nextTakePage = dataManager.getNextPageInfo()

        if (dataManager.nextTakePage == null) {
            showFinishDialog = true
        }

        selectedPage = dataManager.nextTakePage
        updateAdapterSelection()
        updatePageStatus()
        classNoteAdapter.notifyDataSetChanged()
        NoteDataManager.getLogger().i(logTag, "[讲义批改] 上传成功")
    }

    /**
     * Nothing in dataManager changes on failure, so the same page remains selected for another
     * capture.
     */
    private fun onUploadFailed() {
        hideLoading()
        ToastUtil.showToast("图片上传失败，请重试")
        NoteDataManager.getLogger().e(logTag, "[讲义批改] 上传失败")
    }

    // Shows the captured photo under the loading view and hands its path back.
    private fun decodeAndLoadImage(path: String?, callBack: Callback<String>) {
        // Runs on lifecycleScope, so the work is cancelled and the callback skipped once the
        // activity is destroyed; the loading and callback happen on the main thread.
        lifecycleScope.launch {
            val result: String? = withContext(Dispatchers.IO) {
                path
            }
            if (result != null) {
                ImageLoader.with(this@InRoomCorrectCameraActivity)
                    .load(result)
                    .into(loadingOverlay)
                callBack.callback(result)
            } else {
                callBack.callback(null)
            }
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    private fun exitPage() {
        NoteDataManager.getLogger().i(logTag, "[讲义批改]用户直接关闭页面")
        finish()
    }

    private fun finishWithResult(result: NoteSubmitResponse) {
        NoteDataManager.getLogger().i(logTag, "[讲义批改]业务回传数据并关闭")
        val resultIntent = Intent()
        // The caller reads the submit response under "RESPONSE_KEY".
        resultIntent.putExtra("RESPONSE_KEY", result as Serializable)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Feeding 0 before enable() gives displayRotation a value before sensor readings arrive and
     * before updateDisplayRotation runs. The preview itself restarts 200 ms later.
     */
    override fun onResume() {
        super.onResume()
        resumeHandler.postDelayed(resumePreviewRunnable, 200L)
        startOrientationHelper()

        if (orientationListener != null) {
            orientationListener!!.onOrientationChanged(0)
            orientationListener!!.enable()
        }
        updateDisplayRotation()

        NoteDataManager.getLogger().d(logTag, "onResume")
        homeKeyPressed = false

        listenerRef?.get()?.onCameraStateChanged(true)
    }

    private fun startOrientationHelper() {
        // Built once, and only after a preview exists. If the constructor throws, the helper stays
        // null and the ?. calls skip listening. It restarts on every resume and stops only in
        // onDestroy.
        if (orientationHelper == null && cameraPreview != null) {
            try {
                orientationHelper = OrientationHelper(cameraHelper, this)
            } catch (_: Exception) {
            }
            orientationHelper?.onRotationChanged(object : OrientationHelper.OnRotationListener {
                override fun onRotationChanged(rotation90: Int) {
                    if (rotation90 == 0 || rotation90 == 1) {
                        onDeviceMoving(true)
                    } else if (rotation90 == 2 || rotation90 == 3) {
                        onDeviceMoving(true)
                    } else if (rotation90 == 4) {
                        onDeviceMoving(false)
                    }
                }
            })
        }
        orientationHelper?.startListening()
    }

    /**
     * Cancels a preview restart that has not run yet before pausing the preview, then reports the
     * camera as inactive.
     */
    override fun onPause() {
        super.onPause()
        resumeHandler.removeCallbacks(resumePreviewRunnable)
        cameraPreview?.onPause()
        NoteDataManager.getLogger().d(logTag, "onPause")

        listenerRef?.get()?.onCameraStateChanged(false)
    }

    override fun onStop() {
        super.onStop()
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
        NoteDataManager.getLogger().d(logTag, "onStop")

        // Reports release only when the app went to the background without the home key, because
        // onHomeKeyPressed has already reported that case.
        val isForeground = ServiceRouter.getService(AppStateService::class.java).isAppForeground()
        if (!isForeground) {
            NoteDataManager.getLogger().e(logTag, "onStop, 当前页面不在前台了，需要做停留处理")
        }
        if (!isForeground && !homeKeyPressed) {
            NoteDataManager.getLogger().e(logTag, "onStop，非home键的onstop处理")
            listenerRef?.get()?.onCameraReleased()
        }
    }

    /**
     * Releases the preview, the orientation sources and the camera resources. Errors while
     * removing the receiver are swallowed, and in that case homeKeyReceiver is not set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        CameraViewModel.get(this).booleanLiveData.value = false
        orientationHelper?.stopListening()
        orientationHelper = null
        cameraPreview?.closeCamera()
        cameraPreview = null
        focusIcon?.removeCallbacks(hideFocusRunnable)
        focusIcon?.clearAnimation()
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
        CameraResourceHelper.release()
        homeKeyReceiver?.let {
            try {
                NoteCameraHelper.removeReceiver(this, it)
                homeKeyReceiver = null
            } catch (_: Exception) {
            }
        }
    }

    private fun registerHomeKeyReceiver() {
        // Does nothing if a receiver is already registered, so it is never registered twice.
        if (homeKeyReceiver != null) return
        val receiver = HomeKeyBroadcastReceiver(this)
        homeKeyReceiver = receiver
        NoteCameraHelper.addReceiver(this, receiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
    }

    /**
     * Sets the flag that onStop checks and reports the camera as released at once.
     */
    fun onHomeKeyPressed() {
        NoteDataManager.getLogger().e("onHomeKeyEvent", "点击了Home键")
        homeKeyPressed = true
        listenerRef?.get()?.onCameraReleased()
    }

    /**
     * Closes the camera right after finishing and applies the page's exit transition; onDestroy
     * closes it again.
     */
    override fun finish() {
        super.finish()
        cameraPreview?.closeCamera()
        overridePendingTransition(2130772001, 2130772002)
    }

    override fun onBackPressed() {
        // Back first closes an open photo, and only that. With no photo open it exits, unless an
        // upload is loading.
        if (imageShown) {
            hideUserImage()
        } else if (!loading) {
            exitPage()
        }
    }

    private fun onDeviceMoving(moving: Boolean) {}

    // The page's dialog listeners (ExitDialogListener, ImageDeleteListener, PathLoader) act through these.
    internal val currentRotation: Int get() = cameraRotation
    internal fun callSubmitNote() = submitNote()
    internal fun callHideUserImage() = hideUserImage()
    internal fun callUpdateAdapterSelection() = updateAdapterSelection()
    internal fun callUpdatePageStatus() = updatePageStatus()

    fun refresh() {}

    override fun isTransparentStatusBar(): Boolean = true

    override fun getDesignWidth(): Int = 960

    override fun isAutoPreviewEnabled(): Boolean = true

    // Shows the tapped page's photo, or marks it as the next page to take.
    private fun onPageSelected(item: UserPageInfo) {
        // A tap on the page whose photo is already open does nothing. Any other tap closes the
        // photo, then either shows the tapped page's photo or, if it has no pid, makes it the next
        // page to take.
        if (imageShown) {
            if (uploadingPage != null && item.pageId == uploadingPage!!.pageId) return
            hideUserImage()
        } else {
            hideUserImage()
        }
        if (item.userImgPid.length > 0) {
            showUserImage(item)
        } else {
            dataManager.nextTakePage = item
        }
        selectedPage = item
        updateAdapterSelection()
        updatePageStatus()
    }
}
