/*
 * Runs an in-class note-submission interaction. Opening a question first checks whether it was
 * already answered and whether the device meets a minimum API level and memory. It then shows an
 * entry view, fetches note info, and after a one-second delay launches the camera upload page for
 * result with request code 1013. The page's result comes back through onActivityResult, again one
 * second later, and shows either a praise feedback that also records the interaction as answered,
 * or a not-participated feedback. The shared state (ids, cached note info, answering flag, entry
 * view) is reset by clearInteract, while onDestroy detaches the consumer and the camera listener.
 */
package com.dradenor.yike.mvp.plugin.classnote

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.utils.StringUtils
import com.baidu.homework.livecommon.network.LiveRequestSender
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.MemoryUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.service.provider.ComponentProvider
import com.syronix.service.api.activity.ActivityHolder
import com.syronix.action.HybridActionManager
import com.syronix.common.logger.Logger
import com.dradenor.json.JsonUtil
import com.dradenor.communication.core.LiveProcessManager
import com.dradenor.yike.mvp.commoninteract.answer.AnswerStatus
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.LiveTestPlugin
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController
import com.dradenor.yike.mvp.plugin.plugin.redbag.InteractAnswerHelper
import com.dradenor.yike.mvp.util.PlayerConfig2
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import com.dradenor.yk.camera.wrapper.CameraCallback
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity
import com.dradenor.yk.camera.wrapper.inroom.NoteDataManager
import com.dradenor.yk.camera.wrapper.model.ClassNoteInfo
import com.dradenor.yk.camera.wrapper.model.ClassNoteResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the controller that opens and closes the question and as the camera listener. roomId
 * and classId key both the answered check and the note info request.
 */
class ClassNoteComponentServiceImpl(
    host: ComponentHost,
    private val videoPresenter: MvpVideoPlayerPresenter?,
    private val parentView: ViewGroup,
    private val roomId: Long,
    private val classId: Long,
    private var noteCallback: ClassNoteCallback?
) : AbsComponentService(host), ClassNoteController, CameraCallback {
    companion object {
        @JvmField
        val logger = Logger("classNote", true)
    }

    /**
     * Created lazily in openQuestion and reused for later opens. It is nulled in clearInteract and
     * onDestroy, so the next open builds a fresh view.
     */
    private var interactView: EntryController? = null

    /**
     * Set true at the end of openQuestion and false in clearInteract. It decides whether
     * closeQuestion acts on the camera page, and whether a non-OK page result shows feedback.
     */
    private var answering = false

    /**
     * Cached note info. While it is set, requestNoteInfo skips the network and goes straight to
     * opening the page.
     */
    private var response: ClassNoteInfo? = null
    /**
     * Zero means no interaction. handleActivityResult records the answer only when this is
     * non-zero.
     */
    private var interactId: Long = 0L
    private var packageId: Long = 0L

    private val noteHelper = ClassNoteConsumer()
    /**
     * Defaults used when the config entry is missing or malformed. loadLocalConfig may overwrite
     * both values on every support check.
     */
    private var minDeviceVersion = 29
    private var minMemory = 5300
    private val isLiveProcess: Boolean

    /**
     * The camera page holds this instance as a static listener until onDestroy passes null.
     */
    init {
        noteHelper.register()
        isLiveProcess = LiveProcessManager.isLiveProcess()
        ensureHandler<ClassNoteComponentServiceImpl>()
        InRoomCorrectCameraActivity.setListener(this)
        logger.e("ClassNoteService", "互动注册，isLiveProcess = $isLiveProcess")
    }

    /**
     * The answered check runs before the device check, so an already answered replay gets its own
     * toast. The ids are stored only after both checks pass; a rejected open leaves the earlier
     * state untouched.
     */
    override fun openQuestion(interactId: Long, packageId: Long) {
        // 先判断录播，再做后续操作
        if (InteractAnswerHelper.isInteractAnswered(roomId, classId, interactId)) {
            logger.e("ClassNoteService", "录播课场景，互动已作答")
            ToastUtil.show("互动已作答")
            return
        }
        if (!isDeviceSupported()) {
            logger.e("ClassNoteService", "设备不支持，直接结束")
            ToastUtil.show("本设备不支持提交笔记，建议课下提交")
            return
        }
        logger.e("ClassNoteService", "互动start，interactId = $interactId, packageId = $packageId")

        this.interactId = interactId
        this.packageId = packageId

        if (interactView == null) {
            // 创建上传view
            interactView = ClassNoteView(parentView) {
                requestNoteInfo()
            }
        }
        // 显示上传view
        interactView?.show()
        // 请求笔记信息
        requestNoteInfo()
        // 标记是作答中的
        answering = true
    }

    /**
     * When the camera page is on top, finishing it makes its result arrive later through
     * onActivityResult. By then clearInteract below has already reset answering and the ids.
     */
    override fun closeQuestion() {
        logger.e("ClassNoteService", "互动end, isAnswering = $answering")
        if (answering) {
            // 退出作答
            if (getCurrentActivity() != null) {
                // 作答中，且作答页面还在，则退出作答页
                getCurrentActivity()?.finish()
            } else {
                // 作答中，但是作答页已经不在了，或者未打开，则展示反馈
                showFeedback(null)
            }
        }

        // 清空互动
        clearInteract("end")
    }

    /**
     * Finishes any camera page left open and resets all interaction state.
     */
    override fun onInit() {
        super.onInit()
        if (getCurrentActivity() != null) {
            // 做题页面未退出
            getCurrentActivity()?.finish()
        }
        clearInteract("force close")
    }

    private fun clearInteract(from: String) {
        logger.e("ClassNoteService", "互动clearInteract, from = $from")
        interactView?.hide()
        interactView?.remove()
        interactView = null

        response = null

        answering = false
        interactId = 0L
        packageId = 0L
    }

    /**
     * Returns the top activity only when it is the camera page, so callers can only ever finish
     * that page.
     */
    private fun getCurrentActivity(): Activity? {
        val activityHolder = ComponentProvider.getComponent(ActivityHolder::class.java);
        val topActivity = activityHolder?.activity
        if (topActivity is InRoomCorrectCameraActivity) {
            return topActivity
        }

        return null
    }

    /**
     * startNoteActivity raises testOpened when it launches the page; coming back to this screen
     * lowers it again.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val isLiveTestShowing = LiveTestPlugin.testOpened
        if (isLiveTestShowing) {
            LiveTestPlugin.testOpened = false
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Registered straight with the dispatcher in init; it leaves with the room.
        noteHelper.unregister()
        noteCallback = null

        interactView?.hide()
        interactView?.remove()
        interactView = null
        response = null

        // Stops the camera page from calling back into this destroyed instance.
        InRoomCorrectCameraActivity.setListener(null);
    }

    /**
     * 1013 matches the startActivityForResult call in startNoteActivity; any other request code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1013) {
            logger.e("ClassNoteService", "非讲义上传跳转，不处理，requestCode = $requestCode")
            return
        }
        logger.e("ClassNoteService", "onActivityResult，resultCode = $resultCode，isAnswering = $answering")
        handler.postDelayed({
            handleActivityResult(resultCode, data)
        }, 1000L)
    }

    /**
     * On success the info is cached and the page opens. On failure the cache is cleared and a
     * toast shown, and tapping the entry view retries.
     */
    private fun requestNoteInfo() {
        if (response != null) {
            logger.e("ClassNoteService", "已有信息，直接跳转")
            // 有数据则直接跳转
            postOpenNotePage()
            return
        }

        // 请求笔记信息，成功后跳转
        LiveRequestSender.send(
            host.context,
            ClassNoteInfo.RequestBuilder.build(roomId, classId),
            object : NetRequest.ResponseListener<ClassNoteInfo>() {
                override fun onResponse(resp: ClassNoteInfo) {
                    response = resp
                    postOpenNotePage()
                }
            },
            object : NetRequest.ErrorListener() {
                override fun onErrorResponse(error: NetError) {
                    response = null
                    ToastUtil.show("笔记信息请求失败，请重试")
                }
            })
    }

    /**
     * For example, RESULT_OK with interactId 5 and packageId 0 shows praise, marks room/class/5
     * answered, skips saveConsumedId and clears state. A non-OK result while answering does
     * nothing, so the view stays and the user can upload again.
     */
    private fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra yields null, which showFeedback treats as not participated.
            val note = data?.getSerializableExtra("RESPONSE_KEY") as ClassNoteResponse?
            showFeedback(note)
            if (interactId != 0L) {
                logger.e("ClassNoteService", "lbp保存已作答信息")
                InteractAnswerHelper.markInteractAnswered(roomId, classId, interactId)
            } else {
                logger.e("ClassNoteService", "异常，关闭后提交, interactId = $interactId, packageId = $packageId")
            }
            if (packageId != 0L) {
                logger.e("ClassNoteService", "信令保存已作答信息")
                InteractStatusSaver.saveConsumedId(packageId)
            } else {
                logger.e("ClassNoteService", "packageId为0，可能是录播课")
            }
            clearInteract("submit")

        } else if (!answering) {
            // 上传页返回，由于作答中可能上传失败，所以这里不能直接视为放弃作答，只有作答结束才行
            showFeedback(null)
        }
    }

    /**
     * Launches the page one second later through the handler rather than immediately.
     */
    private fun postOpenNotePage() {
        handler.postDelayed({
            startNoteActivity()
        }, 1000L)
    }
    private fun startNoteActivity() {
        // If the cache was cleared during the one-second delay, for example by closeQuestion,
        // nothing is launched.
        val info = response ?: return
        val activity = host.context as LiveBaseActivity
        val newIntent = NoteDataManager.createIntent(
            activity, roomId, classId, interactId, info,
            isLiveProcess,
            DensityUtil.getScreenMode()
        )
        // Visibility is reported as shown only when running in the live process.
        if (isLiveProcess) {
            noteCallback?.onVisibilityChanged(true)
        }
        // Raised before launch; onResume lowers it when this screen comes back.
        LiveTestPlugin.testOpened = true
        // 暂停视频
        videoPresenter?.pauseVideo();
        // 启动上传页面
        activity.startActivityForResult(newIntent, 1013)
    }

    /**
     * A non-null result gives right-answer data carrying creditClerk; null gives not-participated
     * data. The data is serialized to JSON and passed to the corebusInteractResult web action. A
     * JSONException is logged and no feedback appears.
     */
    private fun showFeedback(res: ClassNoteResponse?) {
        logger.e("ClassNoteService", "showFeedback: res is ${if (res == null)"null" else "not null"}")
        val activity = host.context as LiveBaseActivity
        val action: WebAction = HybridActionManager.getInstance().getWebAction(null, "corebusInteractResult")
        val data = CommonInteractSubmitResultData()
        if (res != null) {
            data.tipsContent = "好样的，继续加油！"
            data.type = AnswerStatus.AnswerRight.type
            data.creditClerk = res.creditClerk.toString()
        } else {
            data.tipsContent = "积极参与才能获得奖励哦～"
            data.type = AnswerStatus.NotPartake.type
        }
        data.interactId = interactId
        data.bigReadBookStyle = 0
        try {
            action.onAction(activity, JSONObject(JsonUtil.toJson(data)), null)
        } catch (e: JSONException) {
            logger.e("ClassNoteService", e)
        }
    }

    /**
     * Forwards the camera preview state to the note callback.
     */
    override fun onCameraStateChanged(isPreview: Boolean) {
        noteCallback?.onVisibilityChanged(isPreview)
    }

    /**
     * Forwards the camera release to the note callback.
     */
    override fun onCameraReleased() {
        noteCallback?.onShow()
    }

    /**
     * For example, SDK 28 against the default 29 returns false. SDK 30 with 4000 total memory
     * against 5300 also returns false.
     */
    private fun isDeviceSupported(): Boolean {
        loadLocalConfig()
        val verion = Build.VERSION.SDK_INT //api版本
        val ram = MemoryUtil.getTotalMemory(host.context)
        logger.e("ClassNoteService", "device version = $verion, ram = $ram")
        if (verion < minDeviceVersion) {
            return false
        }

        if (ram < minMemory) {
            return false
        }
        return true
    }

    /**
     * Expects the entry in the form version:memory. For example, "31:6000" sets 31 and 6000, while
     * "31:" keeps the current memory minimum. In "28:abc" the version is set to 28, then the parse
     * failure is caught and the memory minimum stays.
     */
    private fun loadLocalConfig() {
        try {
            // The config is loaded only on first use and reused afterwards.
            if (PlayerConfig2.configJson == null) {
                PlayerConfig2.loadConfig()
            }
            val context = AppContextHolder.getAppContext()

            val info = PlayerConfig2.getRecommendDeviceInfo(context.packageName)

            // An entry without a colon, or one that splits into anything but two parts such as
            // "1:2:3", leaves both minimums unchanged.
            if (!StringUtils.isEmpty(info) && info.contains(":")) {
                val items = info.split(":")
                if (items.size == 2) {
                    val versionLocalConfig = items[0]
                    val memoryLocalConfig = items[1]
                    if (!StringUtils.isEmpty(versionLocalConfig)) {
                        minDeviceVersion = versionLocalConfig.toInt()
                    }
                    if (!StringUtils.isEmpty(memoryLocalConfig)) {
                        minMemory = memoryLocalConfig.toInt()
                    }
                    logger.i("ClassNoteService", "net version= " + versionLocalConfig + " memory= " + memoryLocalConfig)
                }
            }
            logger.i("ClassNoteService", "versionLocalConfig= " + minDeviceVersion + " memoryLocalConfig= " + minMemory);
        } catch (e: Exception) {
        }
    }

}
