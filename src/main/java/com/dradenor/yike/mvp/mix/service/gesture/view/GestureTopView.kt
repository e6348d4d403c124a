/*
 * Shows gesture feedback over a host container: a brightness bar, a volume bar with an icon, and a
 * playback speed-up animation. adjustVolume and adjustBrightness change the music stream volume or
 * the window brightness, clamp the level to 0..1, then show the matching layer. That layer hides
 * itself after 800 ms through one shared pendingHide task posted on rootView. beginSpeedBoost and
 * endSpeedBoost are meant to be called as a pair around a hold gesture: the speed layer stays
 * visible until endSpeedBoost runs. All of these methods touch views, so they must run on the main
 * thread.
 */
package com.dradenor.yike.mvp.mix.service.gesture.view

import android.app.Activity
import android.media.AudioManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices
import com.dradenor.yike.mvp.plugin.player.PlayerComponent
import com.dradenor.yike.mvp.util.LogUtil

class GestureTopView(
    private val activity: Activity,
    private val containerView: ViewGroup
) {
    /**
     * Inflated without a parent, so it is not shown until hideLayers first adds it to
     * containerView.
     */
    private val rootView: View = LayoutInflater.from(activity).inflate(R.layout.live_layout_gesture, null)
    private val brightnessLayout: ViewGroup = rootView.findViewById(R.id.live_gesture_brightness_layout)
    private val brightnessProgress: RoundCornerProgressBar = rootView.findViewById(R.id.live_gesture_brightness_seekbar)
    private val volumeLayout: ViewGroup = rootView.findViewById(R.id.live_gesture_volume_layout)
    private val volumeProgress: RoundCornerProgressBar = rootView.findViewById(R.id.live_gesture_volume_seekbar)
    private val volumeIcon: ImageView = rootView.findViewById(R.id.live_gesture_volume_icon)
    private val speedLayout: ViewGroup = rootView.findViewById(R.id.live_gesture_speed_layout)
    private val speedAnimation: LottieAnimationView = rootView.findViewById(R.id.live_gesture_speed_view)

    private val audioManager: AudioManager by lazy {
        activity.applicationContext.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * The lookup runs once, on first access. Kotlin's lazy keeps a null result, so a missing
     * service stays null for this instance.
     */
    val player: PlayerComponent? by lazy {
        ComponentServices.getInstance().getService(PlayerComponent::class.java)
    }

    /**
     * Only one hide task is kept. Each show cancels the earlier task so that only the latest 800
     * ms timer fires.
     */
    private var pendingHide: Runnable? = null
    /**
     * Holds the fractional volume level between gestures. Small deltas add up here even when the
     * rounded stream index does not change.
     */
    private var volumeLevel = 0f
    private var lastShownView: View? = null
    private var savedSpeed = 1f

    private fun hideLayers(except: View) {
        // Adds rootView to the container only the first time, so repeated gestures do not add it
        // twice.
        if (containerView.indexOfChild(rootView) == -1) {
            rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            containerView.addView(rootView)
        }

        brightnessLayout.visibility = View.GONE
        volumeLayout.visibility = View.GONE
        speedLayout.visibility = View.GONE
        speedAnimation.cancelAnimation()
    }

    private fun showBrightness(progress: Float) {
        hideLayers(brightnessLayout)
        brightnessLayout.visibility = View.VISIBLE
        brightnessProgress.setProgress(progress)
        pendingHide?.let { rootView.removeCallbacks(it) }
        val hideTask = Runnable {
            brightnessLayout.visibility = View.GONE
            pendingHide = null
            lastShownView = null
        }
        pendingHide = hideTask
        rootView.postDelayed(hideTask, 800)
    }

    private fun showVolume(progress: Float) {
        hideLayers(volumeLayout)
        volumeLayout.visibility = View.VISIBLE
        volumeProgress.setProgress(progress)
        // For example, 0 shows the off icon, 0.3 shows the low icon, and 0.5 or more shows the mid
        // icon.
        when {
            progress == 0f -> volumeIcon.setImageResource(R.drawable.live_volume_value_off_icon)
            progress < 0.5f -> volumeIcon.setImageResource(R.drawable.live_volume_value_low_icon)
            else -> volumeIcon.setImageResource(R.drawable.live_volume_value_mid_icon)
        }
        pendingHide?.let { rootView.removeCallbacks(it) }
        val hideTask = Runnable {
            volumeLayout.visibility = View.GONE
            pendingHide = null
            lastShownView = null
        }
        pendingHide = hideTask
        rootView.postDelayed(hideTask, 800)
    }

    /**
     * No hide task is posted, so this layer stays visible until hideSpeedFast is called.
     */
    private fun showSpeedFast() {
        hideLayers(speedLayout)
        speedLayout.visibility = View.VISIBLE
        volumeLayout.visibility = View.GONE
        brightnessLayout.visibility = View.GONE
        speedAnimation.playAnimation()
    }

    private fun hideSpeedFast() {
        speedLayout.visibility = View.GONE
        speedAnimation.cancelAnimation()
        lastShownView = null
    }

    fun adjustVolume(delta: Float) {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        // Resync with the system volume if it was changed outside this gesture
        volumeLevel = if (Math.round(volumeLevel * maxVolume) == currentVolume) {
            volumeLevel
        } else {
            currentVolume.toFloat() / maxVolume.toFloat()
        } + delta

        volumeLevel = Math.max(0f, Math.min(1f, volumeLevel))
        // With a max of 15, a level of 0.45 maps to round(6.75), which is 7.
        val mappedVolume = Math.round(volumeLevel * maxVolume)

        try {
            // Flag 0 sets the volume without showing the system volume panel. If the call throws,
            // the error is logged and the overlay is not shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mappedVolume, 0)
            showVolume(volumeLevel)
        } catch (e: Exception) {
            LogUtil.logErrorWithThrowable("GestureTopView", "set gesture volume", e)
        }
    }

    fun adjustBrightness(delta: Float) {
        val layoutParams = activity.window.attributes
        // A value of -1 means the window follows the system brightness, so the current level is
        // read from settings instead.
        val currentBrightness = if (layoutParams.screenBrightness == -1f) {
            readSystemBrightness()
        } else {
            layoutParams.screenBrightness
        }
        // Clamps the result to 0..1. For example, 0.95 plus 0.1 gives 1.0.
        val newBrightness = Math.max(0.0, Math.min(1.0, (currentBrightness + delta).toDouble()))
            .toFloat()
        layoutParams.screenBrightness = newBrightness
        // The attributes must be assigned back to the window for the new brightness to take
        // effect.
        activity.window.attributes = layoutParams
        showBrightness(newBrightness)
    }

    private fun readSystemBrightness(): Float {
        return try {
            val value = Settings.System.getInt(
                activity.applicationContext.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            // The system setting uses a 0..255 scale, so a value of 128 gives about 0.5.
            value.toFloat() / 255f
        } catch (ignored: Settings.SettingNotFoundException) {
            0.5f
        }
    }

    fun beginSpeedBoost() {
        player?.let { playerComponent ->
            savedSpeed = playerComponent.volume
            if (!playerComponent.isPlaying) {
                // When nothing is playing, the speed is not changed and no overlay is shown.
                return
            }
            playerComponent.setSpeed(2f)
            showSpeedFast()
        }
    }

    fun endSpeedBoost() {
        player?.setSpeed(savedSpeed)
        hideSpeedFast()
    }
}
