package com.baidu.homework.base

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import com.baidu.homework.activity.model.ListItem
import com.baidu.homework.common.camera.SystemCameraActivity
import com.baidu.homework.common.log.Logger
import com.baidu.homework.common.photo.PhotoConfig
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.design.dialog.SheetDialogFactory
import com.syronix.design.dialog.template.DialogCallbacks
import com.syronix.utils.ActivityUtils
import com.dradenor.permission.PermissionUtils
import com.baidu.homework.common.camera.picker.StoragePermissionHelper

/**
 * WebView valueCallback H5文件选择相关逻辑抽离类
 */
object FileChooserHelper {

    /**
     * Logs the raw accept list on every chooser request.
     */
    private val logger = Logger.getLogger("ZybWebFileChooser")

    /**
     * @param acceptTypes Accept types
     */
    @JvmStatic
    fun openFileChooser(webView: HybridWebView?, acceptTypes: Array<String>?) {
        logger.log("acceptTypes: ${acceptTypes.contentToString()}")
        // A null web view, or a context that is not an Activity, gives null here, and the request
        // ends without showing anything.
        val activity = webView?.context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val (type, list) = parseAcceptTypes(acceptTypes)
        showChooserDialog(activity, webView, type, list)
    }

    /**
     * 解析文件选择类型
     *
     * @param acceptTypes 原始类型，只区分图像、视频类型，其他类型默认只是文件
     * @return 返回类型标记位和解析后的MIME类型列表
     */
    private fun parseAcceptTypes(acceptTypes: Array<String>?): Pair<Int, List<String>> {
        // Used only to decide on the fallback; the loop below walks the original array and skips
        // empty entries itself.
        val types = acceptTypes?.filter { it.isNotEmpty() }
        try {
            if (types.isNullOrEmpty()) return defaultAcceptTypes()

            val mimeTypes = mutableListOf<String>()
            for (type in acceptTypes!!) {
                if (TextUtils.isEmpty(type)) continue
                // An entry like ".png" is an extension: the dot is dropped and MimeTypeMap
                // resolves the rest. Unknown extensions are dropped silently, so the list can end
                // up empty.
                if (type.startsWith(".")) {
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1))
                    if (mimeType != null) {
                        mimeTypes.add(mimeType)
                    }
                } else {
                    mimeTypes.add(type)
                }
            }
            // Bits are ORed per entry. Example: [".png", "video/mp4"] becomes [image/png,
            // video/mp4], giving 1 or 2 = 3.
            var type = 0
            for (item in mimeTypes) {
                when {
                    isImageType(item) -> type = type or 1
                    isVideoType(item) -> type = type or 2
                    // The wildcard sets the full mask and stops the scan, since it covers every
                    // option.
                    item == "*/*" -> {
                        type = 15
                        break
                    }
                    else -> type = type or 4
                }
                if (type == (15)) break
            }
            return Pair(type, mimeTypes)
        } catch (e: Exception) {
            // Any exception while parsing yields the same default pair as an empty list.
            return defaultAcceptTypes()
        }
    }

    private fun isImageType(type: String) =
        type == "image/*" || type.startsWith("image/")

    private fun isVideoType(type: String) =
        type == "video/*" || type.startsWith("video/")

    private fun defaultAcceptTypes() =
        Pair(4, listOf("image/*", "video/*"))

    /**
     * 根据类型显示弹窗
     *
     * @param activity 宿主Activity
     * @param webView webview
     * @param type 解析后的类型
     * @param types 解析后的MIME类型，选择文件时使用
     */
    private fun showChooserDialog(activity: Activity, webView: HybridWebView?, type: Int, types: List<String>?) {
        // 需要添加判断activity是否任何在前台了
        if (ActivityUtils.isInvalid(activity)) {
            return
        }
        // Each ListItem id, not its label, decides the action in onItemClick: 0 photo capture, 1
        // photo pick, 2 video capture, 3 document picker.
        val items = ArrayList<ListItem>()

        // Masks without a branch, such as 6 (video plus other) or 0, fall to the file-only option.
        // Mask 0 arises when every entry was an unknown extension; its type list is empty, so
        // choosing the file option cancels at once.
        when (type) {
            1 -> {
                items.add(ListItem(0, "拍摄"))
                items.add(ListItem(1, "选择照片"))
            }
            2 -> {
                items.add(ListItem(2, "录制"))
                items.add(ListItem(3, "选择文件"))
            }
            // Mask 3 pairs capture with id 3, so the second item opens the document picker with
            // the parsed types despite its photo label.
            3 -> {
                items.add(ListItem(0, "拍摄"))
                items.add(ListItem(3, "选择照片"))
            }
            4 -> {
                items.add(ListItem(3, "选择文件"))
            }
            5 -> {
                items.add(ListItem(0, "拍摄"))
                items.add(ListItem(1, "选择照片"))
                items.add(ListItem(3, "选择文件"))
            }
            7 -> {
                items.add(ListItem(0, "拍摄"))
                items.add(ListItem(2, "录制"))
                items.add(ListItem(1, "选择照片"))
                items.add(ListItem(3, "选择文件"))
            }
            // The wildcard mask offers the same four options as mask 7.
            15 -> {
                items.add(ListItem(0, "拍摄"))
                items.add(ListItem(2, "录制"))
                items.add(ListItem(1, "选择照片"))
                items.add(ListItem(3, "选择文件"))
            }
            else -> {
                items.add(ListItem(3, "选择文件"))
            }
        }

        try {
            val dialogFactory = SheetDialogFactory()
            val dialogParams = dialogFactory.newBottomListDialog(activity)
                .setCancelText("取消")
                .setSlideCallback(object : DialogCallbacks.SlideCallback {
                    override fun onItemClick(view: View, position: Int) {
                        // The sheet is dismissed before any activity or permission dialog starts.
                        dialogFactory.dismissDialog()
                        // The position indexes items in the order they were added above, so the
                        // dialog rows and this list must come from the same list.
                        when (items[position].getItemId()) {
                            0 -> openCamera(activity)
                            2 -> recordVideo(activity)
                            3 -> requestStorageThenPick(activity, webView, types)
                            1 -> requestStoragePermission(activity, webView)
                        }
                    }

                    override fun onCancelClick() {
                        dialogFactory.dismissDialog()
                        // The cancel button tells the page that nothing was chosen.
                        cancelFileChooser(webView)
                    }
                }).setItems(items)
                .create()
            dialogParams?.show()

            // Registered after show; a cancel of the dialog itself also reports a cancelled
            // result, separately from the cancel button path.
            dialogParams?.setOnCancelListener{
                onDialogCancelled(webView, it)
            }
        } catch (e: Exception) {
            // A failure to build or show the sheet is only printed.
            e.printStackTrace()
        }
    }

    private fun onDialogCancelled(webView: HybridWebView?, di: DialogInterface) =
        cancelFileChooser(webView)

    private fun openCamera(activity: Activity) {
        // Capture starts without a storage check. Its result returns to the activity under the
        // shared chooser request code.
        activity.startActivityForResult(
            SystemCameraActivity.createTakePhotoIntent(
                activity,
                PhotoConfig.PhotoMode.WEBVIEW
            ), HybridWebView.REQUEST_CODE_OPENFILECHOOSER
        )
    }

    private fun recordVideo(activity: Activity) {
        activity.startActivityForResult(
            SystemCameraActivity.createRecordVideoIntent(
                activity,
                PhotoConfig.PhotoMode.WEBVIEW
            ), HybridWebView.REQUEST_CODE_OPENFILECHOOSER
        )
    }

    private fun requestStoragePermission(activity: Activity, webView: HybridWebView?) {
        // Checks storage permission, then onCameraPermissionResult either opens the photo pick
        // intent or cancels.
        checkStoragePermission(activity) {
            onCameraPermissionResult(activity, webView, it)
        }
    }

    private fun onCameraPermissionResult(activity: Activity, webView: HybridWebView?, granted: Boolean) {
        if (granted) {
            activity.startActivityForResult(
                SystemCameraActivity.createPickPhotoIntent(
                    activity,
                    PhotoConfig.PhotoMode.WEBVIEW
                ), HybridWebView.REQUEST_CODE_OPENFILECHOOSER
            )
        } else {
            cancelFileChooser(webView)
        }
    }

    private fun requestStorageThenPick(activity: Activity, webView: HybridWebView?, types: List<String>?) {
        // An empty type list, as with mask 0, cancels without asking for permission.
        if (types.isNullOrEmpty()) {
            cancelFileChooser(webView)
            return
        }
        checkStoragePermission(activity) {
            onFilePermissionResult(activity, types, webView, it)
        }
    }

    private fun onFilePermissionResult(activity: Activity, types: List<String>, webView: HybridWebView?, granted: Boolean) {
        if (granted) {
            try {
                openDocumentPicker(activity, types)
            } catch (e: ActivityNotFoundException) {
                cancelFileChooser(webView)
            }
        } else {
            cancelFileChooser(webView)
        }
    }

    /**
     * Feeds RESULT_CANCELED with null data into the web view's own result handling, under the
     * chooser request code, as if the picker returned nothing.
     */
    private fun cancelFileChooser(webView: HybridWebView?) =
        webView?.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, Activity.RESULT_CANCELED, null)

    private fun openDocumentPicker(activity: Activity, types: List<String>) {
        try {
            val mimeTypes = types.toTypedArray()
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
        } catch (e: ActivityNotFoundException) {
            // Logged, then rethrown so the caller can cancel.
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 检测存储权限
     *
     * @param activity 宿主Activity
     * @param callback 检测权限后的回调函数
     */
    private fun checkStoragePermission(activity: Activity, callback: Callback<Boolean>) {
        // When read and write permissions are both held, the callback runs synchronously with true
        // and no dialog appears.
        if (PermissionUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.callback(true)
            return
        }

        // Otherwise an explanation dialog comes first, and the system request is made only if the
        // user agrees. Declining there, or denying the system request, calls back with false.
        StoragePermissionHelper.showStoragePermissionDialog(activity) { hasPermission ->
            if (hasPermission) {
                PermissionUtils.requestPermissions(activity, { callback.callback(true) },
                    { callback.callback(false) }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                callback.callback(false)
            }
        }
    }
}
