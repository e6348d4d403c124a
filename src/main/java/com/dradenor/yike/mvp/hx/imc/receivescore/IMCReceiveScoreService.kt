/*
 * Shows the score animation for this room when a score signal arrives. The parser registered at
 * construction calls onReceiveScore, which drops scores for other ids, builds the plugin on the
 * first matching score, and passes the score on. onDestroy unregisters the parser and drops the
 * plugin.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost

class IMCReceiveScoreService(
    controllerProvider: ComponentHost,
    private val roomId: Long,
    private val classId: Long,
    private val container: ViewGroup
) : AbsComponentServiceV2(controllerProvider), ReceiveScoreService {

    private var plugin: IMCReceiveScorePlugin? = null

    private fun ensurePlugin() {
        if (plugin == null) {
            plugin = IMCReceiveScorePlugin(
                ActivityProvider.getContext() as Activity,
                object : ScoreAnimationHost {
                    // The plugin draws into the container given to this service.
                    override fun getScoreContainer(): ViewGroup? = container
                }
            )
        }
    }

    private var listener: ReceiveScoreParser? = null

    init {
        val listener = ReceiveScoreParser(this)
        this.listener = listener
        registerSignal(listener)
    }

    override fun onReceiveScore(receiveScore: ReceiveScore) {
        // roomId is matched against courseId and classId against lessonId; e.g. with roomId 10 and
        // classId 3, a score with courseId 10 and lessonId 4 is ignored.
        if (receiveScore.courseId != roomId || receiveScore.lessonId != classId) return
        ensurePlugin()
        plugin?.showScore(receiveScore.score)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        listener?.let { unregisterSignal(it) }
        plugin = null
    }
}
