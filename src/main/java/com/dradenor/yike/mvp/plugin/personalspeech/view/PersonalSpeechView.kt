/*
 * Runs a "selected to speak" overlay through a fixed sequence: ask for microphone then camera
 * permission, attach at the parent's bottom-left, play an entry, idle in a standby that reflects
 * which permissions are held, show positive or negative feedback, then leave. executeStart drives
 * dealMicPermission, then dealCameraPermission, then checkPermissionEnd, then executeAppear and
 * executeStandby; afterwards updateStandbyStatus turns the two cached permission flags into a
 * StandbyStatus, and updateStandbyStatusUI draws it. The isNotRecommend flag, read once at
 * construction, picks between static images with Timer-driven steps and Lottie animations chained
 * through their end listeners. Timers, the pending stream runnable and Lottie state are shared by
 * every step, and releaseAll clears them on re-entry, on detach and in onDestroy.
 */
package com.dradenor.yike.mvp.plugin.personalspeech.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieDrawable
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.config.DeviceConfig
import com.baidu.homework.livecommon.config.DeviceRecommendType
import com.baidu.homework.livecommon.util.DisplayUtil
import com.baidu.homework.router.service.PermissionCallback
import com.syronix.common.logger.Logger
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.animation2.releaseLottieView
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter

import java.util.Timer
import java.util.TimerTask

/**
 *@type 审视页面封装View
 *@Description 外部通过executeStart-》executeAppear-》StandBy-》FeedBack-》executeExit来执行整个流程
 */
class PersonalSpeechView @JvmOverloads constructor(
    context: Activity,
    parent: ViewGroup,
    videoPresenter: MvpVideoPlayerPresenter,
    val courseId: Long,
    val lessonId: Long,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Delay in ms before the tips image is hidden and the standby status is applied on
         * non-recommended devices, for example 2500 ms after executeAppear.
         */
        private const val TIPS_DURATION = 2500L
        /**
         * Delay in ms that the static feedback icon stays up on non-recommended devices before
         * executeExit runs.
         */
        private const val FEEDBACK_DURATION = 2000L
    }

    private val mLog = Logger("PersonalSpeechView",true)

    /**
     * Prompt texts passed to the permission dialogs, the first for the microphone request and the
     * second for the camera request.
     */
    private val permissionMicTips = "老师希望选你发言,打开麦克风吧"
    private val permissionVideoTips = "老师希望选你发言,打开摄像头吧"

    val mContext = context
    val mVideoPresenter = videoPresenter
    /**
     * Requester built on the same Activity that is later passed to each permission call.
     */
    private val permissionHelper = PermissionRequester(context)
    private val mParent = parent
    /**
     * Main-looper handler; the Timer tasks below run on the Timer's own thread, so every view
     * change they make is posted through this.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Cached permission flags, filled by quick checks, by permission callbacks or by
     * checkPermissionChange; updateStandbyStatus reads only these, not the live system state.
     */
    private var micPermissionRead = false
    private var cameraPermissionRead = false
    /**
     * Starts as ALL_CLOSED, so a tap on the permission icon before any status update asks for the
     * microphone first.
     */
    private var nowStandbyStatus = StandbyStatus.ALL_CLOSED

    /**
     * Chosen once in init; every later step branches on it between static images and Lottie
     * animations.
     */
    private var isNotRecommend = false
    /**
     * Optional listener; while null, status changes are computed but not forwarded.
     */
    private var permissionStatusCallback: PermissionStatusCallback? = null

    /**
     * fl_psl_stream_container        活体图
     * lotMain                        主动画lottie表现
     * lotTips                        点赞/点踩 icon表现
     * lot_psl_face                   带口型的人像图
     * iv_psl_hold                    可能是头部装饰
     * iv_psl_permission              话筒+摄像头
     * iv_psl_tips                    提示图
     * iv_psl_face                    人像图
     * iv_psl_feed_back               点赞icon
     * iv_psl_stream_container_def    非推荐机型-》活体图
     */
    private lateinit var fl_psl_stream_container: FrameLayout
    private lateinit var lotMain: SecureLottieAnimationView
    private lateinit var lotTips: SecureLottieAnimationView
    private lateinit var lot_psl_face: SecureLottieAnimationView
    private lateinit var iv_psl_hold: ImageView
    private lateinit var iv_psl_permission: ImageView
    private lateinit var iv_psl_tips: ImageView
    private lateinit var iv_psl_face: ImageView
    private lateinit var iv_psl_feed_back: ImageView
    private lateinit var iv_psl_stream_container_def: ImageView

    /**
     * Kept so a repeated showMyStream, releaseAll or killSelf can cancel a stream attach that is
     * still pending.
     */
    private var showMyStreamRunnable: Runnable? = null

    init {
        // True only when the device recommendation type equals the NOT_RECOMMEND value.
        isNotRecommend =
            DeviceConfig.getRecommendType() == DeviceRecommendType.NOT_RECOMMEND.getFeTypeVal()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The pad and phone layouts are both inflated into this view and must both provide every
        // id looked up below.
        val view = if (!DisplayUtil.isPad(context)) {
            inflater.inflate(R.layout.view_personal_speech_layer, this, true)
        } else {
            inflater.inflate(R.layout.view_personal_speech_layer_pad, this, true)
        }

        fl_psl_stream_container = view.findViewById(R.id.fl_psl_stream_container)
        lotMain = view.findViewById(R.id.lot_psl_hold)
        lotTips = view.findViewById(R.id.lot_psl_tips)
        lot_psl_face = view.findViewById(R.id.lot_psl_face)
        iv_psl_hold = view.findViewById(R.id.iv_psl_hold)
        iv_psl_permission = view.findViewById(R.id.iv_psl_permission)
        iv_psl_tips = view.findViewById(R.id.iv_psl_tips)
        iv_psl_face = view.findViewById(R.id.iv_psl_face)
        iv_psl_feed_back = view.findViewById(R.id.iv_psl_feed_back)
        iv_psl_stream_container_def = view.findViewById(R.id.iv_psl_stream_container_def)

        // The permission icon requests the next missing permission, microphone before camera, with
        // fromInit false, so the result only refreshes standby and does not replay the entry.
        iv_psl_permission.setOnClickListener {
            mLog.i("[个性视频发言]权限点击","nowStandbyStatus=$nowStandbyStatus")
            when (nowStandbyStatus) {
                // ALL_CLOSED and CAMERA_ONLY still lack the microphone; MICROPHONE_ONLY lacks only
                // the camera; ALL_OPEN falls to the empty branch and the tap does nothing.
                StandbyStatus.ALL_CLOSED,
                StandbyStatus.CAMERA_ONLY,
                -> {
                    dealMicPermission(false)
                }

                StandbyStatus.MICROPHONE_ONLY -> {
                    dealCameraPermission(false)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Plain accessors for the cached microphone flag; the permission callbacks write it through
     * the setter.
     */
    fun getMicPermissionRead(): Boolean {
        return micPermissionRead
    }

    fun setMicPermissionRead(micPermissionRead: Boolean) {
        this.micPermissionRead = micPermissionRead
    }

    /**
     * Plain accessors for the cached camera flag.
     */
    fun getCameraPermissionRead(): Boolean {
        return cameraPermissionRead
    }

    fun setCameraPermissionRead(cameraPermissionRead: Boolean) {
        this.cameraPermissionRead = cameraPermissionRead
    }

    /**
     * 直接申请麦克风权限，麦克风完事会申请相机权限，权限流程结束后会触发executeAppear
     * 状态处理在
     * @see dealCameraPermission
     * @see checkPermissionEnd
     * @see executeAppear
     */
    fun executeStart() {
        //使用快速检查（只检查效果，不检查权限申请dialog）
        if (PermissionCheckUtil.hasCameraPermission(mContext)) {
            // Quick checks only pre-seed the flags to true; dealMicPermission and
            // dealCameraPermission check again and set each flag from the real outcome.
            cameraPermissionRead = true
        }

        //使用快速检查（只检查效果，不检查权限申请dialog）
        if (PermissionCheckUtil.hasAudioPermission(mContext)) {
            micPermissionRead = true
        }

        // fromInit true makes every microphone outcome continue to the camera request, and every
        // camera outcome end in executeAppear.
        dealMicPermission(true)
    }

    /**
     * 入场：非推荐机型直接进入待机，推荐机型播放入场动画后进入待机
     */
    private fun executeAppear() {
        // 清理之前的动画和计时器，避免重复动画导致的画面问题
        releaseAll()

        // Logs which branch the entry takes.
        mLog.i("[个性视频发言]UI流程", "入场 isNotRecommend=$isNotRecommend")
        // Attaches before any animation starts; if the parent is not in a window this returns
        // without adding, but the rest of the entry still runs on the detached view.
        addToParentWithPosition()

        if (isNotRecommend) {
            //非推荐机型不播放任何动画
            iv_psl_stream_container_def.visibility = GONE
            // On non-recommended devices the standby status and icons appear only after
            // TIPS_DURATION, when the timer hides the tips image.
            startTipsTimer()
            executeStandby()
        } else {
            //4进场
            iv_psl_stream_container_def.visibility = GONE
            // Entry animation plays once (repeatCount 0); its end listener starts the tips and
            // swaps lotMain to the looping hold animation through executeStandby.
            lotMain.setAnimation("personal_video_speech_show.json")
            lotMain.imageAssetsFolder = "personal_video_speech_show"
            lotMain.repeatCount = 0
            lotMain.visibility = VISIBLE
            lotMain.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    //lotTips仅在lotMain播放完后才开始
                    lotTips.playAnimation()
                    executeStandby()
                }
            })
            lotMain.playAnimation()

            //点赞/点踩/缺省常驻
            lotTips.setAnimation("personal_video_speech_feedback_listen.json")
            lotTips.imageAssetsFolder = "personal_video_speech_feedback_listen"
            lotTips.repeatCount = 0
            lotTips.visibility = VISIBLE
            // When the listen tips finish, the view is released and hidden, then the status is
            // computed and applied; on recommended devices this is when the permission icon first
            // appears.
            lotTips.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    releaseLottieView(lotTips)
                    lotTips.visibility = INVISIBLE

                    updateStandbyStatus()
                    updateStandbyStatusUI()
                }
            })
        }
    }

    /**
     * 检查权限变化，有变化时更新状态与UI
     * @see dealMicPermission
     * @see dealCameraPermission
     */
    fun checkPermissionChange(): Boolean {
        // Reads the live permissions and compares them with the cached flags; it returns true and
        // refreshes state and UI only when at least one differs. Example: cached mic false, camera
        // true, and the user grants the microphone in settings, so the flags become true and true,
        // the status becomes ALL_OPEN, the callback fires and true is returned.
        val newCameraPermission = PermissionCheckUtil.hasCameraPermission(mContext)
        val newAudioPermission = PermissionCheckUtil.hasAudioPermission(mContext)

        // 只有当权限状态真正发生变化时才更新UI
        if (newCameraPermission != cameraPermissionRead || newAudioPermission != micPermissionRead) {
            cameraPermissionRead = newCameraPermission
            micPermissionRead = newAudioPermission

            updateStandbyStatus()
            updateStandbyStatusUI()

            return true
        }

        return false
    }

    /**
     * 必必定执行
     * 2子状态
     */
    fun executeStandby() {
        // Shows the idle state without computing a permission status; the status and icons are
        // applied later, by the tips timer or the tips end listener.
        mLog.i(
            "[个性视频发言]UI流程",
            "待机 micPermissionRead=$micPermissionRead cameraPermissionRead=$cameraPermissionRead"
        )
        if (isNotRecommend) {
            // Non-recommended standby shows the static hold image, the tips image with the "all
            // off" icon, and the default stream placeholder.
            iv_psl_hold.visibility = VISIBLE
            iv_psl_tips.visibility = VISIBLE
            iv_psl_stream_container_def.visibility = VISIBLE

            //icon：“期待开麦”
            iv_psl_tips.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.personal_video_speech_icon_tips_all_off
                )
            )
        } else {
            iv_psl_stream_container_def.visibility = VISIBLE

            //2待机-》开场待机
            lotMain.setAnimation("personal_video_speech_hold.json")
            lotMain.imageAssetsFolder = "personal_video_speech_hold"
            // Loops until executeFeedBack swaps in the feedback animation or releaseAnimations
            // cancels it.
            lotMain.repeatCount = LottieDrawable.INFINITE
            lotMain.visibility = VISIBLE
            lotMain.playAnimation()
        }
    }

    /**
     * 会有人直接拒绝权限、授权权限的各种状态，所以更新分为两块
     * 1.内部的状态+外部状态更新回调透传
     * 2.UI状态更新
     */
    private fun updateStandbyStatus() {
        // Both flags true is checked first, so ALL_OPEN wins; otherwise the microphone is checked
        // before the camera. Example: mic true and camera false gives MICROPHONE_ONLY, and both
        // false gives ALL_CLOSED.
        mLog.i(
            "[个性视频发言]UI流程 updateStandbyStatus",
            "micPermissionRead=$micPermissionRead cameraPermissionRead=$cameraPermissionRead"
        )
        // 重新计算状态
        nowStandbyStatus = when {
            micPermissionRead && cameraPermissionRead -> {
                StandbyStatus.ALL_OPEN
            }
            micPermissionRead -> {
                StandbyStatus.MICROPHONE_ONLY
            }
            cameraPermissionRead -> {
                StandbyStatus.CAMERA_ONLY
            }
            else -> {
                StandbyStatus.ALL_CLOSED
            }
        }

        // 使用现有的权限回调接口
        permissionStatusCallback?.onPermissionStatusChanged(
            micPermissionRead,
            cameraPermissionRead
        )
    }

    /**
     * 根据权限状况被动更新UI
     */
    fun updateStandbyStatusUI() {
        // Draws nowStandbyStatus as it stands, so updateStandbyStatus must run first for the UI to
        // match the flags.
        mLog.i(
            "[个性视频发言]UI流程",
            "待机更新 micPermissionRead=$micPermissionRead cameraPermissionRead=$cameraPermissionRead"
        )
        when (nowStandbyStatus) {
            StandbyStatus.ALL_OPEN -> {
                // With both permissions held, the floating icon is stopped and hidden and the
                // talking face animation is released and hidden.
                stopPermissionIconAnimation()

                releaseLottieView(lot_psl_face)
                lot_psl_face.visibility = GONE
            }
            StandbyStatus.MICROPHONE_ONLY -> {
                // Microphone only: the icon shows the camera-still-needed state, and the face
                // becomes a looping talking animation, or a static normal image on non-recommended
                // devices.
                iv_psl_permission.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_icon_only_microphone
                    )
                )
                startPermissionIconAnimation()

                if (isNotRecommend) {
                    iv_psl_face.visibility = VISIBLE
                    iv_psl_face.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.personal_video_speech_tutu_normal
                        )
                    )
                } else {
                    lot_psl_face.setAnimation("personal_video_speech_speak.json")
                    lot_psl_face.imageAssetsFolder = "personal_video_speech_speak"
                    lot_psl_face.repeatCount = LottieDrawable.INFINITE
                    lot_psl_face.visibility = VISIBLE
                    lot_psl_face.playAnimation()
                }
            }
            StandbyStatus.CAMERA_ONLY -> {
                // Camera only: the icon changes and floats, and the face views are left as they
                // were.
                iv_psl_permission.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_icon_only_video
                    )
                )
                startPermissionIconAnimation()
            }
            StandbyStatus.ALL_CLOSED -> {
                // Nothing granted: the icon floats and the face shows the locked image until
                // onFirstFrameCaptured hides it.
                iv_psl_permission.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_icon_only_video
                    )
                )
                startPermissionIconAnimation()

                iv_psl_face.visibility = VISIBLE
                iv_psl_face.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_tutu_lock
                    )
                )
            }
        }
    }

    /**
     * iv_psl_permission 上下浮动表示权限挂起状态
     */
    private fun startPermissionIconAnimation() {
        // The float loops by restarting itself from the second phase's end action, one cycle
        // taking 750 + 750 = 1500 ms; ViewPropertyAnimator does not run end actions on cancel, so
        // stopPermissionIconAnimation breaks the loop.
        if (!isNotRecommend) {

            // 5 dp in pixels, for example 15 px at a density of 3, used as an upward offset.
            var offset = DisplayUtil.dp2px(5f)
            // 第一阶段：向上平移5dp，持续750ms
            iv_psl_permission.animate()
                .translationY(-offset.toFloat())
                .setDuration(750)
                .withEndAction {
                    // 第二阶段：回到原位，持续750ms
                    iv_psl_permission.animate()
                        .translationY(0f)
                        .setDuration(750)
                        .withEndAction {
                            startPermissionIconAnimation()
                        }
                        .start()

                }
                .start()
        }

        //非推荐机型没有动画展示但也要visible
        iv_psl_permission.visibility = VISIBLE
    }

    /**
     * 停止权限图标动画
     */
    private fun stopPermissionIconAnimation() {
        // Cancelling alone would leave the icon wherever it was mid-float, so translationY is also
        // reset to 0 before hiding.
        iv_psl_permission.animate().cancel()
        iv_psl_permission.translationY = 0f
        iv_psl_permission.visibility = GONE
    }

    /**
     * 点赞/点踩
     * isJoin = false equals 点踩
     */
    fun executeFeedBack(isJoin: Boolean) {
        // isJoin true is the positive result. On non-recommended devices icons are swapped and a 2
        // s timer exits; on recommended devices the positive path exits from lotMain's end, and
        // the negative path exits from lotTips' end.
        mLog.i("[个性视频发言]UI流程", "反馈 isJoin=$isJoin isNotRecommend=$isNotRecommend")
        //停止权限图标动画
        stopPermissionIconAnimation()

        if (isNotRecommend) {
            iv_psl_tips.visibility = VISIBLE
            if (isJoin) {
                // The positive result clears the placeholder, hold and face images and shows the
                // feedback icon; the negative result keeps the standby images and changes only the
                // tips icon.
                iv_psl_stream_container_def.visibility = GONE
                iv_psl_hold.visibility = GONE
                iv_psl_face.visibility = GONE
                iv_psl_feed_back.visibility = VISIBLE

                //icon：“加油”
                iv_psl_tips.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_icon_keep_go
                    )
                )
            } else {
                //icon：下次注意哦
                iv_psl_tips.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.personal_video_speech_icon_next_try
                    )
                )
            }

            // Exits after FEEDBACK_DURATION through the main-thread handler.
            startFeedBackTimer()
        } else {

            //3其他-》点赞
            //点踩，点踩动画，退出动画
            //点赞，人像点赞动画+点赞结果，退出动画

            if (isJoin) {
                // lotMain is still looping the hold animation, so it is released before the
                // one-shot feedback animation is loaded.
                releaseLottieView(lotMain)
                //点赞比点踩多一次人像动画
                lotMain.setAnimation("personal_video_speech_feedback.json")
                lotMain.imageAssetsFolder = "personal_video_speech_feedback"
                lotMain.repeatCount = 0
                // The positive path leaves only after the feedback animation ends.
                lotMain.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        //先播放人像点赞，再退场
                        executeExit()
                    }
                })
                lotMain.playAnimation()

                iv_psl_stream_container_def.visibility = GONE

                //点赞
                lotTips.setAnimation("personal_video_speech_feedback_good.json")
                lotTips.imageAssetsFolder = "personal_video_speech_feedback_good"
            } else {
                //点踩
                lotTips.setAnimation("personal_video_speech_feedback_next_join.json")
                lotTips.imageAssetsFolder = "personal_video_speech_feedback_next_join"
            }

            // The same one-shot setup and end handling apply to both the positive and the negative
            // tips animation.
            lotTips.repeatCount = 0
            lotTips.visibility = VISIBLE
            lotTips.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    releaseLottieView(lotTips)
                    lotTips.visibility = INVISIBLE

                    //点赞点在人像点赞后退场
                    if (!isJoin) {
                        executeExit()
                    }
                }
            })
            lotTips.playAnimation()
        }
    }

    /**
     * 执行退出流程，截至这里，play内部状态流转完全结束
     * 1.release掉内部所有timer资源
     * 2.播放退出动画/直接退出
     * 3.重置UI
     */
    fun executeExit() {
        // Timers are cancelled first, so a pending tips or feedback task cannot fire after exit.
        // Non-recommended devices remove the view at once; recommended devices slide it down by
        // its own height in 300 ms, for example to translationY 400 for a 400 px tall view, then
        // remove it.
        mLog.i("[个性视频发言]UI流程", "退出")
        releaseTimer()
        if (isNotRecommend) {
            mParent.removeView(this)
            // resetUI returns translationY to 0, so the next appear starts from the resting
            // position.
            resetUI()
        } else {
            //执行下滑动画
            animate()
                .translationY(height.toFloat())
                .setDuration(300)
                .withEndAction {
                    // 动画完成后移除视图
                    exitAfterAnimation()
                }
                .start()
        }
    }

    /**
     * 动画结束后退出，重置UI
     */
    private fun exitAfterAnimation() {
        // Removal detaches the view, which reaches onDetachedFromWindow and releaseAll before the
        // UI is reset.
        mParent.removeView(this)
        resetUI()
    }

    /**
     * 采集画面显示在fl_psl_stream_container上
     */
    fun showMyStream() {
        // Stops capture on recommended devices, takes the presenter's local SurfaceView, detaches
        // it from any previous parent, sets its z-order and attaches it to the stream container
        // 200 ms later.
        mLog.i("[个性视频发言]showMyStream", "UI开始展示预览")
        if (!isNotRecommend) {
            mVideoPresenter.stopCapture()
        }

        val view = mVideoPresenter.getLocalView()

        if (view != null && view.parent != null) {
            view.parent?.let { (it as? ViewGroup)?.removeView(view) }
        }

        view?.visibility = View.VISIBLE
        // Up to API 25 the surface is placed above the window; on later versions it is placed on
        // the media overlay layer.
        if (Build.VERSION.SDK_INT <= 25) {
            view?.setZOrderOnTop(true)
        } else {
            view?.setZOrderMediaOverlay(true)
        }
        if (view != null) {
            // 清理之前的延迟任务，避免重复添加
            showMyStreamRunnable?.let { removeCallbacks(it) }

            showMyStreamRunnable = Runnable {
                showMyStreamDelayed(view)
            }
            // Delays the attach by 200 ms after the surface has been detached from its old parent.
            postDelayed(showMyStreamRunnable, 200)
        }
    }

    private fun showMyStreamDelayed(view: SurfaceView) {
        // Attaches only if the container is in a window and no other parent has taken the surface
        // during the delay.
        if (fl_psl_stream_container.isAttachedToWindow && view.parent == null) {
            fl_psl_stream_container.addView(view)
            fl_psl_stream_container.visibility = VISIBLE
        }
    }

    /**
     * 首帧采集到收，透传，APP内视图会根据首帧采集到动态调整效果
     */
    fun onFirstFrameCaptured() {
        // Hides the placeholder face once the camera delivers a first frame.
        iv_psl_face.visibility = GONE
    }

    /**
     * 以子view的方式加入父视图，位于父布局的左下角
     */
    private fun addToParentWithPosition() {
        // 首先检查自身是否已经有父视图，如果有则先移除
        try {
            // addView fails for a child that already has a parent, so any old parent is removed
            // first.
            if (this.parent != null) {
                (this.parent as ViewGroup).removeView(this)
            }
        } catch (e: Exception) {
            mLog.w("[个性视频发言]executeAppear", "移除旧视图时出错: ${e.message}")
        }

        val interactionParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // FrameLayout params with bottom-start gravity place the overlay at the parent's
            // bottom-left corner in left-to-right layouts.
            gravity = Gravity.START or Gravity.BOTTOM
        }

        // 确保父视图已附加到窗口
        try {
            // An unattached parent is only logged, and the overlay is not added.
            if (!mParent.isAttachedToWindow) {
                mLog.w("[个性视频发言]addToParentWithPosition", "父布局未附加到窗口")
                return
            }

            mParent.addView(this, interactionParams)
        } catch (e: Exception) {
            mLog.e("[个性视频发言]addToParentWithPosition", "添加视图到父布局时出错: ${e.message}")
        }
    }

    /**
     * 评价结束与完全退出会重置状态。
     */
    private fun resetUI() {
        try {
            // Restores the translation from the exit slide and hides every state view; the Lottie
            // resources and the stream container are left untouched.
            translationY = 0f
            translationX = 0f

            lotMain.visibility = GONE
            lotTips.visibility = GONE

            iv_psl_hold.visibility = GONE
            iv_psl_face.visibility = GONE
            iv_psl_tips.visibility = GONE
            iv_psl_feed_back.visibility = GONE

            lot_psl_face.visibility = GONE
            iv_psl_stream_container_def.visibility = GONE

            // Also hides the permission icon and stops its float loop.
            stopPermissionIconAnimation()
        } catch (e: Exception) {
            mLog.e("[个性视频发言]resetUI", "重置UI时出错: ${e.message}")
        }
    }


    /**
     * 非推荐机型，timer用来处理提示图片的显示
     */
    private fun startTipsTimer() {
        // Any earlier timer is cancelled first, so only one delayed task is pending at a time.
        releaseTimer()

        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // 确保在主线程中更新UI
                if (!mContext.isFinishing && !mContext.isDestroyed) {
                    handler.post {
                        iv_psl_tips.visibility = GONE
                        updateStandbyStatus()
                        updateStandbyStatusUI()
                    }
                }
            }
        }

        // One-shot schedule: the task runs once after TIPS_DURATION.
        timer?.schedule(timerTask, TIPS_DURATION)
    }

    /**
     * 点赞/点踩结束后，2秒后自动退场
     */
    private fun startFeedBackTimer() {
        // Replaces any pending tips timer, so the standby update cannot fire after the feedback
        // has started.
        releaseTimer()

        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // 确保在主线程中更新UI
                if (!mContext.isFinishing && !mContext.isDestroyed) {
                    handler.post {
                        executeExit()
                    }
                }
            }
        }

        timer?.schedule(timerTask, FEEDBACK_DURATION)
    }

    /**
     * 缺省用于透传外部监听权限回调事件
     * @see PermissionStatusCallback
     */
    fun setPermissionStatusCallback(callback: PermissionStatusCallback) {
        // Receives both flags each time updateStandbyStatus runs.
        this.permissionStatusCallback = callback
    }

    /**
     * 必须先麦后摄
     * 成功/失败/拒绝永远之行checkPermissionEnd
     * @see checkPermissionEnd
     */
    private fun dealMicPermission(fromInit: Boolean) {
        // Every outcome (granted, failed, permanently denied, cancelled or already held) leads to
        // the same next step: the camera request when fromInit is true, otherwise
        // checkPermissionEnd(false); only a grant or an existing permission sets the flag to true.
        if (!PermissionCheckUtil.hasAudioPermission(mContext)) {
            permissionHelper.applyAudioPermissionWithMessage(
                mContext,
                permissionMicTips,
                object : PermissionCallback {
                    override fun onPermissionSuccess() {
                        try {
                            mLog.i("[个性视频发言]dealMicPermission", "获取到音频权限 ")
                            setMicPermissionRead(true)
                            if (fromInit) {
                                dealCameraPermission(true)
                            } else {
                                checkPermissionEnd(false)
                            }
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealMicPermission", "处理权限成功时出错: ${e.message}")
                        }
                    }

                    override fun onPermissionFail() {
                        try {
                            mLog.i("[个性视频发言]dealMicPermission", "音频权限fail")
                            setMicPermissionRead(false)
                            if (fromInit) {
                                dealCameraPermission(true)
                            } else {
                                checkPermissionEnd(false)
                            }
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealMicPermission", "处理权限失败时出错: ${e.message}")
                        }
                    }

                    override fun onHasAlwaysDeniedPermissionFail() {
                        mLog.i("[个性视频发言]dealMicPermission", "音频权限failAlways")
                        // A permanent denial opens the system settings page without waiting for
                        // the user to return; the flow continues at once, and a later
                        // checkPermissionChange can pick up the result.
                        PermissionCheckUtil.gotoSettingPage(mContext, object :
                            PermissionCheckUtil.SettingPageCallback {
                            override fun onSuccess() {
                                mLog.e("[个性视频发言]gotoSettingPage onSuccess", "跳转设置页面成功")
                            }

                            override fun onFailure() {
                                mLog.e("[个性视频发言]gotoSettingPage onFail", "跳转设置页面失败")
                            }
                        })

                        setMicPermissionRead(false)
                        if (fromInit) {
                            dealCameraPermission(true)
                        } else {
                            checkPermissionEnd(false)
                        }
                    }

                    override fun onPermissionCancel() {
                        // Cancelling the dialog counts as not granted, with the same next step as
                        // a failure.
                        super.onPermissionCancel()
                        try {
                            setMicPermissionRead(false)
                            if (fromInit) {
                                dealCameraPermission(true)
                            } else {
                                checkPermissionEnd(false)
                            }
                            mLog.i("[个性视频发言]dealMicPermission", "取消音频权限申请---")
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealMicPermission", "处理取消音频权限申请时出错: ${e.message}")
                        }
                    }
                }, null)
        } else {
            mLog.i("[个性视频发言]dealMicPermission", "已有音频权限 ")
            // Already granted, so no dialog is shown and the flow moves on at once.
            micPermissionRead = true
            if (fromInit) {
                dealCameraPermission(true)
            } else {
                checkPermissionEnd(false)
            }
        }
    }

    fun dealCameraPermission(fromInit: Boolean) {
        // Ends in checkPermissionEnd(fromInit) for every outcome, so the startup chain always
        // reaches executeAppear; on success or failure the result is also written to the room view
        // model's cameraPermission value.
        if (!PermissionCheckUtil.hasCameraPermission(mContext)) {
            permissionHelper.applyAudioPermissionWithText(
                mContext,
                permissionVideoTips,
                true,
                object : PermissionCallback {
                    override fun onPermissionSuccess() {
                        try {
                            mLog.i("[个性视频发言]dealCameraPermission", "相机权限success")
                            // mContext is cast to FragmentActivity here; if the cast throws, the
                            // catch logs it and the flag update and checkPermissionEnd below it
                            // are skipped.
                            LivingRoomViewModel.getInstance(mContext as FragmentActivity)
                                .cameraPermission.value = true
                            setCameraPermissionRead(true)

                            checkPermissionEnd(fromInit)
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealCameraPermission", "处理权限成功时出错: ${e.message}")
                        }
                    }

                    override fun onPermissionFail() {
                        try {
                            mLog.i("[个性视频发言]dealCameraPermission", "相机权限fail")
                            LivingRoomViewModel.getInstance(mContext as FragmentActivity)
                                .cameraPermission.value = false
                            setCameraPermissionRead(false)

                            checkPermissionEnd(fromInit)
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealCameraPermission", "处理权限失败时出错: ${e.message}")
                        }
                    }

                    override fun onHasAlwaysDeniedPermissionFail() {
                        mLog.i("[个性视频发言]dealCameraPermission", "相机权限failAlways")
                        PermissionCheckUtil.gotoSettingPage(mContext, object :
                            PermissionCheckUtil.SettingPageCallback {
                            override fun onSuccess() {
                                mLog.e("[个性视频发言]gotoSettingPage onSuccess", "跳转设置页面成功")
                            }

                            override fun onFailure() {
                                mLog.e("[个性视频发言]gotoSettingPage onFail", "跳转设置页面失败")
                            }
                        })

                        // Same as a failure, without writing to the view model.
                        setCameraPermissionRead(false)
                        checkPermissionEnd(fromInit)
                    }

                    override fun onPermissionCancel() {
                        super.onPermissionCancel()
                        try {
                            setCameraPermissionRead(false)
                            checkPermissionEnd(fromInit)
                            mLog.i("[个性视频发言]dealCameraPermission", "取消相机权限申请---")
                        } catch (e: Exception) {
                            mLog.e("[个性视频发言]dealCameraPermission", "处理取消相机权限申请时出错: ${e.message}")
                        }
                    }
                })
        } else {
            mLog.i("[个性视频发言]dealMicPermission", "已有摄像头权限")
            // Camera already granted, so no dialog is shown and the flow ends straight away.
            cameraPermissionRead = true
            checkPermissionEnd(fromInit)
        }
    }

    /**
     * 用于配合步骤4的进场动画，配合dealMicPermission和dealCameraPermission，检查确认权限异常后，执行进场/执行待机
     * @see dealMicPermission
     * @see dealCameraPermission
     */
    private fun checkPermissionEnd(fromInit: Boolean) {
        // From startup, the entry runs and sets its status later, after the tips; from an icon
        // tap, the status and icons are refreshed at once.
        mLog.i("[个性视频发言]checkPermissionEnd", "fromInit=$fromInit")
        if (fromInit) {
            executeAppear()
        } else {
            updateStandbyStatus()
            updateStandbyStatusUI()
        }
    }

    /**
     * 清理整个视图，停止定时器、中断动画、清理资源
     */
    private fun releaseAll() {
        // Cancels the timers, stops and hides all three Lottie views, and drops any pending stream
        // attach, so a repeated appear or a detach leaves nothing running.
        mLog.i("[个性视频发言]releaseAll", "清理动画与计时器")
        releaseTimer()
        releaseAnimations()

        // 清理其他Runnable
        showMyStreamRunnable?.let {
            removeCallbacks(it)
            showMyStreamRunnable = null
        }
    }

    /**
     * 释放计时器资源
     */
    private fun releaseTimer() {
        try {
            // A cancelled java.util.Timer cannot schedule again, so both references are cleared
            // and the next start builds a new Timer.
            timerTask?.cancel()
            timer?.cancel()
            timerTask = null
            timer = null
        } catch (e: Exception) {
            mLog.e("[个性视频发言]releaseTimer", "释放计时器资源时出错: ${e.message}")
        }
    }

    /**
     * 释放所有lottie示资源
     */
    private fun releaseAnimations() {
        try {
            mLog.i("[个性视频发言]releaseAnimations", "清理动画")

            // 安全释放Lottie动画资源
            lotMain.cancelAnimation()
            releaseLottieView(lotMain)
            lotMain.visibility = GONE

            lotTips.cancelAnimation()
            releaseLottieView(lotTips)
            lotTips.visibility = GONE

            lot_psl_face.cancelAnimation()
            releaseLottieView(lot_psl_face)
            lot_psl_face.visibility = GONE
        } catch (e: Exception) {
            mLog.e("[个性视频发言]releaseAnimations", "释放动画资源时出错: ${e.message}")
        }
    }

    /**
     * 从窗口移除时释放资源
     */
    override fun onDetachedFromWindow() {
        // Any removal from the window, including those in executeExit and killSelf, ends in
        // releaseAll.
        super.onDetachedFromWindow()
        releaseAll()
    }

    /**
     * 释放动画、计时器等资源
     */
    fun onDestroy() {
        // The same cleanup as on detach, for callers that end the overlay while it is still
        // attached.
        releaseAll()
    }

    /**
     * 强制结束：停止计时器，从父视图移除自身并重置UI
     */
    fun killSelf(){
        // Unlike executeExit there is no slide; the timers and pending stream attach are
        // cancelled, the view is removed at once and the UI is reset.
        mLog.i("[个性视频发言]UI流程 强制结束", "退出")
        releaseTimer()
        showMyStreamRunnable?.let {
            removeCallbacks(it)
            showMyStreamRunnable = null
        }
        try {
            // Removes the view from whatever parent holds it at this moment, not only from
            // mParent.
            if (parent != null && parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
        } catch (e: Exception) {
            mLog.e("[个性视频发言]killSelf", "移除视图时出错: ${e.message}")
        }
        // 重置UI
        resetUI()
    }

    /**
     * 待机时的权限状态
     */
    enum class StandbyStatus {
        /**
         * Every combination of the two permission flags: both held, microphone only, camera only,
         * or neither.
         */
        ALL_OPEN,
        MICROPHONE_ONLY,
        CAMERA_ONLY,
        ALL_CLOSED,
    }

    /**
     * 权限状态监听对外回调
     */
    interface PermissionStatusCallback {
        /**
         * Receives the cached microphone and camera flags each time the standby status is
         * recomputed.
         */
        fun onPermissionStatusChanged(micPermission: Boolean, cameraPermission: Boolean)
    }
}
