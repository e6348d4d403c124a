/*
 * Inserts an H5 plugin view and a lottie view into the live room's layout, then wraps the lottie
 * view in a MixLottiePlugin that plays animations passed to onLottieInfo. While the activity is a
 * FragmentActivity, room-mode changes from LivingRoomViewModel are turned into full-screen toggles
 * on the plugin. A MixLottieConsumer built from this service is added to the plugin at creation.
 * onDestroy removes the observer and the consumer and drops the plugin, so later calls on the
 * plugin do nothing.
 */
package com.dradenor.yike.mvp.plugin.lottie

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.signal.LiveSignal
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.dradenor.yike.mvp.plugin.lottie.event.MixLottieConsumer
import com.dradenor.yike.mvp.plugin.lottie.show.ShowLottieData
import com.dradenor.yike.mvp.plugin.lottie.view.CommonH5PluginComponent
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent

@ComponentAlias(value = "直播间动效")
internal class MixLottieComponentServiceImpl(host: ComponentHost?) :
    AbsComponentService(host), LottieService {

    /**
     * Taken from the host in init; when null, no views or plugin are created and isFinished
     * reports true.
     */
    private var activity: Activity? = null

    private var plugin: MixLottiePlugin? = null

    /**
     * Kept so that onDestroy can remove this same instance from modeLiveData.
     */
    private var observer: Observer<LivingRoomViewModel.RoomMode>? = null
    private var listener: MixLottieConsumer? = null

    init {
        activity = host?.activity
        // The parent of the live_activity view is the container the two new views are inserted
        // into.
        val pid = activity?.run { findViewById<ViewGroup>(R.id.live_activity) }
        val parentView = pid?.parent

        if (activity != null) {
            val lottieView = LottieComponent(activity!!)
            val pluginComponent = CommonH5PluginComponent(activity!!)
            pluginComponent.id = com.dradenor.yike.daelchildplugin.R.id.plugin_service_fm_yike

            // Layer the H5 plugin view and the lottie view into the room's parent container
            if (parentView != null) {
                val viewGroup = parentView as ViewGroup
                // Views are only attached when the container already has at least two children,
                // e.g. [A, B] becomes [A, plugin, lottie, B], so both views sit above A in drawing
                // order and below B.
                if (viewGroup.childCount >= 2) {
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    viewGroup.addView(pluginComponent, 1, lp)
                    viewGroup.addView(lottieView, 2, lp)
                }
            }
            // Created even when the views were not attached above.
            plugin = MixLottiePlugin(lottieView, activity as Activity)
            (activity as? FragmentActivity)?.let {
                observer = Observer<LivingRoomViewModel.RoomMode> {
                    // RoomMode.full gives true, and any other mode gives false.
                    setFullScreen(LivingRoomViewModel.RoomMode.full == it)
                }
                LivingRoomViewModel.get(it).modeLiveData
                    .observe(activity as LifecycleOwner, observer as Observer<LivingRoomViewModel.RoomMode>)
            }
            // Added once the plugin exists and removed again in onDestroy.
            listener = MixLottieConsumer(this)
            plugin?.addConsumer(listener)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        observer?.let {
            val fragmentActivity = activity
            // Same condition as in init, so the observer is only removed from the view model it
            // was added to.
            if (fragmentActivity is FragmentActivity) {
                LivingRoomViewModel.get(fragmentActivity).modeLiveData.removeObserver(it)
            }
        }
        observer = null
        plugin?.removeConsumer(listener)
        // After this, setFullScreen and onLottieInfo are skipped by their safe calls.
        plugin = null
    }

    fun setFullScreen(isFullScreen: Boolean) {
        plugin?.setFullScreen(isFullScreen)
    }

    /**
     * True when there is no activity or the activity is finishing.
     */
    override fun isFinished(): Boolean = activity == null || activity!!.isFinishing

    override fun onLottieInfo(type: LiveSignal, info: ShowLottieData) {
        plugin?.showLottie(type, info)
    }

}
