/*
 * Makes sure an enter-classroom route URI is opened in the main process. From a sub-process,
 * handleJump puts the URI in a Bundle and hands it to BaseTransactAction.invoke; process() on the
 * receiving side reads it back and runs the same jump against the current top activity. The jump
 * reads the course, lesson and live room ids from the URI and updates the request course params.
 * It then waits for an activity that is neither finishing, destroyed nor a RoomBaseActivity before
 * starting LastPcContent with an EnterRoomData.
 */
package com.dradenor.course_ai.utils

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Process
import com.baidu.homework.common.utils.ProcessUtil
import com.baidu.homework.common.utils.TimeUtil
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity
import com.baidu.homework.livecommon.baseroom.aienterroom.data.EnterRoomData
import com.baidu.homework.livecommon.baseroom.aienterroom.enter.LastPcContent
import com.baidu.homework.livecommon.baseroom.aienterroom.log.AiEnterRoomLog
import com.baidu.homework.livecommon.config.RequestUtil
import com.baidu.homework.livecommon.util.ActivityUtils
import com.baidu.homework.livecommon.util.UriParamUtil
import com.syronix.airclass.services.ServiceManager
import com.syronix.airclass.services.`in`.ILiveTimeService
import com.dradenor.communication.core.LiveProcessManager
import com.dradenor.communication.core.transact.BaseTransactAction
import com.dradenor.process.annotation.ProcessAction
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 进教室路由跳转：在子进程中调用时，转发给主进程执行
 */
@ProcessAction
class LiveAiRoomRouterJumpHelper : BaseTransactAction() {

    /**
     * Receives the activity picked to host the enter-room flow.
     */
    interface ActivityCallback : Serializable {
        fun returnActivity(activity: Activity)
    }

    /**
     * Runs on the receiving side of the transaction and reads the "URI" key written by handleJump.
     * A null bundle skips the jump, and an empty Bundle is returned in its place.
     */
    override fun process(bundle: Bundle?): Bundle {
        AiEnterRoomLog.info("切教室：主进程收到子进程消息 当前进程:" + Process.myPid())
        if (bundle != null) {
            val uri = bundle.getParcelable<Uri>("URI")
            doJumpEnterRoom(LiveContext.getTopActivity(), uri)
        }
        return bundle ?: Bundle()
    }

    companion object {

        fun handleJump(activity: Activity, uri: Uri) {
            // After forwarding, the method returns, so a sub-process never also performs the jump
            // itself.
            if (LiveProcessManager.isSubProcess()) {
                AiEnterRoomLog.info("切教室：子进程发消息给主进程 当前进程:" + ProcessUtil.getProcessName(activity) + " " + Process.myPid())
                Bundle().apply {
                    putParcelable("URI", uri)
                }.also {
                    BaseTransactAction.invoke(LiveAiRoomRouterJumpHelper::class.java, it)
                }
                return
            }
            doJumpEnterRoom(activity, uri)
        }

        private fun doJumpEnterRoom(activity: Activity, uri: Uri?) {
            AiEnterRoomLog.info("doJumpEnterRoom 路由信息:[$uri] activity=${activity.javaClass.simpleName}")
            val courseId = UriParamUtil.getLongParam(uri, "courseId")
            val lessonId = UriParamUtil.getLongParam(uri, "lessonId")
            val liveRoomId = UriParamUtil.getLongParam(uri, "liveRoomId")
            RequestUtil.updateCourseParams(LiveContext.getApplication(), null, courseId, lessonId, 0L)
            jumpWithCallback(activity, object : ActivityCallback {
                override fun returnActivity(activeActivity: Activity) {
                    // The data is built inside the callback, so the timestamp is taken once a host
                    // activity is ready, not when the jump was asked for. A null uri becomes the
                    // string "null" here.
                    val data = EnterRoomData(courseId, lessonId, liveRoomId, uri.toString(), TimeUtil.getCurrentTime())
                    AiEnterRoomLog.info("进教室开始 路由信息:[$uri] activeActivity=${activeActivity.javaClass.simpleName} 当前进程:" + ProcessUtil.getProcessName(activeActivity) + " " + Process.myPid())
                    ServiceManager.getInstance().getService(ILiveTimeService::class.java)?.reportLiveTime()
                    LastPcContent(activeActivity, data).start()
                }
            })
        }

        private fun jumpWithCallback(activity: Activity, callback: ActivityCallback?) {
            // Fast path: a usable activity gets the callback at once, on the caller's thread, with
            // no coroutine.
            if (canJumpTo(activity)) {
                AiEnterRoomLog.debug("上下文1:" + activity.javaClass.simpleName)
                callback?.returnActivity(activity)
                return
            }
            // 每 200ms 检查一次顶层 Activity，最多 20 次
            val mainScope = MainScope()
            mainScope.launch {
                var count = 0
                delay(200)
                while (true) {
                    count ++
                    val finalActivity = LiveContext.getTopActivity()
                    if (canJumpTo(finalActivity) || count >= 20) {
                        AiEnterRoomLog.debug("上下文2:" + finalActivity.javaClass.simpleName)
                        withContext(Dispatchers.Main) {
                            callback?.returnActivity(finalActivity)
                        }
                        break
                    }
                    delay(200)
                }
                // Each call creates its own MainScope, which is cancelled once the loop exits.
                mainScope.cancel()
            }
        }

        private fun canJumpTo(activity: Activity): Boolean {
            // A RoomBaseActivity is never accepted as host, so the loop keeps waiting while a
            // classroom screen is on top.
            return !ActivityUtils.isFinishingOrDestroyed(activity) && activity !is RoomBaseActivity
        }
    }

}
