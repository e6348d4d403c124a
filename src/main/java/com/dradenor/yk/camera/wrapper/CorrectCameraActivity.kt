package com.dradenor.yk.camera.wrapper

import android.net.Uri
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

    /**
     * Available only when live is enabled and the device is a tablet.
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
            for (i in 0 until albumUris.size) {
                try {
                    val photoFile = PhotoFiles.createFile(i)
                    PhotoFiles.copyUriToFile(activity, albumUris[i], photoFile)
                    photoFiles.add(photoFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Files that failed to copy are left out. Only the first copied file is processed,
            // even when several were picked.
            if (!photoFiles.isNullOrEmpty()) {
                YkLogger.info(
                    "--YkCorrectCameraTag---",
                    "[讲义批改]相册选择完成 图片数量：" + photoFiles.size
                )
                processPicture(
                    activity,
                    photoFiles[0].path,
                    false
                ) { path ->
                    retryUpload(activity, path)
                    val cameraViewModel = CameraViewModel.get(activity)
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
                ImageCompressor.compressImage(path, fromCamera, getPreviewRotation(activity))
            } catch (e: NullPointerException) {
                null
            }
        }
    }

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
            // The result is applied only while nowOperationCount still equals returnCount. A null
            // result or one from an older operation is ignored, and loading stays shown.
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
                    // For example, status 100 reports 2 and 103 reports 1. Status 102 passes
                    // through unchanged, and any other status reports 0.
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
                    arrayOf(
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
        override fun onErrorResponse(error: NetError?) {
            // Errors are not checked against returnCount, so a late error from an older request
            // still replaces what is shown.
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
         * Every value is forwarded, including ORIENTATION_UNKNOWN (-1).
         */
        override fun onOrientationChanged(orientation: Int) {
            cameraActivity.onOrientationChange(orientation)
        }
    }
}
