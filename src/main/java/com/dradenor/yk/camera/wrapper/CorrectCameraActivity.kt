/*
 * Camera screen that captures or imports one photo, compresses it, uploads it, and then asks the
 * server through CheckOrderStatus whether the photo passes. If it passes, the screen returns the
 * photo's pid to the caller. Control runs from the shutter or album to processPicture, which
 * compresses on the IO dispatcher. It then goes to retryUpload, which uploads the image and then
 * posts the check. The answer reaches OcrResponseCallback or OcrErrorCallback, which both end in
 * showResult; that either finishes with RESULT_OK or shows a prompt whose button retries or resets
 * the camera. The returnCount, lastPath and userImgPid fields hold the state that retries and
 * results depend on, and OrientationListener2 keeps previewRotation current for turning camera
 * photos upright.
 */
package com.dradenor.yk.camera.wrapper

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.Picture
import com.dradenor.yk.camera.CameraCallbacks
import com.dradenor.yk.camera.CameraMode
import com.dradenor.yk.camera.wrapper.image.MatisseLauncher
import com.dradenor.yk.view.CameraPreview
import com.zhihu.matisse.Matisse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.log.ActionLogger
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.LiveCommonUtil
import com.dradenor.yk.camera.wrapper.image.ImageCompressor
import com.dradenor.yk.camera.wrapper.image.PhotoFiles
import com.dradenor.yk.camera.wrapper.model.CheckOrderStatus
import com.dradenor.yk.camera.wrapper.stat.CameraStat
import com.dradenor.yk.log.YkLogger
import java.io.File

class CorrectCameraActivity : FragmentActivity() {

    /** Counts the checks sent; an answer counts only while it belongs to the latest one. */
    var returnCount = 0
        private set
    /**
     * Incremented on every upload attempt, retries included, and sent with each check; it is never
     * reset while the activity lives.
     */
    private var retryCount = 0
    /**
     * Last snapped device rotation in degrees; it stays 0 until the listener reports a known
     * orientation.
     */
    private var previewRotation = 0
    /**
     * Compressed file of the most recent attempt, which the retry button uploads again after a
     * network error without compressing it a second time.
     */
    private var lastPath: String? = null
    /**
     * The pid from the latest upload response, which is handed back to the caller when the check
     * passes.
     */
    private var userImgPid = ""
    private var cameraPreview: CameraPreview? = null
    private var orientationListener: OrientationListener2? = null
    /**
     * Lazy lookups resolve only on first use, which always comes after setContentView in onCreate.
     */
    private val loadingView by lazy { findViewById<View>(R.id.correct_camera_loading) }
    private val resultView by lazy { findViewById<View>(R.id.correct_camera_result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yk_activity_correct_camera)
        cameraPreview = CameraPreview(this, CameraMode.WEBVIEW).also {
            // The preview is sized to the full screen in pixels.
            it.setPreviewSize(Point(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels))
            findViewById<FrameLayout>(R.id.correct_camera_container).addView(it)
            it.setPictreTakenCallback(object : CameraCallbacks.PictureTakenCallback {
                override fun onSaved(filePath: String?) {
                    if (filePath != null) {
                        // A photo taken with the camera is compressed with rotation and then
                        // uploaded.
                        processPicture(this@CorrectCameraActivity, filePath, true) { retryUpload(this@CorrectCameraActivity, it) }
                    }
                }

                override fun onCapture() {}
                override fun onCancel() {}
            })
        }
        findViewById<View>(R.id.correct_camera_shutter).setOnClickListener {
            // Loading is shown before capture so it covers the time spent saving, compressing and
            // uploading.
            loadingView.visibility = View.VISIBLE
            cameraPreview?.takePicture(true)
        }
        findViewById<View>(R.id.correct_camera_album).setOnClickListener {
            // The picker is asked for one image, and its result returns to onActivityResult under
            // REQUEST_ALBUM.
            MatisseLauncher.launch(this, 1, REQUEST_ALBUM, false, "\u786e\u5b9a")
        }
        findViewById<View>(R.id.correct_camera_close).setOnClickListener { onBackPressed() }
        // If the sensor cannot detect orientation, the listener stays off and previewRotation
        // remains 0.
        orientationListener = OrientationListener2(this).also { if (it.canDetectOrientation()) it.enable() }
    }

    override fun onResume() {
        super.onResume()
        cameraPreview?.onResume()
    }

    override fun onPause() {
        cameraPreview?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Disabling the listener stops sensor callbacks from reaching an activity that is being
        // destroyed.
        orientationListener?.disable()
        cameraPreview?.closeCamera()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one with no data, does nothing and leaves the camera as it was.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            val uris = Matisse.obtainResult(data)
            // lifecycleScope cancels the import if the activity is destroyed part way through.
            lifecycleScope.launch { ImportStrategy.importPhotosCoroutine(this@CorrectCameraActivity, uris) }
        }
    }

    /** Leaving without a checked photo tells the page the user quit (400). */
    override fun onBackPressed() {
        setResult(RESULT_CODE_BACK)
        super.onBackPressed()
    }

    /** Keeps the device's rotation, snapped to 0/90/180/270, for turning the photo upright. */
    fun onOrientationChange(orientation: Int) {
        // An unknown orientation, as reported when the device lies flat, keeps the previous
        // rotation.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Adding 45 rounds to the nearest quarter turn: 44 gives 89/90=0, so 0; 46 gives
            // 91/90=1, so 90; 350 gives 395/90=4, so 360, which %360 turns into 0.
            previewRotation = (orientation + 45) / 90 * 90 % 360
        }
    }

    companion object {
        const val RESULT_CODE_BACK = 400
        private const val REQUEST_ALBUM = 3001
        /**
         * The server's status for a passed check.
         */
        private const val STATUS_PASS = 100
        /**
         * The status that OcrErrorCallback passes in itself, so the prompt's button knows to
         * upload again.
         */
        private const val STATUS_NET_ERROR = -1

        /**
         * These static helpers let the nested objects and callbacks reach the activity's private
         * state.
         */
        fun getPreviewRotation(activity: CorrectCameraActivity) = activity.previewRotation

        fun getRetryCount(activity: CorrectCameraActivity) = activity.retryCount

        fun hideLoadingStatic(activity: CorrectCameraActivity) {
            activity.loadingView.visibility = View.GONE
        }

        /** Compresses the photo (turned upright when it comes from the camera), then hands its path on. */
        fun processPicture(activity: CorrectCameraActivity, path: String, fromCamera: Boolean, onReady: (String) -> Unit) {
            activity.loadingView.visibility = View.VISIBLE
            activity.lifecycleScope.launch {
                // Compression runs on the IO dispatcher, and the rest of the coroutine resumes on
                // lifecycleScope's main dispatcher, so onReady may touch views.
                val compressed = withContext(Dispatchers.IO) { RequestStrategy.decodeImageCoroutine(activity, path, fromCamera) }
                if (compressed != null) {
                    onReady(compressed)
                } else {
                    // A failed compression hides loading and resets the camera so the user can
                    // shoot again.
                    hideLoadingStatic(activity)
                    activity.cameraPreview?.resetCamera()
                }
            }
        }

        /** Uploads the photo, then asks the server whether it shows the interaction's page. */
        fun retryUpload(activity: CorrectCameraActivity, path: String) {
            activity.lastPath = path
            activity.loadingView.visibility = View.VISIBLE
            activity.retryCount++
            val operation = ++activity.returnCount
            val intent = activity.intent
            Net.post(activity, Picture.Input.buildInput(), "image", File(path), object : Net.SuccessListener<Picture>() {
                override fun onResponse(response: Picture?) {
                    // A response with no pid becomes an empty string, and the check is still sent
                    // with it.
                    activity.userImgPid = response?.pid ?: ""
                    // The check is sent only after the upload succeeds, and both requests share
                    // OcrErrorCallback, so a failure in either one shows the network-error prompt.
                    Net.post(
                        activity,
                        CheckOrderStatus.Input.buildInput(
                            intent.getStringExtra("interactId"), intent.getStringExtra("originImgUrl"),
                            activity.userImgPid, activity.retryCount, intent.getStringExtra("extra")
                        ),
                        OcrResponseCallback(operation, activity),
                        OcrErrorCallback(activity)
                    )
                }
            }, OcrErrorCallback(activity))
        }

        /**
         * A passed check (100) returns the photo's pid to the page. Otherwise the prompt is shown;
         * its button retries the upload after a network error, or goes back to the camera.
         */
        fun showResult(activity: CorrectCameraActivity, status: Int, btnText: String?, promptText: String?) {
            if (status == STATUS_PASS) {
                activity.setResult(RESULT_OK, Intent().putExtra("userImgPid", activity.userImgPid))
                activity.finish()
                return
            }
            // The prompt stays visible until its button is tapped.
            activity.resultView.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.correct_camera_prompt).text = promptText
            activity.findViewById<TextView>(R.id.correct_camera_button).apply {
                text = btnText
                // Each call replaces the listener, so the button always acts on the latest status.
                setOnClickListener {
                    activity.resultView.visibility = View.GONE
                    val path = activity.lastPath
                    // Only a network error with a known path uploads the same file again; any
                    // other status resets the camera for a new shot.
                    if (status == STATUS_NET_ERROR && path != null) {
                        retryUpload(activity, path)
                    } else {
                        activity.cameraPreview?.resetCamera()
                    }
                }
            }
        }
    }

    /**
     * True only when live features are enabled and the device is a tablet; implementing Function0
     * lets it be passed wherever a () -> Boolean is expected.
     */
    object CameraAvailabilityCheck : Function0<Boolean> {
        override fun invoke(): Boolean {
            return LiveCommonUtil.isLiveEnabled() && DensityUtil.isTablet(AppContextHolder.getAppContext())
        }
    }

    object ImportStrategy {
        suspend fun importPhotosCoroutine(
            activity: CorrectCameraActivity,
            albumUris: List<Uri>
        ) {
            val photoFiles = ArrayList<File>()
            // Each Uri is copied into its own file, numbered by its index; a copy that fails is
            // skipped with its stack trace printed, and the rest are still copied.
            for (i in 0 until albumUris.size) {
                try {
                    val photoFile = PhotoFiles.instance.createPhotoFile(i)
                    PhotoFiles.instance.copyUriToFile(activity, albumUris[i], photoFile)
                    photoFiles.add(photoFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!photoFiles.isNullOrEmpty()) {
                YkLogger.info(
                    "--YkCorrectCameraTag---",
                    "[讲义批改]相册选择完成 图片数量：" + photoFiles.size
                )
                // Only the first copied file is processed, even when more than one was copied.
                processPicture(
                    activity,
                    photoFiles[0].path,
                    false
                ) { path ->
                    retryUpload(activity, path)
                    val cameraViewModel = CameraViewModel.get(activity)
                    // onReady runs on the main thread, so assigning value directly is allowed.
                    cameraViewModel.booleanLiveData.value = false
                }
            } else {
                YkLogger.debug("--YkCorrectCameraTag---", "[讲义批改]相册选择完成 图片为空")
            }
        }
    }


    object RequestStrategy {
        suspend fun decodeImageCoroutine(activity: CorrectCameraActivity, path: String, fromCamera: Boolean): String? {
            return try {
                // Only a NullPointerException becomes null, which processPicture treats as
                // failure; any other exception propagates into the coroutine.
                ImageCompressor.instance.compressImage(path, fromCamera, getPreviewRotation(activity), 1048576)
            } catch (e: NullPointerException) {
                null
            }
        }
    }

    /**
     * Carries the attempt number captured in retryUpload, so answers to older attempts can be
     * recognised.
     */
    class OcrResponseCallback(
        private val nowOperationCount: Int,
        private val cameraActivity: CorrectCameraActivity
    ) : NetRequest.ResponseListener<CheckOrderStatus?>() {

        override fun onResponse(result: CheckOrderStatus?) {
            handleOcrResult(result)
        }

        fun handleOcrResult(result: CheckOrderStatus?) {
            YkLogger.debug("--YkCorrectCameraTag---",
                "[讲义批改] nowOperationCount = " + nowOperationCount +
                        " mOperationCount = " + cameraActivity.returnCount
            )
            // A null result or a stale attempt is ignored entirely, and loading stays as it was.
            if (result != null && nowOperationCount == cameraActivity.returnCount) {
                hideLoadingStatic(cameraActivity)
                showResult(
                    cameraActivity,
                    result.status,
                    result.btnText,
                    result.promptText
                )
                // 接口状态映射为打点上报的 OCR_result
                val ocrResult = when (result.status) {
                    // For example, status 100 logs 2 and 103 logs 1, while 102 passes through
                    // unchanged and any unlisted status such as 105 logs 0.
                    100 -> 2
                    109 -> 3
                    102 -> 102
                    103 -> 1
                    else -> 0
                }
                YkLogger.info(
                    "--YkCorrectCameraTag---",
                    "[讲义批改] ocr请求结果 status:" + result.status
                )
                ActionLogger.log(
                    CameraStat.instance.logger,
                    *arrayOf(
                        "courseID", cameraActivity.intent.getStringExtra("courseId").toString(),
                        "lesson_ID", cameraActivity.intent.getStringExtra("lessonId").toString(),
                        "pagination", cameraActivity.intent.getIntExtra("pagination", 0).toString(),
                        "OCR_result", ocrResult.toString(),
                        "status", result.status.toString()
                    )
                )
            }
        }
    }

    class OcrErrorCallback(
        private val cameraActivity: CorrectCameraActivity
    ) : NetRequest.ErrorListener() {
        /**
         * Every failure, whether of the upload or of the check, shows the retry prompt with status
         * -1 whatever attempt it belongs to, so the button uploads lastPath again.
         */
        override fun onErrorResponse(error: NetError?) {
            hideLoadingStatic(cameraActivity)
            showResult(
                cameraActivity,
                -1,
                "点击重试",
                "网络异常，请检查网络后重试"
            )
            YkLogger.debug(
                "--YkCorrectCameraTag---",
                "[讲义批改] ocr请求失败 curVerify:" + getRetryCount(cameraActivity)
            )
        }
    }

    class OrientationListener2(
        private val cameraActivity: CorrectCameraActivity
    ) : OrientationEventListener(cameraActivity) {
        /**
         * Receives raw sensor degrees from 0 to 359, or ORIENTATION_UNKNOWN, and leaves snapping
         * to the activity.
         */
        override fun onOrientationChanged(orientation: Int) {
            cameraActivity.onOrientationChange(orientation)
        }
    }
}
