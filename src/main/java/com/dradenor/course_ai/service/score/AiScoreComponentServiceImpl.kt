/*
 * Attaches a score plugin to the live room. Construction takes the host context as a
 * LiveBaseActivity, builds an AiScorePlugin, wraps it in an AiScoreLcsListener and subscribes that
 * listener to the plugin's signals. onDestroy removes the subscription and drops the plugin.
 */
package com.dradenor.course_ai.service.score

import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost

@ComponentAlias(name = "学分")
public class AiScoreComponentServiceImpl(host: ComponentHost) : AbsComponentService(host), AiScoreService {

    private var plugin: AiScorePlugin? = null

    private var pluginListener: AiScoreLcsListener? = null

    init {
        // The cast throws ClassCastException if the host context is not a LiveBaseActivity.
        val activity = contextProvider.getContext() as LiveBaseActivity
        initPlugin(activity)
    }

    private fun initPlugin(activity: LiveBaseActivity) {
        plugin = AiScorePlugin(activity)
        pluginListener = plugin?.let { AiScoreLcsListener(it) }
        plugin?.addSignalConsumer(pluginListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removal runs only when both plugin and listener are non-null. Because plugin is nulled
        // after this, a repeated onDestroy does nothing.
        plugin?.let { pluginListener?.let { it1 ->
            it.removeSignalConsumer(it1)
        } }
        plugin = null
    }

}
