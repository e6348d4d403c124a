/*
 * Shows an advertisement overlay inside the container supplied by the AdHost, as either an image
 * or a video, with a message chosen by the class state. Construction inflates the layout hidden
 * and attaches it. showAd then fills the player container and reveals the overlay only once the
 * image has loaded or playback has started, calling request.showMessage at that moment. Load
 * errors, playback errors and the close button all lead to release, which tears down the player
 * and views. Because release clears adView, a later showAd inflates a fresh overlay. pause and
 * resume simply forward to the current player, if any.
 */
package com.syronix.airclass.live.plugin.ad

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.syronix.common.logger.Logger
import com.syronix.player.controller.BasePlayer
import com.syronix.player.controller.PlayerEventListener
import com.syronix.player.controller.PlayerManager
import com.syronix.player.controller.config.PlayerConfig2
import com.syronix.player.controller.config.PlayerType
import com.syronix.player.render.UnionPlayerView
import java.lang.ref.WeakReference

class LiveAdView(private val activitRef: WeakReference<LiveBaseActivity>, val request: AdHost,
                 private val startTime: Long, private val endTime: Long) {

    /**
     * Set only on the video path and passed into the player config.
     */
    private var url: String? = null
    private var player: BasePlayer? = null
    private var adView: ViewGroup? = null
    private var playerContainer: FrameLayout? = null
    private var messageText: TextView? = null
    private var closeButton: ImageView? = null
    private var restartButton: ImageView? = null
    private var imageView: RecyclingImageView? = null
    private val logger = Logger("ADView", true)

    init {
        inflateView()
    }

    fun inflateView() {
        // Called from init and from every showAd, so a new overlay is built only after release has
        // cleared adView.
        if (adView != null) return

        adView = LayoutInflater.from(activitRef.get()).inflate(R.layout.ad_dialog_layout, null) as ViewGroup
        adView?.let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Stays hidden until content actually loads or plays, so a failed load never shows an
            // empty overlay.
            it.visibility = View.INVISIBLE
            request.getContainer()?.addView(it)
        }

        playerContainer = adView?.findViewById(R.id.ad_layout)
        messageText = adView?.findViewById(R.id.ad_text)


        closeButton = adView?.findViewById<ImageView>(R.id.ad_close_img)?.also {
            it.setOnClickListener {
                release()
            }
        }
        restartButton = adView?.findViewById<ImageView>(R.id.ad_restart_img)?.also {
            it.setOnClickListener {
                // Replays from the beginning; the button stays hidden until the next onCompletion
                // shows it again.
                player?.run {
                    seekTo(0)
                    start()
                    restartButton?.visibility = View.GONE
                }
            }
        }
    }

    fun showAd(type: Int, url: String, state: Int) {
        inflateView()
        // state 0: waiting for the teacher, state 2: class is over
        when (state) {
            // Any other state leaves the previous text as it was.
            0 -> messageText?.text = "老师正在火速赶来，请耐心等待哦~"
            2 -> messageText?.text = "下课啦~要记得复习呦~"
        }
        // type 1 shows an image, any other type plays a video
        if (type == 1) {
            imageView = RecyclingImageView(activitRef.get()).also {
                it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                // Covers a container that was null when inflateView ran; adding a view that
                // already has a parent would throw, hence the check.
                if (adView?.parent == null) {
                    request.getContainer()?.addView(adView)
                }
                playerContainer?.addView(it)
            }
            imageView?.bind(url, 0, 0, null, object : RecyclingImageView.LoadCallback {
                override fun onSuccess(drawable: Drawable?, iv: RecyclingImageView?) {
                    logger.i("playUrl", "onSuccess : url = $url")
                    adView?.visibility = View.VISIBLE
                    request.showMessage(url)
                }

                override fun onError(iv: RecyclingImageView?) {
                    logger.e("playUrl", "onError : url = $url")
                    release()
                }
            })
        } else if (player == null || player?.isPlaying() == false) {
            this.url = url
            player?.release()
            playerContainer?.removeAllViews()
            val renderView = UnionPlayerView(activitRef.get()!!)
            // createPlayer may return null, in which case player stays null and nothing plays,
            // although the render view is still added.
            player = PlayerManager.getInstance().createPlayer(renderView, null)?.also {
                it.setConfig(PlayerConfig2.Builder(this.url).setLooping(false).setPlayerType(PlayerType.AD)
                        .setLessonId(endTime)
                        .build())
                it.setListener(object : PlayerEventListener(){
                    override fun onStart() {
                        super.onStart()
                        adView?.visibility = View.VISIBLE
                        request.showMessage(url)
                    }
                    override fun onCompletion() {
                        super.onCompletion()
                        restartButton?.visibility = View.VISIBLE
                    }
                    override fun onError(code: Int, message: String) {
                        super.onError(code, message)
                        this@LiveAdView.release()
                    }
                })
                it.play()
            }
            if (adView?.parent == null) {
                request.getContainer()?.addView(adView)
            }
            playerContainer?.addView(renderView)
        }
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.start()
    }

    /**
     * Leaves the object reusable: player and adView are cleared, so the next showAd inflates and
     * attaches a new overlay.
     */
    fun release() {
        player?.release()
        player = null
        playerContainer?.removeAllViews()
        request.getContainer()?.run {
            removeView(adView)
        }
        adView = null
        imageView = null
    }
}
