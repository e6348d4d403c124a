/*
 * Starts the AI live room's signal pipeline during construction and tears it down in release4.
 * init first sets up AiSignalManager with the merged signal file path. It then starts
 * SignalTrigger if live room info is cached, builds containers through ContainerManager and binds
 * a DefaultSignalSender session. That session goes to AiInteractManager, and AiDirectoryManager is
 * initialized after it. Both caches are keyed by courseId and lessonId, and the native-mode flag
 * is read once from RoomFlags and passed on to the managers and the trigger.
 */
package com.dradenor.course_ai.signal

import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.InfoCache
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.LiveInfoCache
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost
import com.baidu.homework.livecommon.baseroom.flags.RoomFlags
import com.baidu.homework.livecommon.util.JsonUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.common.logger.Logger
import com.dradenor.course_ai.container.ContainerPresenter
import com.dradenor.course_ai.signal.trigger.SignalBuildParameter
import com.dradenor.course_ai.signal.trigger.SignalTrigger
import com.dradenor.course_ai.signal.trigger.queue.DefaultSignalSender
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.manager.BizContainer
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalSession
import com.dradenor.yike.mvp.container.signal.v2.service.SignalDriverContainerService
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper

/**
 * AI直播间信令相关
 */
class AiSignalDriverContainerServiceImpl(
    provider: ComponentHost,
    private val courseId: Long,
    private val lessonId: Long
) : AbsComponentService(provider), SignalDriverContainerService {

    private val logger = Logger("AiSignalDriverComponentService", true)

    private var signalDriver: SignalSession? = null

    init {
        ensureHandler<AiSignalDriverContainerServiceImpl>()
        val isNativeMode = RoomFlags.isNativeEnabled()

        // 初始化管理器，同步数据
        val roomInfo = InfoCache.getValueForce(
            courseId,
            lessonId
        )
        // A missing cache entry gives videoId 0, which still reaches the signal path, manager init
        // and enter record.
        var videoId = roomInfo?.liveRoomId ?: 0L

        val signalFilePath =
            DownloadPathHelper.getMergeSignalPath(courseId, lessonId, videoId)

        AiSignalManager.initBySync(
            courseId,
            lessonId,
            videoId,
            signalFilePath,
            isNativeMode
        )

        // 获取直播间信息，启动信令触发
        val liveAiRoomInfo =
            LiveInfoCache.getValueForce(courseId, lessonId)
        // When this info is missing, only an error is logged and the trigger is not started, but
        // containers and the sender are still created below.
        if (liveAiRoomInfo != null) {
            // These ids come from the cached room info, not from the constructor arguments.
            val currentCourseId = liveAiRoomInfo.roomInfo.courseId
            val currentLessonId = liveAiRoomInfo.roomInfo.lessonId

            val videoDirectoryJson = JsonUtil.getGson()
                .toJson(liveAiRoomInfo.videoDirectoryNew)
            val interactAnswerStatusJson = JsonUtil.getGson()
                .toJson(liveAiRoomInfo.interactInitConf.interactAnswerStatus)
            // videoId fills two consecutive slots, and the directory and answer-status objects are
            // passed as Gson JSON strings.
            val parameter = SignalBuildParameter(
                currentCourseId,
                currentLessonId,
                videoId,
                videoId,
                signalFilePath,
                videoDirectoryJson,
                interactAnswerStatusJson
            )
            SignalTrigger.instance.start(parameter, isNativeMode)
        } else {
            logger.e("init", "liveAiRoomInfo为null")
        }

        // The factory lambda builds containers through createContainer, which always returns a
        // ContainerPresenter.
        val activity = contextProvider.getContext() as LiveBaseActivity

        // 创建容器
        val manager = ContainerManager.getInstance().init2(
            activity,
            courseId,
            lessonId
        ) { manager, type, id, subId ->
            createContainer(manager, type, id, subId)
        }
        // The session is kept so releaseSignals can release it, and the same session is handed to
        // AiInteractManager.
        signalDriver = DefaultSignalSender().bind(activity, manager, courseId, lessonId)
        // 初始化互动工具
        AiInteractManager.initSignals(signalDriver, isNativeMode, lessonId, courseId, videoId)
        AiDirectoryManager.INSTANCE.init(courseId, lessonId, isNativeMode)

        // In debug mode, a toast 3000 ms later reports whether native mode is on.
        if (LiveContext.isDebugMode()) {
            handler.postDelayed({
                showLongConnectionToast(isNativeMode)
            }, 3000)
        }
        // Native mode is recorded as 2, otherwise as 0.
        RoomFlags.recordEnter(courseId, lessonId, videoId, 2, if (isNativeMode) 2 else 0)
    }

    override fun release4() {
        super.release4()
        logger.d("release", "AiSignalDriverContainerServiceImpl release")
        releaseSignals()
    }

    /**
     * Releases the session first and then clears the managers and stops the trigger. The stop call
     * runs even when init never started the trigger.
     */
    private fun releaseSignals() {
        signalDriver?.release()
        AiSignalManager.clear()
        SignalTrigger.instance.stop()
        AiInteractManager.release()
        AiDirectoryManager.INSTANCE.clear()
    }

    companion object {

        private fun showLongConnectionToast(enable: Boolean) {
            ToastUtil.show(if (enable) "rust长连接启用" else "rust长连接关闭")
        }

        /**
         * Because this lives in the companion, the lambda passed to init2 needs no reference to
         * the service instance.
         */
        private fun createContainer(
            manager: ContainerManager,
            type: Int,
            id: Long,
            subId: Long
        ): BizContainer {
            return ContainerPresenter(manager, type, id, subId)
        }
    }
}
