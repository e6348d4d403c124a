/*
 * Runs the microphone-then-camera permission flow for a student who speaks in class, and keeps the
 * own avatar view's mic indicator and cover tip in step with it. start and resume set the
 * requesting flag and check audio permission. Without that permission they show a cover tip and
 * mark the mic as available but off; with it they mark the mic on. Audio requests go through
 * PermissionRequester, and its callbacks chain into requestCameraPermission, while stop clears the
 * flags so that late callbacks do nothing. Apart from the plain accessors, methods first hand
 * their arguments to PatchProxy.proxy and return early when it reports the call as supported.
 */
package com.dradenor.yike.mvp.schoolspeak

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper
import com.baidu.homework.livecommon.baseroom.util.SwitchKey
import com.baidu.homework.router.service.PermissionCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.common.logger.Logger
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService

/**
 * The activity is used both for the permission checks and for the dialogs, and it is cast to
 * FragmentActivity to reach the view models. roomId and sessionId are the keys for every
 * ClassSwitchHelper lookup of MEETING_MODE and DEFAULT_AUDIO.
 */
class PrimarySpeakPermissionView(
    context: Activity,
    val roomId: Long,
    val sessionId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reset to false at the top of start and resume, and set to true once audio permission is
     * known to be held. It can also be set from outside through setPermissionGranted.
     */
    private var permissionGranted: Boolean = false
    /**
     * Set by start and resume only while active is true. It decides whether an audio cancel,
     * failure or permanent denial still moves on to the camera request. stop and the cover-tip
     * clicks clear it, so a manual tap counts as a non-pending request.
     */
    private var audioRequestPending: Boolean = false
    /**
     * True from start or resume until stop. The audio callbacks check it and do nothing once it is
     * false, so results that arrive after stop are ignored.
     */
    private var requesting = false
    /**
     * The only thing this gates is whether start and resume mark the audio request as pending.
     */
    private var active = true
    private var activity: Activity = context
    // 为true时申请摄像头权限不再添加无点击事件的引导控件
    private var showCoverTip = false
    /**
     * Holds the dialog returned by the last camera request. release may dismiss it.
     */
    private var cameraPermissionHandle: PermissionDialog? = null
    private val permissionRequester = PermissionRequester(activity)

    private val logger = Logger("PrimarySpeakPermissionView", true)


    fun getRequesting(): Boolean {
        return requesting
    }

    fun setPermissionGranted(permissionGranted: Boolean) {
        this.permissionGranted = permissionGranted
    }

    fun getAudioRequestPending(): Boolean {
        return audioRequestPending
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setShowCoverTip(showCoverTip: Boolean) {
        this.showCoverTip = showCoverTip
    }

    fun getActivity() = activity

    /**
     * Returns null when no MathOwnerService is registered. Otherwise it casts the service's own
     * avatar view directly to MixOwnVideoAvatarView.
     */
    fun getAvatarView(): MixOwnVideoAvatarView? {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            49840,
            arrayOf(),
            MixOwnVideoAvatarView::class.java
        )
        // When the proxy handles the call, its result is returned in place of the lookup below.
        if (result.isSupported) {
            return result.result as MixOwnVideoAvatarView
        }
        val service = ComponentServices.ServiceLocator.getInstance()
            .get(MathOwnerService::class.java) ?: return null
        return service.getOwnAvatarView() as MixOwnVideoAvatarView
    }

    fun start() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49841,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Both flags are reset before the check, so the audio callbacks see a fresh request.
        requesting = true
        permissionGranted = false

        // Without audio permission, the request is marked pending only while active. The dialog is
        // then shown, a clickable tip is added and the mic is shown as available but off.
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            if (active) {
                audioRequestPending = true
            }
            requestAudioPermission()
            // The lambda passes this instance explicitly to the private handler.
            getAvatarView()?.addCoverMicTipView { view -> onStartCoverTipClick(this, view) }
            updateMicState(true, false)
        } else {
            // With audio already held, showCoverTip is cleared. That way the camera step adds the
            // plain tip if the camera is missing, and the mic is shown as on.
            permissionGranted = true
            showCoverTip = false
            requestCameraPermission()
            updateMicState(true, true)
        }
    }

    /**
     * Unlike start, resume never opens the audio dialog itself and never asks for the camera. A
     * missing permission only produces the clickable tip, which asks for audio when tapped.
     */
    fun resume() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49842,
                emptyArray(),
                Void.TYPE
            ).isSupported) {
            return
        }

        requesting = true
        permissionGranted = false

        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            if (active) {
                audioRequestPending = true
            }
            getAvatarView()?.addCoverMicTipView { view -> onResumeCoverTipClick(this, view) }
            updateMicState(true, false)
        } else {
            permissionGranted = true
            // Audio is held, so the tip is added with no click action.
            getAvatarView()?.addCoverMicTipView(null)
            // The mic's on state follows the DEFAULT_AUDIO switch. A value of 1 gives (true,
            // true), and any other value, such as 0, gives (true, false).
            updateMicState(
                true,
                ClassSwitchHelper.getSwitchValue(
                    roomId,
                    sessionId,
                    SwitchKey.DEFAULT_AUDIO
                ) == 1
            )
        }
    }

    // 手动触发音频权限申请
    fun retryAudioPermission() {
        // Unlike the tip clicks, this neither checks whether audio is already held nor clears
        // audioRequestPending.
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49843,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        requestAudioPermission()
    }

    /**
     * Clearing requesting makes any audio callback still in flight a no-op. stop leaves
     * cameraPermissionHandle untouched.
     */
    fun stop() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49844,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        requesting = false
        audioRequestPending = false
        getAvatarView()?.removeCoverMicTipView()
        updateMicState(false, false)
    }

    fun updateMicState(available: Boolean, micOn: Boolean) {
        // The booleans are boxed as bytes 1 or 0, with Boolean.TYPE as their declared parameter
        // types.
        if (PatchProxy.proxy(
                arrayOf<Any>((if (available) 1 else 0).toByte(), (if (micOn) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                49845,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE, java.lang.Boolean.TYPE),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Any exception from the service lookup, the cast or the setter is swallowed, so a
        // mic-state update never throws to its caller.
        try {
            ComponentServices.ServiceLocator.getInstance()
                .get(MathOwnerService::class.java)?.getOwnAvatarView()
                ?.let { it as MixOwnVideoAvatarView }?.setPrimaryMicState(available, micOn)
        } catch (ignore: Exception) {
        }
    }

    // 申请音频权限 回调中会顺序申请摄像头权限
    fun requestAudioPermission() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49846,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Every branch of this callback reads the outer fields at the moment it runs, not at the
        // moment of the request.
        permissionRequester.applyAudioPermission(activity, object : PermissionCallback {
            override fun onPermissionCancel() {
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        49857,
                        emptyArray(),
                        Void.TYPE
                    ).isSupported) {
                    return
                }
                super.onPermissionCancel()
                // The flow goes on only if the request is still live and still pending. Setting
                // showCoverTip keeps the clickable tip rather than adding the plain one.
                if (requesting && audioRequestPending) {
                    // 取消音频权限申请 走申请摄像头流程
                    showCoverTip = true
                    requestCameraPermission()
                    logger.i("tag5", "取消音频权限申请---")
                }
            }

            override fun onPermissionFail() {
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        49855,
                        emptyArray(),
                        Void.TYPE
                    ).isSupported) {
                    return
                }
                logger.i("tag5", "视频发言音频权限fail")
                if (requesting && audioRequestPending) {
                    // 音频权限申请失败 走申请摄像头流程
                    showCoverTip = true
                    requestCameraPermission()
                }
            }

            override fun onPermissionSuccess() {

                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        49854,
                        emptyArray(),
                        Void.TYPE
                    ).isSupported) {
                    return
                }

                logger.i("tag5", "视频发言获取到音频权限 $requesting")

                // Nothing happens after stop, because requesting is then false.
                if (requesting) {
                    permissionGranted = true
                    // With meeting mode off, the emoji panel is shown and the mic is on. With
                    // meeting mode on, micEnabled is forced to true and the mic is on only if
                    // DEFAULT_AUDIO is 1. For example, meeting mode with DEFAULT_AUDIO 0 gives
                    // updateMicState(true, false).
                    val isOpen = when {
                        !ClassSwitchHelper.isSwitchEnabled(
                            roomId,
                            sessionId,
                            SwitchKey.MEETING_MODE
                        ) -> {
                            ChatShutViewModel.getInstance(activity as FragmentActivity).emojiPanelVisible.value =
                                true
                            true
                        }
                        else -> {
                            val livingRoomViewModel =
                                LivingRoomViewModel.getInstance(activity as FragmentActivity)
                            // Reads the current value and writes true only when it is false.
                            if (!livingRoomViewModel.micEnabled.value!!) livingRoomViewModel.micEnabled.value =
                                true
                            ClassSwitchHelper.getSwitchValue(
                                roomId,
                                sessionId,
                                SwitchKey.DEFAULT_AUDIO
                            ) == 1
                        }
                    }
                    updateMicState(true, isOpen)
                    // The tip is removed once the mic state reflects the granted permission.
                    getAvatarView()?.removeCoverMicTipView()
                    // A pending request always goes on to the camera. A manual request from a tip
                    // click, where pending was cleared, goes on to the camera only in meeting
                    // mode.
                    if (audioRequestPending) {
                        showCoverTip = false
                        requestCameraPermission()
                    } else if (ClassSwitchHelper.isSwitchEnabled(
                            roomId,
                            sessionId,
                            SwitchKey.MEETING_MODE
                        )
                    ) {
                        showCoverTip = false
                        requestCameraPermission()
                    }
                }
            }

            override fun onHasAlwaysDeniedPermissionFail() {
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        49856,
                        emptyArray(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                logger.i("tag5", "视频发言音频权限failAlways")
                // A permanent denial follows the same route to the camera as a plain failure.
                if (requesting && audioRequestPending) {
                    showCoverTip = true
                    requestCameraPermission()
                }
            }
        })
    }

    // 申请摄像头权限
    fun requestCameraPermission() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49847,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // When the camera is already held, nothing happens here, and showCoverTip keeps whatever
        // value it had.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            if (!showCoverTip) getAvatarView()?.addCoverMicTipView(null)
            showCoverTip = false
            // The handle is kept so that release can dismiss the dialog.
            cameraPermissionHandle = permissionRequester.applyBookCameraPermission(activity,
                object : PermissionCallback {
                    override fun onPermissionSuccess() {
                        if (PatchProxy.proxy(
                                emptyArray<Any>(),
                                this,
                                changeQuickRedirect,
                                false,
                                49851,
                                emptyArray(),
                                Void.TYPE
                            ).isSupported) {
                            return
                        }
                        logger.i("tag5", "视频发言相机权限success")
                        LivingRoomViewModel.getInstance(activity as FragmentActivity).cameraEnabled.value =
                            true
                        // Outside meeting mode, the tip stays after the camera is granted.
                        if (ClassSwitchHelper.isSwitchEnabled(
                                roomId,
                                sessionId,
                                SwitchKey.MEETING_MODE
                            )
                        ) {
                            getAvatarView()?.removeCoverMicTipView()
                        }
                    }

                    override fun onPermissionFail() {
                        if (PatchProxy.proxy(
                                emptyArray<Any>(),
                                this,
                                changeQuickRedirect,
                                false,
                                49852,
                                emptyArray(),
                                Void.TYPE
                            ).isSupported) {
                            return
                        }
                        logger.i("tag5", "视频发言相机权限fail")
                        // A denial publishes cameraEnabled as false. A permanent denial below only
                        // logs and leaves cameraEnabled unchanged.
                        LivingRoomViewModel.getInstance(activity as FragmentActivity).cameraEnabled.value =
                            false
                    }

                    override fun onHasAlwaysDeniedPermissionFail() {
                        if (PatchProxy.proxy(
                                emptyArray<Any>(),
                                this,
                                changeQuickRedirect,
                                false,
                                49853,
                                emptyArray(),
                                Void.TYPE
                            ).isSupported) {
                            return
                        }
                        logger.i("tag5", "视频发言相机权限failAlways")
                    }
                })
        }
    }

    /**
     * The stored dialog is dismissed and dropped only when the camera is already held and meeting
     * mode is on. In every other case the handle is kept.
     */
    fun release() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                49848,
                emptyArray(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        if (PermissionCheckUtil.hasCameraPermission(activity)) {
            if (ClassSwitchHelper.isSwitchEnabled(roomId, sessionId, SwitchKey.MEETING_MODE)) {
                cameraPermissionHandle?.dismiss()
                cameraPermissionHandle = null
            }
        }
    }

    /**
     * The owner is passed in and the proxy call has a null target and the flag set to true. The
     * click does nothing once audio is held. Clearing pending makes this a manual request, so a
     * cancel or failure does not go on to the camera.
     */
    private fun onStartCoverTipClick(owner: PrimarySpeakPermissionView, v: View) {
        if (PatchProxy.proxy(
                arrayOf(owner, v),
                null,
                changeQuickRedirect,
                true,
                49849,
                arrayOf<Class<*>>(
                    PrimarySpeakPermissionView::class.java,
                    android.view.View::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        if (PermissionCheckUtil.hasAudioPermission(owner.activity)) return
        // 手动触发音频权限申请
        owner.audioRequestPending = false
        owner.requestAudioPermission()
    }

    /**
     * These are the same steps as onStartCoverTipClick. resume registers this handler and start
     * registers the other.
     */
    private fun onResumeCoverTipClick(owner: PrimarySpeakPermissionView, v: View) {
        if (PatchProxy.proxy(
                arrayOf(owner, v),
                null,
                changeQuickRedirect,
                true,
                49850,
                arrayOf<Class<*>>(
                    PrimarySpeakPermissionView::class.java,
                    android.view.View::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        if (PermissionCheckUtil.hasAudioPermission(owner.activity)) return
        owner.audioRequestPending = false
        owner.requestAudioPermission()
    }
}
