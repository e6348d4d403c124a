/*
 * Shows a single ad, either an image or a video, inside the view supplied by AdContainer. A
 * rounded, initially invisible root layout is inflated once and attached to that view. showAd
 * fills the root with either a RecyclingImageView bound to the url or a newly created player for
 * the url. The root becomes visible, and showTip is called, only after the image loads or the
 * video is prepared. When a video finishes, an overlay image appears, and tapping it replays the
 * video. The close button or an image load error calls release, which drops the player and the
 * views, so the next showAd inflates new ones.
 */
package com.dradenor.yike.mvp.plugin.ad

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.DensityUtil
import com.syronix.common.logger.Logger
import com.syronix.player.controller.BasePlayer
import com.syronix.player.controller.PlayerEventListener
import com.syronix.player.controller.PlayerManager
import com.syronix.player.controller.config.PlayerConfig2
import com.syronix.player.controller.config.PlayerType
import com.syronix.player.render.UnionPlayerView
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider
import java.lang.ref.WeakReference

class ADView(private val activityRef: WeakReference<LiveBaseActivity>, private val request: AdContainer,
             private val courseId: Long, private val lessonId: Long) {
    private var player: BasePlayer? = null
    private var currentPlayerView: UnionPlayerView? = null
    private var rootView: ViewGroup? = null
    private var playerContainer: FrameLayout? = null
    private var recyclingImageView: RecyclingImageView? = null
    private var closeButton: ImageView? = null
    private var tipText: TextView? = null
    private var imageView: ImageView? = null
    private val logger = Logger("ADView", true)
    /**
     * Set only on the video path, just before the player config is built from it.
     */
    private lateinit var currentUrl: String

    init {
        initView()
    }

    private fun initView() {
        // Makes inflation happen once; release nulls rootView, so the next showAd inflates and
        // attaches a new root.
        if (rootView != null) {
            return
        }
        // Inflated without a parent, so the layout params are set by hand right after.
        rootView = LayoutInflater.from(activityRef.get()).inflate(R.layout.stuc_video_ad_item_layout, null) as ViewGroup
        rootView?.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Outline clipping needs API 21; older devices show the ad with square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outlineProvider = RoundOutlineProvider(DensityUtil.dp2px(6f))
                clipToOutline = true
            }
            // Kept invisible until the image loads or the video is prepared.
            visibility = View.INVISIBLE
            request.getContainerView().addView(this)
        }

        playerContainer = rootView?.findViewById(R.id.video_ad_container)
        tipText = rootView?.findViewById(R.id.tv_tip)
        closeButton = rootView?.findViewById(R.id.close_btn)
        closeButton!!.setOnClickListener { onCloseClick(it) }
        imageView = rootView?.findViewById(R.id.imageAd)
        imageView!!.setOnClickListener { onImageCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        release()
    }

    // replays the video ad from the start
    private fun onImageCloseClick(view: View) {
        // Does nothing when there is no player, for example for an image ad.
        player?.apply {
            seekTo(0)
            resume()
            imageView!!.visibility = View.GONE
        }
    }

    /**
     * A liveStatus other than 0 or 2 leaves the tip text unchanged.
     */
    fun showAd(type: Int, url: String, liveStatus: Int) {
        initView()
        // 0: before class, 2: after class
        when (liveStatus) {
            0 -> tipText?.text = "老师正在火速赶来，请耐心等待哦~"
            2 -> tipText?.text = "下课啦~要记得复习呦~"
        }
        // type 1 is an image ad, anything else is played as video
        if (type == 1) {
            recyclingImageView = RecyclingImageView(activityRef.get())
            recyclingImageView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            logger.e("playUrl", "onError : (layout.parent as? ViewGroup) = ${(rootView?.parent)}")
            // Re-attaches the root only when it has no parent, so the same view is never added to
            // the container twice.
            if (rootView?.parent == null) {
                request.getContainerView().addView(rootView)
            }
            playerContainer?.addView(recyclingImageView)
            recyclingImageView?.bind(url, 0, 0, null, object : RecyclingImageView.BindCallback {
                override fun onSuccess(drawable: Drawable?, image: RecyclingImageView?) {
                    logger.i("playUrl", "onSuccess : url = $url")
                    rootView?.visibility = View.VISIBLE
                    request.showTip(url)
                }

                override fun onError(img: RecyclingImageView?) {
                    logger.e("playUrl", "onError : url = $url")
                    release()
                }
            })
        } else {
            // While a video is playing, the call is ignored, even if it carries a different url.
            if (player != null && player!!.isPlaying()) {
                return
            }
            currentUrl = url
            // The previous player and its view are removed before a new player is built for the
            // new url.
            player?.release()
            playerContainer?.removeView(currentPlayerView)
            val playerView = UnionPlayerView(activityRef.get()!!)
            currentPlayerView = playerView
            player = PlayerManager.getInstance().createPlayer(playerView, null)
            player?.apply {
                setConfig(PlayerConfig2.Builder(currentUrl)
                        .setLive(false)
                        .setType(PlayerType.AD)
                        .setLessonId(lessonId)
                        .build())
                setListener(object : PlayerEventListener() {
                    override fun onPrepared() {
                        super.onPrepared()
                        rootView?.visibility = View.VISIBLE
                        request.showTip(url)
                    }

                    override fun onCompletion() {
                        super.onCompletion()
                        imageView?.visibility = View.VISIBLE
                    }

                    // Releases only the player; the root view stays attached to the container.
                    override fun onError(p0: Int, p1: String?) {
                        super.onError(p0, p1)
                        this@apply.release()
                    }
                })
                start()
            }
            if (rootView?.parent == null) {
                request.getContainerView().addView(rootView)
            }
            playerContainer?.addView(playerView)
        }
    }


    /** The same as [showAd]. */
    fun show(type: Int, url: String, liveStatus: Int) = showAd(type, url, liveStatus)

    /** The same as [release]. */
    fun destroy() = release()

    fun getRequest(): AdContainer {
        return request
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.resume()
    }

    /**
     * Nulls the player and the root, so a later showAd goes back through initView and creates both
     * again.
     */
    fun release() {
        player?.release()
        player = null
        playerContainer?.removeAllViews()
        request.getContainerView().removeView(rootView)
        rootView = null
        recyclingImageView = null
    }

}
