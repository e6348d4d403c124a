/*
 * Runs a group speaking panel for a live lesson. It inflates a bottom strip with the user's own
 * tile and five tiles for other group members, slides that strip in while shrinking the main video
 * container, and reverses this on exit. showSpeakPanel sets inBookSpeak, which most presenter and
 * live-data callbacks check before acting. hideSpeakPanel clears it, mutes the own stream and
 * restores normal publishing. When bookFeedBack is set, a separate FeedBackSpeakView replaces the
 * strip and hosts the local preview. The constructor looks up views before observeChatState sizes
 * and binds them, then registerCallbacks attaches the presenter and user-status listeners.
 */
package com.dradenor.yike.mvp.allspeak

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.Init
import com.baidu.homework.common.utils.StringUtils
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.baidu.homework.livecommon.net.LiveNetHelper
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.common.logger.Logger
import com.syronix.model.ChatControllerBarModel
import com.syronix.player.stream.config.PlayerMode
import com.syronix.player.listener.model.SoundLevelInfo
import com.dradenor.yike.mvp.MvpController
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import com.dradenor.yike.mvp.plugin.ppt.service.PptService
import com.dradenor.yike.mvp.read.FeedBackSpeakView
import com.dradenor.yike.mvp.read.VideoSpeakStudentView
import com.dradenor.yike.mvp.record.uiconfig.UiConfig
import com.dradenor.yike.mvp.record.uiconfig.UiConfigService
import com.dradenor.yike.mvp.util.PlayerConfig2
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import com.dradenor.yike.mvp.video.VideoEventListener

import java.util.ArrayList

private const val TAG = "tag5"

class BookSpeakViewContainer(
        val videoPresenter: MvpVideoPlayerPresenter,
        val userStatusManager: UserStatusManager,
        val context: Context,
        private val container: FrameLayout,
        webviewContainer: FrameLayout,
        private val courseId: Long,
        private val lessonId: Long) {

    private val logger = Logger("BookSpeakViewContainer", true)
    /**
     * Negated hash of the class name, used as the key under which registerCallbacks adds the video
     * event listener to the presenter.
     */
    private val classHash = -this.javaClass.name.hashCode()

    /**
     * Slot counter for pullGroupStreams. It is reset to 0 on each call and incremented once per
     * non-null other user, so users past the fifth get no tile.
     */
    private var otherUserIndex: Int = 0
    /**
     * Set when the delayed silent push actually starts. resumeVideoPush then pushes again after
     * speaking mode ends.
     */
    private var pendingSilentPush = false

    /**
     * These pixel defaults are overwritten in observeChatState with dp-converted values.
     * panelHeight is the strip height and its slide distance, topMargin is the height taken off
     * the video when it shrinks, and bottomOffset is the video's top margin while shrunk.
     */
    private var panelHeight = 69
    private var topMargin = 77
    private var bottomOffset = 6
    private var animDuration: Long = 600
    /**
     * Read once from the player config at construction and passed unchanged to every pullStream
     * call.
     */
    var videoMuted: Boolean = false
        private set
    /**
     * Gate for most callbacks in this class. It is true only between showSpeakPanel and
     * hideSpeakPanel.
     */
    var inBookSpeak: Boolean = false
        private set
    /**
     * Guards the one-time attachToContainer call made from showSpeakPanel.
     */
    private var feedBackInited = false
    /**
     * Guards one-time creation of feedBackSpeakView in refreshSpeakView.
     */
    private var feedBackPrepared = false
    private var isPad = false
    /**
     * Computed in observeChatState from the course and lesson. It selects the FeedBackSpeakView
     * path over the strip path in the show, hide, preview and audio code.
     */
    var bookFeedBack = false
        private set
    /**
     * Set by checkPermissionAndPreview just before a preview starts. The first captured frame
     * clears it and starts audio monitoring, so the handshake fires once per preview.
     */
    var previewWaiting = false
    /**
     * Set by markPendingResume and consumed by resumePendingSpeak.
     */
    private var pendingResume = false
    /**
     * Mode passed to showSpeakPanel and sent along in submitVideoSpeak.
     */
    private var speakMode = 0
    /**
     * Ensures isShutting is posted true only on the first remote first frame this object sees.
     */
    var firstModelSet = false
    private var pptHidden = false
    /**
     * Cleared by showSpeakPanel and set by the first loud own sample, so submitVideoSpeak runs at
     * most once per show. hideSpeakPanel also sets it.
     */
    var listeningAudio = false

    /**
     * Created lazily in refreshSpeakView. Every use in this class other than releaseFeedBack's own
     * body sits behind a bookFeedBack check.
     */
    lateinit var feedBackSpeakView: FeedBackSpeakView
    //ui
    private var rootView: ConstraintLayout
    private var groupTitle: TextView
    /**
     * Own tile. On the strip path its avatar view hosts the local preview surface.
     */
    val myStudentView: VideoSpeakStudentView
    /**
     * Five tiles for other group members. pullGroupStreams fills them in list order,
     * findStudentView matches them by last stream id, and findIdleStudentView matches them by
     * negative last uid.
     */
    private var otherStudentView1: VideoSpeakStudentView
    private var otherStudentView2: VideoSpeakStudentView
    private var otherStudentView3: VideoSpeakStudentView
    private var otherStudentView4: VideoSpeakStudentView
    private var otherStudentView5: VideoSpeakStudentView
    private var speakContainer: View

    /**
     * Strip that attachToContainer adds to container. It starts GONE and is slid in and out along
     * translationY.
     */
    val speakLayout: View
    /**
     * Background layer placed directly beneath the video container. Its visibility follows the PPT
     * page type and the isTest observer.
     */
    val speakBgView: View
    private var userStatusListener: UserStatusManager.UserStatusChangeListener? = null
    lateinit var mWebviewContainer: FrameLayout
    /**
     * Assigned only in attachToContainer, so showSpeakPanel must attach before the strip path
     * touches it. hideSpeakPanel's strip path also reads it.
     */
    lateinit var mContainerVideo: FrameLayout
    lateinit var pptContainer: FrameLayout
    /**
     * Must be set through registerSoundListener before an own sound level arrives in speaking
     * mode, otherwise reading this lateinit property throws.
     */
    lateinit var mSoundListener: SpeakListener

    init {
        // Both layouts are inflated without a parent, so they carry no layout params until
        // attachToContainer adds them.
        speakLayout = LayoutInflater.from(context).inflate(2131559909, null)
        speakBgView = LayoutInflater.from(context).inflate(2131559908, null)
        this.mWebviewContainer = webviewContainer
        // Decided once from the application's player config and not refreshed later.
        videoMuted = PlayerConfig2.isPlayerAsync(AppContextHolder.getApplication())
        rootView = speakLayout.findViewById(2131362144) // R.id.book_speak_root_view
        groupTitle = speakLayout.findViewById(2131362110) // R.id.book_group_title
        myStudentView = speakLayout.findViewById(2131362104) // R.id.book_group_my
        otherStudentView1 = speakLayout.findViewById(2131362105) // R.id.book_group_other1
        otherStudentView2 = speakLayout.findViewById(2131362106) // R.id.book_group_other2
        otherStudentView3 = speakLayout.findViewById(2131362107) // R.id.book_group_other3
        otherStudentView4 = speakLayout.findViewById(2131362108) // R.id.book_group_other4
        otherStudentView5 = speakLayout.findViewById(2131362109) // R.id.book_group_other5
        speakContainer = speakLayout.findViewById(2131362136) // R.id.book_speak_container
        // Hidden until showSpeakPanel runs. The strip is also not yet attached to any container at
        // this point.
        speakLayout.visibility = View.GONE
        observeChatState()
        registerCallbacks()
    }

    /**
     * Reads device and course settings, sizes the strip, binds every tile, and subscribes three
     * observers scoped to the hosting activity. context must be a FragmentActivity or the casts
     * throw.
     */
    fun observeChatState() {
        bookFeedBack = BigReaderStateUtil.INSTANCE.isLiveDisabledSecondary(this.courseId, this.lessonId)
        this.isPad = DensityUtil.isPad(this.context)
        logger.i(TAG, "book speak isPad= $isPad")
        // Phone sizes are a 69dp strip, a 4dp offset and a 77dp shrink. Tablets override these
        // with 110, 6 and 122dp.
        panelHeight = DensityUtil.dp2px(69f)
        bottomOffset = DensityUtil.dp2px(4f)
        topMargin = DensityUtil.dp2px(77f)
        if (isPad) {
            panelHeight = DensityUtil.dp2px(110f)
            bottomOffset = DensityUtil.dp2px(6f)
            topMargin = DensityUtil.dp2px(122f)
            // Only on tablets does the root view get a full-width, panelHeight-tall box, with
            // extra padding and side margins around the tile row and a larger title.
            val paramsRoot = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight)
            rootView.layoutParams = paramsRoot
            speakContainer.setPadding(0, DensityUtil.dp2px(6f), 0, DensityUtil.dp2px(6f))
            val paramsContainer = speakContainer.layoutParams as ViewGroup.MarginLayoutParams
            paramsContainer.leftMargin = DensityUtil.dp2px(39.5f)
            paramsContainer.rightMargin = DensityUtil.dp2px(12.5f)
            speakContainer.layoutParams = paramsContainer
            groupTitle.textSize = 16f
        }
        // Group name comes from the cached init-room data for this course and lesson.
        val initRoom: TeachingInitroom = InitRoomCache.getInstance().getValue(this.courseId, this.lessonId)
        groupTitle.text = initRoom.studentInfo.groupInfos.groupName
        // All six tiles share the same presenter, user-status manager and bookFeedBack flag.
        myStudentView.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)
        otherStudentView1.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)
        otherStudentView2.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)
        otherStudentView3.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)
        otherStudentView4.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)
        otherStudentView5.setData(videoPresenter, this.userStatusManager, this.bookFeedBack)

        // Clears previewWaiting before previewing, so onFirstFrameCaptured will not start audio
        // monitoring a second time. The calling observer already starts it itself.
        fun delayedResume() {
            previewWaiting = false
            startLocalPreview()
        }

        // While speaking, a true keyboardVisible value starts audio monitoring. With camera
        // permission, it also restarts the local preview 500 ms later on the main thread.
        ChatShutViewModel.getInstance(this.context as FragmentActivity).keyboardVisible.observe(this.context as FragmentActivity,
                Observer<Boolean> { b ->
                    if (b && inBookSpeak) {
                        logger.i(TAG, "canAttendVideoSpeak改变")
                        startAudioMonitor()
                        if (PermissionCheckUtil.hasCameraPermission(context as FragmentActivity)) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                delayedResume()
                            }, 500)
                        }
                    }
                })
        // While speaking, a true inputEnabled value is consumed by writing false back. The
        // presenter is then returned to normal video and a fresh preview is tried. The false write
        // re-triggers this observer, which then does nothing.
        ChatShutViewModel.getInstance(this.context as FragmentActivity).inputEnabled.observe(this.context as FragmentActivity,
                Observer<Boolean> { b ->
                    if (b && inBookSpeak) {
                        logger.i(TAG, "hasCameraPermissionChanged改变")
                        ChatShutViewModel.getInstance(this.context as FragmentActivity).inputEnabled.value = false
                        videoPresenter.setVideoState(MvpController.isLessonActive)
                        videoPresenter.stopPreview()
                        videoPresenter.resumeVideo()
                        videoPresenter.resumePublish()
                        checkPermissionAndPreview()
                    }
                })
        // isTest switches the background layer only while speaking. Outside speaking mode the
        // value is ignored.
        ChatControllerBarModel.getInstance(this.context as FragmentActivity).isTest.observe(this.context as FragmentActivity,
                Observer<Boolean> { b ->
                    if (inBookSpeak) {
                        if (b) {
                            speakBgView.visibility = View.VISIBLE
                        } else {
                            speakBgView.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Installs one video event listener keyed by classHash and one user-status listener. Most
     * callbacks read inBookSpeak at delivery time, so registering before any panel is shown is
     * harmless for them.
     */
    fun registerCallbacks() {
        videoPresenter.addVideoEventListener(classHash, object : VideoEventListener() {

            override fun onPublishSuccess(streamId: String) {
                super.onPublishSuccess(streamId)
                // Unmutes the own stream once publishing succeeds, but only in speaking mode.
                if (inBookSpeak) {
                    videoPresenter.setStreamMute(false,
                            userStatusManager.getOwnUserInfo().streamId, 3)
                    logger.d(TAG, "推流成功")
                }
            }

            override fun onFirstFrameCaptured() {
                super.onFirstFrameCaptured()
                logger.d(TAG, "onFirstFrameCaptured" +
                        " hasStartPreviewAndWait= $previewWaiting  isInBookSpeak= $inBookSpeak")
                // Completes the handshake from checkPermissionAndPreview: the first captured frame
                // after previewWaiting is set starts audio monitoring once.
                if (inBookSpeak && previewWaiting) {
                    previewWaiting = false
                    startAudioMonitor()
                }
                // On the feedback path the avatar is hidden once camera frames exist, so the
                // preview surface shows. tryStopFeedBack reverses this.
                if (inBookSpeak && bookFeedBack) {
                    feedBackSpeakView.hideAvatar()
                }
            }

            override fun onFirstFrame(streamId: String) {
                super.onFirstFrame(streamId)
                logger.i("", "收到首帧hasSettedFirstModel= $firstModelSet")
                // Runs whatever inBookSpeak is, so the first remote frame always posts isShutting.
                if (!firstModelSet) {
                    firstModelSet = true
                    ChatShutViewModel.getInstance(context as FragmentActivity).isShutting.postValue(true)
                }
                if (inBookSpeak) {
                    // Clears the loading animation on the tile showing this stream. Unknown stream
                    // ids match no tile and are ignored.
                    val studentView = findStudentView(streamId)
                    studentView?.clearAvatarLoadingAnimation(streamId)
                    logger.d(TAG, "onFirstFrame streamId= $streamId")
                }
            }

            override fun onInitSuccess() {
                super.onInitSuccess()
                logger.d(TAG, "初始化成功onInitSuccess isInBookSpeak= $inBookSpeak")
                // The silent push is scheduled on every init success. The speaking state is
                // captured now, not when the 3 s delay ends.
                scheduleSilentPush(inBookSpeak)
                val bookSpeakService: BookSpeakService? = ServiceLocator.getInstance().getService(BookSpeakService::class.java)
                if (bookSpeakService != null) {
                    // If BookSpeakService reports itself visible, it is hidden. In speaking mode,
                    // the preview is then restarted on the feedback path, or the group streams are
                    // re-pulled on the strip path.
                    if (bookSpeakService.isVisible) {
                        bookSpeakService.setVisible(false)
                        if (inBookSpeak) {
                            if (bookFeedBack) {
                                checkPermissionAndPreview()
                            } else {
                                pullGroupStreams()
                            }
                        }
                    }
                }
            }

            override fun onSelfSoundLevel(streamId: String, level: Float) {
                super.onSelfSoundLevel(streamId, level)
                if (inBookSpeak) {
                    mSoundListener.onSpeakText(streamId, level)
                    myStudentView.setMyStudentLevel(level)
                    // The threshold comes from BigReaderStateUtil. Only the first sample above it
                    // triggers submitVideoSpeak, until showSpeakPanel clears listeningAudio again.
                    if (level > BigReaderStateUtil.getDefaultRatio()) {
                        if (!listeningAudio) {
                            listeningAudio = true
                            submitVideoSpeak()
                        }
                    }
                    if (bookFeedBack) {
                        feedBackSpeakView.onVolumeChanged(level)
                    }
                }
            }

            override fun onOthersSoundLevel(levels: Array<out SoundLevelInfo>) {
                super.onOthersSoundLevel(levels)
                if (inBookSpeak) {
                    // Each remote level is routed to the tile whose last stream id matches. Levels
                    // for streams without a tile are dropped.
                    levels.forEach {
                        val studentView = findStudentView(it.streamID)
                        studentView?.setOtherStudentLevel(it.soundLevel, it.streamID)
                    }
                }
            }
        })
        userStatusListener = object : UserStatusManager.DefaultUserStatusChangeListenerImpl() {

            override fun onUserJoin() {
                super.onUserJoin()
                logger.i(TAG, "onUserJoin")
                // Treats the last user in the list as the one who just joined and gives it the
                // first idle tile. If all five tiles are taken, the user gets no tile.
                if (inBookSpeak && userStatusManager.getUserList().size > 0) {
                    val userItem = userStatusManager.getUserList()[userStatusManager.getUserList().size - 1]
                    val studentView = findIdleStudentView()
                    studentView?.pullStream(userItem.streamId, videoMuted, userItem.onlineStatus,
                            userItem.streamStatus, userItem.uid, userItem.nickName,
                            userStatusManager.getLabelUrl(userItem.labelId), userItem.avatar)
                }
            }

            override fun onUserLabelUpdata(userItem: UserStatusManager.UserItem?, list: ArrayList<Init.LabelItem>?) {
                super.onUserLabelUpdata(userItem, list)
                userItem?.let {
                    // Only a label change for the current user is pushed to shutMessage. Other
                    // users' updates are ignored here.
                    if (it.uid == LiveContext.getInstance().getUserId()) {
                        val labelUrl = userStatusManager.getLabelUrl(it.labelId)
                        logger.i(TAG, "update my labelId= " + it.labelId + "  labelUrl= " + labelUrl)
                        ChatShutViewModel.getInstance(context as FragmentActivity).shutMessage.value = labelUrl
                    }
                }
            }
        }
        this.userStatusManager.addChangeListener(userStatusListener)
    }

    /**
     * Proceeds only if the course allows push during reading and the camera permission is granted
     * at call time. It then starts an RTC meeting push 3000 ms later on the main thread and
     * records pendingSilentPush.
     */
    fun scheduleSilentPush(isInBookSpeak: Boolean) {
        fun doSilentPush(isInBookSpeak: Boolean) {
            logger.i(TAG, "大阅读开启静默推流")
            this.pendingSilentPush = true
            this.videoPresenter.startPush(PlayerMode.RTC_MEETING, isInBookSpeak, false)
        }

        if (BigReaderStateUtil.INSTANCE.canReadPushStream(this.courseId, this.lessonId)) {
            if (PermissionCheckUtil.hasCameraPermission(context as FragmentActivity)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    doSilentPush(isInBookSpeak)
                }, 3000)
            }
        }
    }

    fun registerSoundListener(l: SpeakListener) {
        this.mSoundListener = l
    }

    /**
     * Adds the strip at the bottom of container, sized to the video width and centred under the
     * video area. For example, a 1080x2000 screen with a 1000x1800 video gives leftMargin 40 and
     * bottomMargin 100. The MATCH_PARENT width is replaced by the video width.
     */
    fun attachToContainer(container: FrameLayout) {
        val picture = ServiceLocator.getInstance().getService(UiConfigService::class.java)
        val decorationTop = UiConfig.getScreenWidth()
        val decorationBottom = UiConfig.getScreenHeight()
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.width = picture.getVideoWidth()
        layoutParams.height = panelHeight
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.leftMargin = (decorationTop - picture.getVideoWidth()) / 2
        layoutParams.bottomMargin = (decorationBottom - picture.getVideoHeight()) / 2
        container.addView(speakLayout, layoutParams)
        val avatarRadius = DensityUtil.dp2px(6f)
        // Clips the own avatar to a 6dp rounded rectangle so the preview surface shows rounded
        // corners.
        myStudentView.getBook_my_avatar().outlineProvider = RoundCornerOutline(avatarRadius)
        myStudentView.getBook_my_avatar().clipToOutline = true
        // Both views are looked up inside the container passed in. showSpeakPanel passes the
        // constructor's container.
        mContainerVideo = container.findViewById(2131363276)
        pptContainer = container.findViewById(2131363274)
        // Inserting at the video's index pushes the video up one slot, so the background draws
        // beneath it. If the video is at index 0 or absent (-1), no background is added.
        val position = mWebviewContainer.indexOfChild(this.mContainerVideo)
        if (position > 0) {
            // 把发言混层放在需要的位置
            val bgParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mWebviewContainer.addView(speakBgView, position, bgParams)
        }
    }

    /**
     * Entry point for speaking mode. The feedback path hands off to refreshSpeakView. The strip
     * path attaches once, slides the strip up from panelHeight to 0 while the video shrinks over
     * animDuration, then starts the own preview and group pulls.
     */
    fun showSpeakPanel(mode: Int) {
        ChatControllerBarModel.getInstance(this.context as FragmentActivity).onSpeaking.setValue(true)
        speakMode = mode
        inBookSpeak = true
        listeningAudio = false
        if (bookFeedBack) {
            logger.i(TAG, "回放UI单独处理")
            refreshSpeakView()
            return
        }
        if (!feedBackInited) {
            feedBackInited = true
            attachToContainer(container)
        }
        val pptService: PptService? = ServiceLocator.getInstance().getService(PptService::class.java)
        if (pptService != null) {
            //ppt混层处理逻辑
            if (pptService.getPageType() == 6) {
                pptHidden = false
                speakBgView.visibility = View.VISIBLE
            } else {
                pptHidden = true
                speakBgView.visibility = View.GONE
            }
        }
        speakLayout.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(speakLayout, "translationY", panelHeight.toFloat(), 0f)
        animator.duration = animDuration
        animator.interpolator = LinearInterpolator()
        animator.start()
        val pictureService: UiConfigService = ServiceLocator.getInstance().getService(UiConfigService::class.java)
        // The two ratios are algebraically equal, so the video keeps its aspect while losing
        // topMargin of height. Example: height 1800 and topMargin 122 give 1678/1800 ≈ 0.932 for
        // both axes, pivoting at top centre.
        val videoRealHeight = pictureService.getVideoHeight() - topMargin
        val scaleRatioDecorationX = pictureService.getVideoWidth() * 1.0f / (pictureService.getVideoHeight() * 1.0f)
        val videoRealHeightF = videoRealHeight.toFloat()
        val videoRealHeightRatio = videoRealHeightF * 1.0f / pictureService.getVideoHeight()
        val videoRealWidthRatio = scaleRatioDecorationX * videoRealHeightF / pictureService.getVideoWidth()
        val animSet = ScaleAnimation(1f, videoRealWidthRatio, 1f, videoRealHeightRatio,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f)
        animSet.setDuration(animDuration)
        animSet.setInterpolator(LinearInterpolator())
        // fillAfter keeps the shrunk size after the animation. The top margin below shifts the
        // shrunk video down by bottomOffset.
        animSet.setFillAfter(true)
        val translate2 = mContainerVideo.layoutParams as FrameLayout.LayoutParams
        translate2.topMargin = bottomOffset
        mContainerVideo.layoutParams = translate2
        mContainerVideo.startAnimation(animSet)
        // Starts the own preview, fills the own tile's name, label and avatar, then pulls the
        // other members' streams.
        showSelfInfo()
    }

    /**
     * Creates the feedback view once with the own avatar, then refreshes the own label and starts
     * the preview on every call.
     */
    fun refreshSpeakView() {
        if (!feedBackPrepared) {
            feedBackPrepared = true
            feedBackSpeakView = FeedBackSpeakView(container, context, userStatusManager.getOwnUserInfo().avatar)
        }
        feedBackSpeakView.showLabel(this.userStatusManager.getLabelUrl(this.userStatusManager.getOwnUserInfo().labelId))
        checkPermissionAndPreview()
    }

    /**
     * Leaves speaking mode. inBookSpeak is cleared first so later callbacks stop acting. The own
     * stream is muted and normal publishing resumes on both paths.
     */
    fun hideSpeakPanel() {
        ChatControllerBarModel.getInstance(this.context as FragmentActivity).onSpeaking.setValue(false)
        inBookSpeak = false
        listeningAudio = true
        speakBgView.visibility = View.GONE
        videoPresenter.setStreamMute(true,
                userStatusManager.getOwnUserInfo().streamId, 3)
        if (bookFeedBack) {
            releaseFeedBack()
            //恢复视频推流
            resumeVideoPush()
        } else {
            val animator = ObjectAnimator.ofFloat(speakLayout, "translationY", 0f, panelHeight.toFloat())
            animator.duration = animDuration
            animator.interpolator = LinearInterpolator()
            animator.start()

            // The strip is set to GONE only after sliding out, so it stays visible during the
            // animation. Adding the listener just after start still catches the end, because the
            // animation runs on later frames.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    speakLayout.visibility = View.GONE
                }
            })

            val pictureService: UiConfigService = ServiceLocator.getInstance().getService(UiConfigService::class.java)
            val videoRealHeight = pictureService.getVideoHeight() - topMargin
            val scaleRatioDecorationX = pictureService.getVideoWidth() * 1.0f / (pictureService.getVideoHeight() * 1.0f)
            val videoRealHeightF = videoRealHeight.toFloat()
            val videoRealHeightRatio = videoRealHeightF * 1.0f / pictureService.getVideoHeight()
            val videoRealWidthRatio = scaleRatioDecorationX * videoRealHeightF / pictureService.getVideoWidth()
            // The reverse scale uses fillAfter false, so the view ends at its unscaled size, and
            // the top margin returns to 0.
            val animSet = ScaleAnimation(videoRealWidthRatio, 1f, videoRealHeightRatio, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f)
            animSet.setDuration(animDuration)
            animSet.setInterpolator(LinearInterpolator())
            animSet.setFillAfter(false)
            val translate2 = mContainerVideo.layoutParams as FrameLayout.LayoutParams
            translate2.topMargin = 0
            mContainerVideo.layoutParams = translate2
            mContainerVideo.startAnimation(animSet)
            videoPresenter.setStreamMute(true,
                    userStatusManager.getOwnUserInfo().streamId, 3)
            // Each other tile's speak view is hidden. hideSpeakView decides how, not this method.
            otherStudentView1.hideSpeakView()
            otherStudentView2.hideSpeakView()
            otherStudentView3.hideSpeakView()
            otherStudentView4.hideSpeakView()
            otherStudentView5.hideSpeakView()
            resumeVideoPush()
        }
    }

    /**
     * 恢复视频推流
     */
    fun resumeVideoPush() {
        // Returns the presenter to the lesson's video state. If a silent push ran earlier, the
        // player config is loaded when missing and the stream is pushed again, with preview
        // optimisation turned off unless the config forbids that option.
        videoPresenter.setVideoState(MvpController.isLessonActive)
        videoPresenter.stopPreview()
        videoPresenter.resumeVideo()
        videoPresenter.resumePublish()
        if (pendingSilentPush) {
            if (PlayerConfig2.configJson == null) {
                PlayerConfig2.loadConfig()
            }
            val isForbidOpt = PlayerConfig2.isPreviewOptForbidden()
            logger.i(TAG, "大阅读结束取消后重新推流isForbidOpt= $isForbidOpt")
            if (!isForbidOpt) {
                videoPresenter.setPreviewOpt(false)
            }
            videoPresenter.startPush(PlayerMode.RTC_MEETING, false, false)
        }
    }

    /**
     * Only hides the label. The feedback view itself stays in place for the next show.
     */
    fun releaseFeedBack() {
        feedBackSpeakView.hideLabel()
    }

    fun showSelfInfo() {
        checkPermissionAndPreview()
        val userItem = userStatusManager.getOwnUserInfo()
        myStudentView.dealShowInfomation(userItem.uid, userItem.nickName, userStatusManager.getLabelUrl(userItem.labelId), userItem.avatar)
        pullGroupStreams()
    }

    /**
     * With camera and audio permission, the preview starts and previewWaiting is set. With camera
     * but no audio, nothing happens. Without camera, audio monitoring is tried directly, and it
     * checks audio permission itself.
     */
    fun checkPermissionAndPreview() {
        if (PermissionCheckUtil.hasCameraPermission(context as FragmentActivity)) {
            if (PermissionCheckUtil.hasAudioPermission(context as FragmentActivity)) {
                previewWaiting = true
                startLocalPreview()
            }
        } else {
            startAudioMonitor()
        }
    }

    /**
     * The presenter's surface is detached from any previous parent before being re-added, because
     * a View can have only one parent and addView would throw otherwise.
     */
    fun startLocalPreview() {
        val view: SurfaceView = videoPresenter.startPreview()
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        view.visibility = View.VISIBLE
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        logger.i(TAG, "将local view 添加到父布局isBookFeedBack= $bookFeedBack")
        if (bookFeedBack) {
            // On the feedback path the surface is raised above other windows: setZOrderOnTop on
            // API 25 and below, setZOrderMediaOverlay above that.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                view.setZOrderOnTop(true)
            } else {
                view.setZOrderMediaOverlay(true)
            }
            // If the feedback view returns no avatar container, the surface is left unattached.
            feedBackSpeakView.getAvatarBackContainer()?.addView(view, layoutParams)
        } else {
            myStudentView.getBook_my_avatar().addView(view, layoutParams)
        }
    }

    /**
     * Does nothing without audio permission. With it, the own stream is unmuted and audio capture
     * starts.
     */
    fun startAudioMonitor() {
        if (PermissionCheckUtil.hasAudioPermission(context as FragmentActivity)) {
            logger.i(TAG, "开始音频监听")
            if (!bookFeedBack) {
                // Only the strip path starts an RTC meeting push here. The feedback path relies on
                // whatever push is already running.
                videoPresenter.startPush(PlayerMode.RTC_MEETING, true, false)
            }
            videoPresenter.setStreamMute(false,
                    userStatusManager.getOwnUserInfo().streamId, 3)
            videoPresenter.startAudioCapture(MvpController.isLessonActive, null)
        }
    }

    /**
     * Assigns non-null other users to tiles in list order. For example, [A, null, B] puts A on
     * tile 1 and B on tile 2, because nulls do not advance otherUserIndex. Tiles past the user
     * count keep their previous content.
     */
    fun pullGroupStreams() {
        logger.i(TAG, "开始拉同组的流")
        otherUserIndex = 0
        // A stream a seat pulled before and no seat holds afterwards is stopped.
        val pulledBefore = arrayOf(otherStudentView1, otherStudentView2, otherStudentView3, otherStudentView4,
                otherStudentView5).map { it.getMLastStreamId() }
        userStatusManager.getOtherUserInfo().forEach {
            it?.let {
                var studentView: VideoSpeakStudentView? = null
                when (otherUserIndex) {
                    0 -> studentView = otherStudentView1
                    1 -> studentView = otherStudentView2
                    2 -> studentView = otherStudentView3
                    3 -> studentView = otherStudentView4
                    4 -> studentView = otherStudentView5
                }
                if (studentView != null) {
                    studentView.pullStream(it.streamId, videoMuted, it.onlineStatus,
                            it.streamStatus, it.uid, it.nickName,
                            userStatusManager.getLabelUrl(it.labelId), it.avatar)
                }
                otherUserIndex++
            }
        }
        // For example, if tiles held X and Y before and the users are now A and X, only Y is
        // stopped. Empty ids are never passed to stopPull.
        pulledBefore.filter { it.isNotEmpty() && findStudentView(it) == null }.forEach { videoPresenter.stopPull(it) }
    }

    /**
     * An empty id returns null before any matching. Otherwise tiles are checked in order, so if
     * two tiles share a stream id the lower-numbered one wins.
     */
    fun findStudentView(streamId: String): VideoSpeakStudentView? {
        if (StringUtils.isEmpty(streamId)) return null
        when (streamId) {
            otherStudentView1.getMLastStreamId() -> return otherStudentView1
            otherStudentView2.getMLastStreamId() -> return otherStudentView2
            otherStudentView3.getMLastStreamId() -> return otherStudentView3
            otherStudentView4.getMLastStreamId() -> return otherStudentView4
            otherStudentView5.getMLastStreamId() -> return otherStudentView5
        }
        return null
    }

    /**
     * A negative last uid marks a tile as free. The first free tile in order is returned, or null
     * when all five are in use.
     */
    fun findIdleStudentView(): VideoSpeakStudentView? {
        when {
            otherStudentView1.getMLastUid() < 0 -> return otherStudentView1
            otherStudentView2.getMLastUid() < 0 -> return otherStudentView2
            otherStudentView3.getMLastUid() < 0 -> return otherStudentView3
            otherStudentView4.getMLastUid() < 0 -> return otherStudentView4
            otherStudentView5.getMLastUid() < 0 -> return otherStudentView5
            else -> return null
        }
    }

    /**
     * Stops the preview now. resumePendingSpeak later restarts the preview and the group pulls.
     */
    fun markPendingResume() {
        pendingResume = true
        videoPresenter.stopPreview()
    }

    /**
     * Re-runs the preview and group pulls only if markPendingResume ran since the previous call.
     * The flag is cleared either way.
     */
    fun resumePendingSpeak() {
        if (pendingResume) {
            checkPermissionAndPreview()
            pullGroupStreams()
        }
        this.pendingResume = false
    }

    /**
     * Reports the collective speaking event with room, path, mode and class data. The response
     * status and any error are only logged: no state changes and no retry.
     */
    fun submitVideoSpeak() {
        logger.d(TAG, "视频集体发言提交接口")
        val request = BookVideoSpeakSubmit.Input.buildInput(
                RoomData.getLiveRoomId(this.courseId, this.lessonId),
                RoomData.getPathInfo(this.courseId, this.lessonId),
                this.speakMode, this.lessonId, this.courseId, RoomData.getClassCommonData(courseId, lessonId))
        LiveNetHelper.request(context, request, object : Net.SuccessListener<BookVideoSpeakSubmit>() {
            override fun onResponse(info: BookVideoSpeakSubmit?) {
                info?.let {
                    logger.i(TAG, " BookVideoSpeakSubmit= " + it.status)
                }
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                logger.i(TAG, " BookVideoSpeakSubmit= onErrorResponse")
            }
        }
        )
    }

    /**
     * On the feedback path in speaking mode, shows the avatar again, undoing the hideAvatar in
     * onFirstFrameCaptured.
     */
    fun tryStopFeedBack() {
        if (inBookSpeak) {
            if (bookFeedBack) {
                feedBackSpeakView.showAvatar()
            }
        }
    }

    /**
     * Outline that covers the whole view with corners of the given pixel radius. Used with
     * clipToOutline to round the own avatar.
     */
    class RoundCornerOutline internal
    constructor(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
