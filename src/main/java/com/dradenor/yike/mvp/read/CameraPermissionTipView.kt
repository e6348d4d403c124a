/*
 * Shows a tappable tip over a video container that leads the user through granting microphone and
 * then camera permission. show() marks the tip active, attaches the inflated view to the container
 * once through setupTipLayout, and starts a microphone request if audio is missing. The permission
 * callbacks then relabel, reveal or hide the tip, or chain into a camera request through
 * updateTipState. The click listener reads the tip's current label to choose which request to
 * rerun, so the label text doubles as state. Callbacks check shown, directly or through
 * updateTipState, so the tip stays hidden after hide().
 */
package com.dradenor.yike.mvp.read

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.router.service.PermissionCallback
import com.syronix.common.logger.Logger
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter

class CameraPermissionTipView(
    val activity: Activity,
    private val container: FrameLayout,
    private val videoPresenter: MvpVideoPlayerPresenter,
    private val streamId: String,
    private val roomId: Long,
    private val courseId: Long
) {
    /**
     * Inflated without a parent, so it has no FrameLayout params until setupTipLayout adds it to
     * container with its own.
     */
    val tipView: View =
        LayoutInflater.from(activity).inflate(2131559886, null)
    private val logger = Logger("CameraPermissionTipsView", true)
    private var tipBottomMargin = 66
    private var tipHeight = 28
    /**
     * Evaluated once at construction from roomId and courseId. It picks which positioning branch
     * setupTipLayout takes, and when true the inflated layout must give the tip container
     * ConstraintLayout params.
     */
    private val useConstraintLayout = BigReaderStateUtil.INSTANCE.isLiveDisabledSecondary(roomId, courseId)
    private val isLargeScreen = DensityUtil.isLargeScreen(activity)
    private var layoutAdded = false
    private val permissionText: TextView = tipView.findViewById(R.id.book_camera_permission_tv)
    private val tipContainer: RelativeLayout = tipView.findViewById(R.id.book_camera_tip_container)
    private val permissionHelper = PermissionRequester(activity)

    /**
     * True only between show() and hide(). While it is false, the callbacks and updateTipState
     * leave the tip's visibility alone.
     */
    var shown = false
        private set
    /**
     * Set by show() and by a successful microphone request. updateTipState hides the tip only when
     * this is true and the camera is also granted.
     */
    var micGranted = false

    init {
        // 大屏使用更大的尺寸
        tipBottomMargin = DensityUtil.dp2px(66f)
        // From here on both values are pixels. On large screens the second pair replaces the
        // first.
        tipHeight = DensityUtil.dp2px(28f)
        if (isLargeScreen) {
            tipBottomMargin = DensityUtil.dp2px(107f)
            tipHeight = DensityUtil.dp2px(52f)
        }

        tipView.visibility = View.GONE
        tipView.setOnClickListener(onTipClick())
    }

    private fun onTipClick(): View.OnClickListener {
        return View.OnClickListener {
            // A tap reruns the request that matches the label last set by show(), updateTipState
            // or the camera callback. Any other text makes the tap do nothing.
            if ("开启摄像头" == permissionText.text) {
                requestCameraPermission()
            } else if ("开启麦克风" == permissionText.text) {
                requestMicPermission()
            }
        }
    }

    fun requestCameraPermission() {
        permissionHelper.applyBookCameraPermission(activity, object : PermissionCallback {
            override fun onPermissionSuccess() {
                if (shown) {
                    // With the camera granted, the tip stays only if the microphone is still
                    // missing. It is then relabeled so the next tap asks for audio.
                    if (micGranted) {
                        tipView.visibility = View.GONE
                    } else {
                        permissionText.text = "开启麦克风"
                        tipView.visibility = View.VISIBLE
                    }
                    ChatShutViewModel.getInstance(activity as FragmentActivity).inputEnabled.value =
                        true
                }
            }

            override fun onPermissionFail() {
                if (shown) {
                    // Failure, permanent denial and cancel all keep the current label and reveal
                    // the tip, so a tap retries the same request.
                    tipView.visibility = View.VISIBLE
                }
            }

            override fun onHasAlwaysDeniedPermissionFail() {
                if (shown) {
                    tipView.visibility = View.VISIBLE
                }
            }

            override fun onPermissionCancel() {
                if (shown) {
                    tipView.visibility = View.VISIBLE
                    logger.i("tag5", "取消视频权限申请+++")
                }
            }
        })
    }

    fun requestMicPermission() {
        permissionHelper.applyAudioPermission(activity, object : PermissionCallback {
            override fun onPermissionSuccess() {
                if (shown) {
                    // micGranted is set before updateTipState, so that call hides the tip if the
                    // camera is already granted and otherwise moves on to the camera request.
                    micGranted = true
                    ChatShutViewModel.getInstance(activity as FragmentActivity).keyboardVisible.value =
                        true
                    updateTipState()
                }
            }

            override fun onPermissionFail() {
                // updateTipState returns at once when not shown. While shown, micGranted stays
                // false here, so the tip stays visible if the camera is granted.
                updateTipState()
            }

            override fun onHasAlwaysDeniedPermissionFail() {
                updateTipState()
            }

            override fun onPermissionCancel() {
                super.onPermissionCancel()
                if (shown) {
                    tipView.visibility = View.VISIBLE
                    logger.i("tag5", "取消音频权限申请---")
                }
            }
        })
    }

    fun setupTipLayout() {
        val roomLayoutApi =
            ComponentServices.ServiceLocator.getInstance().getService<RoomLayoutApi>(
                RoomLayoutApi::class.java)
        val screenWidth = RoomLayoutConfig.getScreenWidth()
        val screenHeight = RoomLayoutConfig.getScreenHeight()
        // This is half the horizontal space not taken by roomWidth. For example, screenWidth 2400
        // and roomWidth 1800 give 300.
        var tipMargin = (screenWidth - roomLayoutApi.roomWidth) / 2 //距离屏幕左边的距离
        // With roomWidth 1800 and tipHeight 84, this is (1800 - 84) / 6 = 286.
        val temWidth = (roomLayoutApi.roomWidth - tipHeight) / 6
        // WRAP_CONTENT with BOTTOM gravity, so bottomMargin lifts the tip from the container's
        // bottom edge and leftMargin offsets it from the left.
        var layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        if (useConstraintLayout) {
            val clTipLayoutParams =
                tipContainer.layoutParams as ConstraintLayout.LayoutParams?
            val replyTipLayoutParams =
                permissionText.layoutParams as RelativeLayout.LayoutParams?
            if (isLargeScreen) {
                // The cast throws if the views carry another params type, and !! throws if they
                // have none.
                clTipLayoutParams!!.width = DensityUtil.dp2px(112f)
                clTipLayoutParams.height = DensityUtil.dp2px(38f)
                replyTipLayoutParams!!.width = DensityUtil.dp2px(112f)
                replyTipLayoutParams.height = DensityUtil.dp2px(36f)
                permissionText.textSize = 12f
            } else {
                clTipLayoutParams!!.width = DensityUtil.dp2px(80f)
                clTipLayoutParams.height = DensityUtil.dp2px(27.5f)
                replyTipLayoutParams!!.width = DensityUtil.dp2px(80f)
                replyTipLayoutParams.height = DensityUtil.dp2px(25.5f)
                permissionText.textSize = 12f
            }
            // Reassigning the params makes the views apply the changed sizes.
            permissionText.layoutParams = replyTipLayoutParams
            tipContainer.layoutParams = clTipLayoutParams
            layoutParams.gravity = Gravity.BOTTOM

            // 按房间区域的位置计算提示框的边距
            if (isLargeScreen) {
                // Stacks fixed dp offsets on top of the bottom gutter plus half the room height,
                // which puts the tip just above the room's vertical middle.
                layoutParams.bottomMargin = DensityUtil.dp2px(2f) +
                        DensityUtil.dp2px(17.5f) + (screenHeight - roomLayoutApi.roomHeight) / 2 +
                        roomLayoutApi.roomHeight / 2 + DensityUtil.dp2px(123.5f) / 2
                // Measured back from the room's right edge: left gutter plus roomWidth, minus one
                // fixed width, plus half of another.
                layoutParams.leftMargin =
                    (screenWidth - roomLayoutApi.roomWidth) / 2 + roomLayoutApi.roomWidth -
                            DensityUtil.dp2px(218.0f) + DensityUtil.dp2px(84f) / 2 //右边对齐
            } else {
                // Unlike the large-screen case, this sum has no gutter term.
                layoutParams.bottomMargin = DensityUtil.dp2px(2f) +
                        roomLayoutApi.roomHeight / 2 + DensityUtil.dp2px(89.5f) / 2
                layoutParams.leftMargin =
                    (screenWidth - roomLayoutApi.roomWidth) / 2 + roomLayoutApi.roomWidth -
                            DensityUtil.dp2px(163.0f) + DensityUtil.dp2px(59f) / 2 //右边对齐
            }
        } else {
            layoutParams.gravity = Gravity.BOTTOM
            if (isLargeScreen) {
                // The constants 39, 24, 28 and 41 are added as raw pixels, not through dp2px.
                tipMargin += 39
                layoutParams.leftMargin = tipMargin + temWidth / 2 - 28 //左边对齐
                layoutParams.bottomMargin =
                    tipBottomMargin + (screenHeight - roomLayoutApi.roomHeight) / 2
            } else {
                tipMargin += 24
                // Continuing the example above, tipMargin 300 becomes 324, and leftMargin is 324 +
                // 286 / 2 - 41 = 426.
                layoutParams.leftMargin = tipMargin + temWidth / 2 - 41 //左边对齐
                // With tipBottomMargin 198, screenHeight 1080 and roomHeight 1012, this gives 198
                // + 34 = 232.
                layoutParams.bottomMargin =
                    tipBottomMargin + (screenHeight - roomLayoutApi.roomHeight) / 2
            }
        }
        // addView throws if tipView already has a parent, which is why show() calls this only once
        // through layoutAdded.
        container.addView(tipView, layoutParams)
    }

    fun updateTipState() {
        if (!shown) {
            return
        }
        // The camera is checked first on every update. When it is missing, the label changes and
        // the request starts at once, without changing the tip's visibility.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            logger.i("tag5", "展示开启摄像头权限弹窗")
            permissionText.text = "开启摄像头"
            requestCameraPermission()
        } else if (micGranted) {
            tipView.visibility = View.GONE
        } else {
            tipView.visibility = View.VISIBLE
        }
    }

    fun show() {
        shown = true
        // Reset so that each show() derives it again from the current audio permission.
        micGranted = false
        // 提示视图只添加一次
        if (!layoutAdded) {
            // The flag is set before setupTipLayout runs, so a failure while adding the view is
            // not retried on the next show().
            layoutAdded = true
            setupTipLayout()
        }
        // When audio is already granted, the flow skips straight to the camera check.
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            permissionText.text = "开启麦克风"
            requestMicPermission()
        } else {
            micGranted = true
            updateTipState()
        }
    }

    fun hide() {
        // The view stays attached to container, so a later show() reuses it without adding it
        // again.
        tipView.visibility = View.GONE
        shown = false
    }
}
