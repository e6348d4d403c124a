/*
 * Wires an ad plugin into a live-lesson room. It builds an ADPlugin whose container callback
 * returns the given view group. For each new ad url, the callback adds one to a per-url show count
 * in KeyValueStore and reports a show event chosen by the cached live status. A listener on
 * UserStatusManager refreshes that status on lesson status changes, then either moves the ad or
 * closes it. release4 tears down the plugin and onDestroy detaches the listener.
 */
package com.dradenor.yike.mvp.plugin.ad

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.event.EventType
import com.syronix.common.cache.KeyValueStore
import com.dradenor.yike.mvp.data.UserStatusManager

@ComponentAlias(name = "品宣广告")
class ADComponentService(provider: ComponentHost, container: ViewGroup, manager: UserStatusManager?, courseId: Long, lessonId: Long) : AbsComponentService(provider) {
    private val plugin: ADPlugin
    private var userStatusManager: UserStatusManager? = null
    /**
     * Last url passed to showTip; a repeated call with the same url skips both the count and the
     * event report.
     */
    private var lastUrl: String = ""
    /**
     * Stays -1 when there is no manager; -1 matches no branch in either when block, so no event is
     * reported and no plugin call is made.
     */
    private var cachedLiveStatus = -1
    private var statusListener: UserStatusManager.UserStatusChangeListener? = null


    init {
        userStatusManager = manager
        cachedLiveStatus = userStatusManager?.liveStatus ?: -1
        // The cast throws if the host context is not a LiveBaseActivity; the plugin receives the
        // initial status directly from the manager.
        plugin = ADPlugin((host.context as LiveBaseActivity), object : AdContainer {
            override fun getContainerView(): ViewGroup {
                return container
            }

            override fun showTip(url: String) {
                if (url != lastUrl) {
                    lastUrl = url
                    // counts how often this ad url has been shown
                    KeyValueStore.putInt(url, KeyValueStore.getInt(url) + 1)
                    // 0: before class, 2: after class
                    when (cachedLiveStatus) {
                        0 -> EventTracker2.report(EventType.AD_SHOW_PREPARE,
                                "lessonID", lessonId.toString(), "courseID", courseId.toString())
                        2 -> EventTracker2.report(EventType.AD_SHOW_AFTER_CLASS,
                                "lessonID", lessonId.toString(), "courseID", courseId.toString())
                    }
                }
            }
        }, courseId, lessonId, userStatusManager?.liveStatus ?: -1)
        // Statuses 0 and 2 move the ad to the matching position, status 1 closes it, and any other
        // value is ignored.
        statusListener = object : UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            override fun onLessonStatusUpdate() {
                cachedLiveStatus = userStatusManager?.liveStatus ?: -1
                // 0: before class, 1: in class, 2: after class
                when (cachedLiveStatus) {
                    0,
                    2 -> plugin.switchAdPosition(cachedLiveStatus)
                    1 -> plugin.closeAd()
                }
            }

        }
        // Registered only when a manager was passed; onDestroy unregisters it.
        userStatusManager?.addChangeListener(statusListener)
    }

    override fun release4() {
        super.release4()
        plugin.onDestroy(host.context as LifecycleOwner)
        userStatusManager = null
    }


    /**
     * Unregisters the listener before dropping the manager reference; if release4 ran first, the
     * manager is already null and no removal happens.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        userStatusManager?.removeChangeListener(statusListener)
        statusListener = null
        userStatusManager = null
    }
}
