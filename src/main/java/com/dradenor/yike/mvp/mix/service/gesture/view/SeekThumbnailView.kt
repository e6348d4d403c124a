/*
 * Shows a preview thumbnail with a time label and message behind the other controls while a seek
 * gesture runs. onGestureResult attaches the view, starts the spinning loading icon and loads a
 * thumbnail. reportGesture updates the time text and position and, while shown, reloads the
 * thumbnail. loadThumbnail asks the ThumbnailLoader for a URL and loads it with Glide, showing a
 * delayed container if the image is not ready within 50 ms. onGestureCleared stops the spin, drops
 * pending handler work and detaches the view.
 */
package com.dradenor.yike.mvp.mix.service.gesture.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.livecommon.util.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.yike.mvp.record.service.controlbar.ThumbnailLoader
import com.dradenor.yike.mvp.record.service.controlbar.ThumbnailRequestListener

/**
 * Description : 缩略图项目使用的滑动preview view
 */
class SeekThumbnailView(c: Activity, controlRootView: ViewGroup, thumbnailMapManager: ThumbnailLoader) :
    GestureViewCallback {

    private val controlRoot: ViewGroup

    private val thumbnailImage: ImageView
    private val loadingContainer: ViewGroup
    private val delayedContainer: ViewGroup
    private val loadingIcon: ImageView
    private val currentTimeText: TextView
    private val messageText: TextView

    private val thumbnailMapManager: ThumbnailLoader

    private val rotateAnimator: ObjectAnimator
    private val thumbnailView: View

    private var currentPosition = 0L

    /**
     * True between onGestureResult and onGestureCleared; reportGesture loads thumbnails only then.
     */
    private var shown = false

    /**
     * Latest requested URL, used to skip repeat loads.
     */
    private var lastThumbnailUrl: String = ""

    init {
        this.thumbnailMapManager = thumbnailMapManager

        this.controlRoot = controlRootView

        this.thumbnailView = LayoutInflater.from(c).inflate(R.layout.view_thumbnail, null)
        thumbnailImage = thumbnailView.findViewById(R.id.thumbnailIv)
        loadingContainer = thumbnailView.findViewById(R.id.loadingContainer)
        delayedContainer = thumbnailView.findViewById(R.id.delayedContainer)
        loadingIcon = thumbnailView.findViewById(R.id.loadingIcon)
        currentTimeText = thumbnailView.findViewById(R.id.tv_gesture_time)
        messageText = thumbnailView.findViewById(R.id.tv_gesture_message)

        // Spins the loading icon one full turn every 800 ms at constant speed until
        // onGestureCleared cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f)
        rotateAnimator.duration = 800
        rotateAnimator.repeatCount = ObjectAnimator.INFINITE
        rotateAnimator.interpolator = LinearInterpolator()

        // hideThumbnail runs two seconds after construction through the view's own queue, so the
        // handler cleanup in onGestureCleared does not cancel it.
        thumbnailView.postDelayed({
            hideThumbnail()
        }, 2000)
    }

    /**
     * Built on first use; fields declared below init are set after it, and init reaches them only
     * from the delayed runnable.
     */
    private val thumbnailHelper: ThumbnailRequestListener by lazy {
        ThumbnailRequestListener(loadingContainer, thumbnailMapManager)
    }

    /**
     * Main-looper Handler created on first use, with MainHandlerProvider as the initializer.
     */
    private val handler by lazy(MainHandlerProvider)

    override fun onGestureResult(flag: Boolean, text: String) {
        shown = true
        if (thumbnailView.parent == null) {
            thumbnailView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Index 0 draws the preview beneath the control root's other children.
            controlRoot.addView(thumbnailView, 0)
        }
        if (!TextUtils.isEmpty(text)) {
            messageText.text = text
        } else {
            messageText.text = ""
        }
        if (!rotateAnimator.isStarted) {
            rotateAnimator.start()
        }
        loadThumbnail()
    }

    /**
     * GestureViewCallback回调, 界面显示时长相关的信息
     *
     * @param totalTimeStr 总时长
     * @param currentTimeStr 当前播放的时长
     * @param currentTime 当前播放的时间
     * @param totalTime 总时间
     */
    override fun reportGesture(
        currentTimeStr: String, totalTimeStr: String,
        currentTime: Long, totalTime: Long
    ) {
        val timer = "$currentTimeStr/$totalTimeStr"
        val spanString = SpannableString(timer)
        // The first five characters, e.g. 01:23 in 01:23/45:00, get the first color and the rest,
        // slash included, the second. A combined string shorter than five characters makes setSpan
        // throw.
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#ff43D9FF")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#CCFFFFFF")), 5, timer.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        currentTimeText.text = spanString

        currentPosition = currentTime

        if (shown) {
            //load thumbnail
            loadThumbnail()
        }
    }

    private fun loadThumbnail() {
        // Position is looked up in whole seconds, so 65432 becomes 65 and every position within
        // one second gives one lookup.
        val url: String? = thumbnailMapManager.getThumbnailUrl(currentPosition / 1000)
        if (url.isNullOrEmpty()) {
            return
        }
        if (lastThumbnailUrl == url) {
            return
        }
        // Restarting the 50 ms timer shows the delayed container only if this load is still
        // pending then.
        handler.removeCallbacks(showDelayedRunnable)
        handler.postDelayed(showDelayedRunnable, 50)

        lastThumbnailUrl = url
        // Using the current image as placeholder keeps the previous frame visible while the new
        // one loads.
        Glide.with(controlRoot.context).load(url)
            .placeholder(thumbnailImage.drawable)
            .dontAnimate()
            .transform(RoundedCorners(DensityUtil.dp2px(8f)))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // A ready image cancels the timer and hides the delayed container; returning
                    // false lets Glide set the image as usual.
                    handler.removeCallbacks(showDelayedRunnable)
                    delayedContainer.setVisibility(View.GONE)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    // Clears the remembered URL only if no newer request replaced it, so the next
                    // call for this position retries.
                    if (lastThumbnailUrl == url) {
                        lastThumbnailUrl = ""
                    }
                    return false
                }
            })
            .addListener(thumbnailHelper)
            .into(thumbnailImage)
    }

    override fun onGestureCleared() {
        rotateAnimator.cancel()
        // Removes the pending delayed-container runnable along with anything else posted on this
        // handler.
        handler.removeCallbacksAndMessages(null)
        if (thumbnailView.parent != null) {
            try {
                (thumbnailView.parent as ViewGroup).removeView(thumbnailView)
            } catch (e: Exception) {
            }
        }
        shown = false
    }

    private val showDelayedRunnable = Runnable {
        showDelayedContainer()
    }

    private fun showDelayedContainer() {
        delayedContainer.setVisibility(View.VISIBLE)
    }

    private fun hideThumbnail() {
        thumbnailHelper.adjustWidthByRatio()
    }

    private object MainHandlerProvider : Function0<Handler> {
        override fun invoke() = Handler(Looper.getMainLooper())
    }
}
