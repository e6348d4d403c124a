/*
 * Shows the local user's own tile in a live room, either a static avatar image or the camera
 * preview surface obtained from MvpVideoPlayerPresenter. Construction inflates the layout, may
 * register an identify service, picks the first image from fast-mode state and camera permission,
 * then wires listeners. The presenter's onInitSuccess sets hasInitSuccessEd, which gates each
 * later preview start. The fast-mode LiveData observer, the host lifecycle calls and a permission
 * grant after an avatar click all lead to dealStartPreview. They coordinate through the shared
 * flags mIsInFastModel, hasInitSuccessEd, isAvatarShowMic and isNeedDealCocosZOrder.
 */
package com.dradenor.yike.mvp.plugin.own

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.router.service.PermissionCallback
import com.syronix.common.logger.Logger
import com.dradenor.yike.mvp.animation.Expandable
import com.dradenor.yike.mvp.hx.previewscreenshot.service.IdentifyYellowComponentServiceImpl
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.util.PlayerConfig2
import com.dradenor.yike.mvp.util.RoundOutlineProvider
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import com.dradenor.yike.mvp.video.VideoEventListener

class AiMyVideoAvatarView @JvmOverloads constructor(
    context: Context,
    videoPlayerPresenter: MvpVideoPlayerPresenter,
    var mCourseId: Long,
    var mLessonId: Long,
    var mUploadTimeInterval: Long,
    uploadToken: String,
    var mCensorshipSwitch: Int,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val log = Logger("AiMyVideoAvatarView", true)

    /**
     * Passed to the identify service once, during init. Assigning a new token to this var later
     * does not change what that service already received.
     */
    var mUploadFileToken: String = uploadToken

    private var mContext: FragmentActivity

    var ai_preview_container: FrameLayout

    var ai_my_avatar_iv_view: ImageView
    var ai_my_avatar_bottom_container: RelativeLayout
    var ai_my_avatar_name: TextView
    var ai_my_avatar_camera: ImageView
    var ai_my_avatar_mic: ImageView

    // 是否需要在startPreview里处理 ai课件tag层级
    var isNeedDealCocosZOrder = false
    private var mVideoPlayerPresenter: MvpVideoPlayerPresenter

    /**
     * Refreshed from fastModelData in initPreview, onInitSuccess and the observer. The click
     * handler and dealLifeResumePreview read it instead of querying the view model again.
     */
    var mIsInFastModel = false
    /**
     * Only ever set to true, in onInitSuccess. Until then, no path calls dealStartPreview, and the
     * observer skips stopCapture.
     */
    var hasInitSuccessEd = false

    //    是否显示麦克
    var isAvatarShowMic = false

    /**
     * Listener key derived from this view's hash code, negated; a hash of 12345 gives -12345.
     */
    private val videoListenerKey: Int = -hashCode()

    var permissionHelper: PermissionRequester

    init {
        // Throws ClassCastException unless the view is built with a FragmentActivity. The activity
        // is required by PermissionRequester, LivingRoomViewModel.getInstance and LiveData.observe
        // as lifecycle owner.
        mContext = context as FragmentActivity
        permissionHelper = PermissionRequester(mContext)

        View.inflate(context, R.layout.video_ai_my_avatar, this)

        ai_preview_container = findViewById(R.id.ai_preview_container)
        ai_my_avatar_iv_view = findViewById(R.id.ai_my_avatar_iv_view)
        ai_my_avatar_bottom_container = findViewById(R.id.ai_my_avatar_bottom_container)
        ai_my_avatar_name = findViewById(R.id.ai_my_avatar_name)
        ai_my_avatar_camera = findViewById(R.id.ai_my_avatar_camera)
        ai_my_avatar_mic = findViewById(R.id.ai_my_avatar_mic)

        mVideoPlayerPresenter = videoPlayerPresenter
        ai_my_avatar_name.text = LiveContext.getInstance().userName
        log.i("tag5","mUploadTimeInterval= $mUploadTimeInterval mCensorshipSwitch= $mCensorshipSwitch")
        // mVideoPlayerPresenter must already be assigned above, because initPeoplePicService hands
        // it to the service it creates.
        initPeoplePicService()
        initPreview()
        initListener()
    }

//    初始化人脸检测
    private fun initPeoplePicService() {
        // Loads the config lazily so that the forbidden check below reads loaded values.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig()
        }

        // Registers only when the config does not forbid it and the switch is exactly 1; a switch
        // of 0 or 2 skips registration.
        if (!PlayerConfig2.isPeopleYellowOptForbidden() && mCensorshipSwitch == 1) {
            val identifyService = IdentifyYellowComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                mVideoPlayerPresenter,
                mCourseId,
                mLessonId,
                mUploadTimeInterval,
                mUploadFileToken,
                true
            )
            identifyService.register<IdentifyYellowComponentServiceImpl>()
        }
    }

//    显示哪个view
    private fun initPreview() {
        var hasCameraPermission = PermissionCheckUtil.hasCameraPermission(mContext)
        mIsInFastModel = LivingRoomViewModel.getInstance(mContext).fastModelData.value ?: false
        log.i("tag5","AiMyVideoAvatarView fast= $mIsInFastModel")
        // Fast mode shows the ice image and leaves isAvatarShowMic false, so avatar clicks are
        // ignored. With no permission, the preview container is hidden and isAvatarShowMic becomes
        // true, so a click can ask for permission. With permission and no fast mode, nothing
        // changes here; the preview starts in onInitSuccess.
        if (mIsInFastModel) {
            // 快速模式本来就不展示预览，所以这个状态也就不存在
            ai_my_avatar_iv_view.setImageResource(R.drawable.live_ask_ice)
        } else if (!hasCameraPermission){
            ai_preview_container.visibility = INVISIBLE
            ai_my_avatar_iv_view.setImageResource(R.drawable.live_ai_ask_ice_portrait)
            isAvatarShowMic = true
        }

        // The camera icon depends only on permission: the off drawable when it is granted, the on
        // drawable when it is not.
        if (hasCameraPermission) {
            ai_my_avatar_camera.setImageResource(R.drawable.live_ai_ask_camera_off)
        } else {
            ai_my_avatar_camera.setImageResource(R.drawable.live_ai_ask_camera_on)
        }

        ai_my_avatar_mic.setImageResource(R.drawable.live_ai_ask_mic)
    }

    private fun initListener() {
        mVideoPlayerPresenter.addListener(videoListenerKey, object : VideoEventListener() {
            // Re-reads fast mode because it may have changed between construction and stream
            // initialisation.
            override fun onInitSuccess() {
                super.onInitSuccess()
                hasInitSuccessEd = true


                // 判断是否要处理 快速模式
                mIsInFastModel =
                    LivingRoomViewModel.getInstance(mContext).fastModelData.value ?: false
                log.i("tag5","AiMyVideoAvatarView onInitSuccess fast= $mIsInFastModel")
                if (mIsInFastModel) {
                    // 快速模式本来就不展示预览，所以这个状态也就不存在
                } else {
                    dealStartPreview()
                }
            }
        })

        // Acts only when three conditions hold: the portrait state is showing, fast mode is off,
        // and permission is still missing.
        ai_my_avatar_iv_view.setOnClickListener{
            if (!isAvatarShowMic) {
                return@setOnClickListener
            }

            // 是快速模式
            if (mIsInFastModel) return@setOnClickListener
            if (!PermissionCheckUtil.hasCameraPermission(mContext)) {
                dealCameraClick()
            }
        }

        var observer = object : Observer<Boolean> {
            override fun onChanged(o: Boolean) {
                handleFastModelChanged(o)
            }

            // Entering fast mode stops capture, but only after init, and shows the ice image.
            // Leaving fast mode does nothing before init. After init, it restarts the preview if
            // permission exists and otherwise shows the portrait image with clicks enabled.
            private fun handleFastModelChanged(fastMode: Boolean) {

                log.i("tag5","live room view model fast= $fastMode")
                // 进入快速模式，或者从快速模式出来，需要移除预览view
                if (fastMode) {
                    // 进入快速模式
                    mIsInFastModel = true

                    if (hasInitSuccessEd) {
                        mVideoPlayerPresenter.stopCapture()
                    }

                    ai_my_avatar_iv_view.visibility = VISIBLE
                    ai_my_avatar_iv_view.setImageResource(R.drawable.live_ask_ice)
                    isAvatarShowMic = false

                } else {
                    mIsInFastModel = false
                    if (!hasInitSuccessEd) {
                        log.i("tag5","流媒体还未初始化成功")
                        return
                    }



                    var hasCameraPermission = PermissionCheckUtil.hasCameraPermission(mContext)
                    if (hasCameraPermission) {
                        // Capture is stopped before startPreview is called again, so preview
                        // restarts from a stopped state.
                        mVideoPlayerPresenter.stopCapture()
                        dealStartPreview()
                    } else {
                        ai_my_avatar_iv_view.visibility = VISIBLE
                        ai_my_avatar_iv_view.setImageResource(R.drawable.live_ai_ask_ice_portrait)
                        isAvatarShowMic = true
                        return
                    }

                }
            }
        }

        // LiveData delivers its current value, if one is set, once the activity is active. So this
        // handler can run right after registration, as well as on later changes.
        LivingRoomViewModel.getInstance(mContext).fastModelData.observe(mContext,
            observer)
    }


    /**
     * Without permission it returns early and still clears isNeedDealCocosZOrder, so a flag set by
     * a resume is not carried over to a later call.
     */
    private fun dealStartPreview() {
        var hasCameraPermission = PermissionCheckUtil.hasCameraPermission(mContext)
        if (!hasCameraPermission) {
            isNeedDealCocosZOrder = false
            return
        }
        log.i("tag5","ai people dealStartPreview ")

//        隐藏大头贴
        ai_my_avatar_iv_view.visibility = GONE
        ai_preview_container.setVisibility(VISIBLE)

//        重新绑定view
        val surfaceView = mVideoPlayerPresenter.startPreview()

        // ViewGroup.addView throws IllegalStateException if the child already has a parent, so the
        // surface is detached from any earlier container first.
        if (surfaceView.parent != null) {
            (surfaceView.parent as ViewGroup).removeView(surfaceView)
        }

        surfaceView.setVisibility(View.VISIBLE)
        // API 25 and below use setZOrderOnTop(false); newer versions use
        // setZOrderMediaOverlay(false).
        if (Build.VERSION.SDK_INT <= 25) {
            surfaceView.setZOrderOnTop(false)
        } else {
            surfaceView.setZOrderMediaOverlay(false)
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Rounds the surface corners with a 6 dp radius, converted to pixels, and clips the
            // surface to that outline.
            val RADIUS = DensityUtil.dp2px(6f)
            surfaceView.setOutlineProvider(RoundOutlineProvider(RADIUS))
            surfaceView.setClipToOutline(true)
        }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        ai_preview_container.addView(surfaceView, lp)

        // 来自于，ai课，屏幕录制，切换的时候显示且为焦点在自己身上的时候需要处理层即是否可见
        if (isNeedDealCocosZOrder) {
            val expandable =
                ComponentServices.ServiceLocator.getInstance().getService(Expandable::class.java)
            if (expandable != null && expandable.isAnimating) {
                surfaceView.visibility = View.VISIBLE
                log.i("tag5","is In NormalScreenStatus")
            } else {
                surfaceView.visibility = GONE
                log.i("tag5","not In NormalScreenStatus")
            }
        }

        // The flag is consumed on every call that reaches here, so the z-order check runs at most
        // once per resume.
        isNeedDealCocosZOrder = false
    }

//    宿主生命周期
    fun dealLifeStopPreview() {
        // Calls stopCapture unconditionally, even before init or in fast mode.
        mVideoPlayerPresenter.stopCapture()
    }

    fun dealLifeResumePreview() {

        //  判断是否要处理 快速模式
        if (mIsInFastModel) {

            ai_my_avatar_iv_view.visibility = VISIBLE
            ai_my_avatar_iv_view.setImageResource(R.drawable.live_ask_ice)
            isAvatarShowMic = false
        } else {

            if (!hasInitSuccessEd) {
                return
            }
            // 处理 屏幕录制的摄像头位置，和是否需要显示预览

            isNeedDealCocosZOrder = true
            // Does nothing before init, so hasInitSuccessEd must be true for a resume to restart
            // the preview.
            dealStartPreview()
        }
    }

//    点击摄像头
    private fun dealCameraClick() {
        MyViewUtil.INSTANCE.setRequestingPermission(true)
        permissionHelper.applyBookCameraPermission(mContext, object : PermissionCallback {
            // If init has not finished yet, the preview is skipped here and onInitSuccess starts
            // it later. The cancel and failure callbacks leave the portrait state unchanged.
            override fun onPermissionSuccess() {
                ai_my_avatar_camera.setImageResource(R.drawable.live_ai_ask_camera_off)
                if (hasInitSuccessEd) {
                    dealStartPreview()
                }
            }

            override fun onPermissionCancel() {
            }

            override fun onHasAlwaysDeniedPermissionFail() {
            }

            override fun onPermissionFail() {
            }

        })

    }

}
