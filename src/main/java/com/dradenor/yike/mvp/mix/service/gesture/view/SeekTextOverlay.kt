/*
 * Shows a centered overlay on the activity window while a seek gesture runs, driven through
 * GestureViewCallback. onGestureResult attaches the overlay to the decor view on first use and
 * sets its direction icon or message. reportGesture fills the current and total time labels.
 * onGestureCleared detaches it, so the next onGestureResult adds it again.
 */
package com.dradenor.yike.mvp.mix.service.gesture.view

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.livecommon.util.DensityUtil

/**
 * 文字预览View, 实现GestureViewCallback, 用于用户拖动进度条滑动过程中的文字显示.
 *
 */
class SeekTextOverlay(c: Activity) : GestureViewCallback {

    private val overlayView: View
    private val decorView: ViewGroup

    private val messageText: TextView
    private val currentTimeText: TextView
    private val totalTimeText: TextView

    init {
        overlayView = LayoutInflater.from(c).inflate(R.layout.view_overlay, null)
        messageText = overlayView.findViewById(R.id.gymStatusTV)
        currentTimeText = overlayView.findViewById(R.id.tv_currenttime)
        totalTimeText = overlayView.findViewById(R.id.tv_totaltime)

        decorView = c.window.decorView as ViewGroup
    }

    override fun onGestureResult(flag: Boolean, text: String) {
        // The parent check keeps the view from being added twice, which addView would reject.
        if (overlayView.parent == null) {
            val params = FrameLayout.LayoutParams(
                //控制进度条预览图位置；
                DensityUtil.dp2px(145f), DensityUtil.dp2px(105f)
            )
            params.gravity = Gravity.CENTER
            decorView.addView(overlayView, params)
        }
        // Clearing first means an empty text leaves only the direction icon: true picks the
        // fast-forward drawable, false the rewind one.
        messageText.text = ""

        //info
        messageText.setBackgroundResource(if (flag) R.drawable.seek_icon_fastforward else R.drawable.seek_icon_rewind)
        if (!TextUtils.isEmpty(text)) {
            // Any non-empty text replaces the icon, because the background is removed.
            messageText.text = text
            messageText.background = null
        }
    }

    /**
     * Only the two strings are shown; the numeric times are not used here.
     */
    override fun reportGesture(
        currentTimeStr: String, totalTimeStr: String,
        currentTime: Long, totalTime: Long
    ) {
        currentTimeText.text = currentTimeStr
        totalTimeText.text = totalTimeStr
    }

    override fun onGestureCleared() {
        if (overlayView.parent != null) {
            try {
                (overlayView.parent as ViewGroup).removeView(overlayView)
            } catch (e: Exception) {

            }

        }
    }
}
