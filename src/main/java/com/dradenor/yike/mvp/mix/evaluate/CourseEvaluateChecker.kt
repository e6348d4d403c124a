/*
 * Decides whether to open a course evaluation H5 page. It first runs local switch and config
 * checks against the caller's position, then sends a server request that must answer within one
 * second. Each rejection is reported through EvaluateListener.noEvaluate. A positive answer
 * instead hides the control bar, mutes a playing player and shows the page, without calling the
 * listener. A one-second coroutine timer races the request callbacks, and cancelling the timer
 * decides which side reports noEvaluate.
 */
package com.dradenor.yike.mvp.mix.evaluate

import android.content.Context
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.livecommon.request.LiveRequestSender
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseEvaluateConfig
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper
import com.baidu.homework.livecommon.baseroom.util.SwitchKey
import com.google.gson.reflect.TypeToken
import com.syronix.common.logger.Logger
import com.dradenor.yike.mvp.h5.H5MessageManager
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener
import com.dradenor.yike.mvp.plugin.player.PlayerComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the SingletonHolder instance is the only one.
 */
class CourseEvaluateChecker private constructor() {

    /**
     * Set only after the server says the evaluation should show, so later calls return early;
     * negative, failed or timed-out checks leave it false and allow another try.
     */
    private var hasChecked = false

    /**
     * position must equal the config's triggerEvent, and only 1 and 2 are accepted; for example
     * triggerEvent 2 with position 1 reports noEvaluate.
     */
    fun showEvaluateIfNeeded(
        context: Context, position: Int,
        courseId: Long, lessonId: Long, liveRoomId: Long, listener: EvaluateListener?
    ) {
        if (hasChecked) {
            logger.i("checkEvaluate", "已经检查过，不显示课堂评价")
            listener?.noEvaluate()
            return
        }
        val showSwitch = ClassSwitchHelper.getSwitchValue(courseId, lessonId,
            SwitchKey.SHOW_COURSE_EVALUATE)
        if (showSwitch != 1) {
            logger.i("checkEvaluate", "classFeedback 评价开关关闭，不显示课堂评价")
            listener?.noEvaluate()
            return
        }
        val switchConfig = ClassSwitchHelper.getSwitchConfig<CourseEvaluateConfig>(
            courseId, lessonId, SwitchKey.SHOW_COURSE_EVALUATE, object : TypeToken<CourseEvaluateConfig>() {}.type)
        // Only style 1 is handled here; any other style reports noEvaluate.
        if (switchConfig.data.style != 1) {
            logger.i("checkEvaluate", "classFeedback 非通用评价，不显示课堂评价： ${switchConfig.data}")
            listener?.noEvaluate()
            return
        }
        val triggerEvent = switchConfig.data.triggerEvent
        if (triggerEvent != 1
            && triggerEvent != 2) {
            logger.i("checkEvaluate", "classFeedback 触发位置不匹配，不显示课堂评价： ${switchConfig.data}")
            listener?.noEvaluate()
            return
        }
        if (triggerEvent == 1 && position != 1) {
            logger.i("checkEvaluate", "classFeedback 触发位置不匹配，不显示课堂评价： ${switchConfig.data}")
            listener?.noEvaluate()
            return
        }
        if (triggerEvent == 2 && position != 2) {
            logger.i("checkEvaluate", "classFeedback 触发位置不匹配，不显示课堂评价： ${switchConfig.data}")
            listener?.noEvaluate()
            return
        }
        val evaluateUrl = switchConfig.data?.evaluateUrl
        if (evaluateUrl.isNullOrBlank()) {
            logger.i("checkEvaluate", "classFeedback 空数据，不显示课堂评价： ${switchConfig.data}")
            listener?.noEvaluate()
            return
        }

        // 同步接口有可能超时，超过1s还没请求成功，不弹H5弹窗
        val delayJob = CoroutineScope(Dispatchers.Main).launch {
            // If this timer finishes first it reports noEvaluate, and a later response then finds
            // the job completed rather than cancelled.
            delay(1000)
            logger.i("checkEvaluate", "1秒内接口未返回，不显示课堂评价")
            listener?.noEvaluate()
        }

        // Measured apart from the timer, so a response arriving after 1000 ms is dropped even when
        // the timer has not yet run.
        val startTime = System.currentTimeMillis()
        LiveRequestSender.send(context, CourseEvaluateJudge.StuAttendanceTimeInput.create(courseId, lessonId, liveRoomId), object : NetRequest.ResponseListener<CourseEvaluateJudge>() {
            override fun onResponse(response: CourseEvaluateJudge) {
                delayJob.cancel()
                // 1s后的回调，不显示课堂评价
                if (System.currentTimeMillis() - startTime > 1000) {
                    logger.i("checkEvaluate", "接口请求超时 不显示FE课堂评价页")
                    // cancel() only marks a still-pending timer as cancelled, so isCancelled is
                    // true exactly when the timer has not already called noEvaluate; this keeps
                    // the listener from being told twice.
                    if (delayJob.isCancelled) listener?.noEvaluate()
                    return
                }
                if (response.isShowEvaluate == 1) {
                    hasChecked = true
                    ComponentServices.instance.get(ControlBarListener::class.java)?.controlBar?.setControlBarShown(false)
                    ComponentServices.instance.get(PlayerComponent::class.java)?.let {
                        if (it.isPlaying) {
                            // Muting is done only while the player is playing. A paused player
                            // is left as it is.
                            it.setMuted(true)
                        }
                    }
                    // The cast fails if the cached value is null or not a TeachingPreloading; its
                    // currency is passed to the page as JSON.
                    val teachingPreload = PreloadingCache.getInstance().getValueForce(courseId, lessonId) as TeachingPreloading
                    // For example, courseId 5, lessonId 7, liveRoomId 9 and triggerEvent 2 give
                    // evaluateUrl + "?courseId=5&lessonId=7&liveRoomId=9&attendanceType=2".
                    val evaluateUrl = switchConfig.data.evaluateUrl + "?courseId=$courseId&lessonId=$lessonId" +
                        "&liveRoomId=$liveRoomId&attendanceType=" + switchConfig.data.triggerEvent
                    logger.i("checkEvaluate", "接口请求完成 显示FE课堂评价页面：$evaluateUrl")
                    H5MessageManager.getInstance().h5Controller.show(evaluateUrl, 0, 0,
                        teachingPreload.currency.toJsonObject(), false
                    )
                } else {
                    logger.i("checkEvaluate", "接口请求完成 不显示FE课堂评价页")
                    listener?.noEvaluate()
                }
            }
        }, object : NetRequest.ErrorListener() {
            override fun onErrorResponse(netError: NetError) {
                delayJob.cancel()
                logger.i("checkEvaluate", "接口请求失败 不显示课堂评价")
                // Same guard as the late-response path: noEvaluate is reported only if the timer
                // had not already reported it.
                if (delayJob.isCancelled) listener?.noEvaluate()
            }

        })

    }

    /**
     * The holder object is initialised on first access, which creates the single instance lazily.
     */
    private object SingletonHolder {
        val instance: CourseEvaluateChecker = CourseEvaluateChecker()
    }

    companion object {
        @JvmStatic
        val sharedInstance: CourseEvaluateChecker
            get() = SingletonHolder.instance

        private val logger: Logger = Logger("CourseEvaluate", true)
    }
}
