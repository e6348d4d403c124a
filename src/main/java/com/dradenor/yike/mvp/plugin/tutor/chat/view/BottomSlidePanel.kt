/*
 * Builds a vertical panel that fills the container, starts hidden, and slides it up from the
 * container's bottom edge or back down over 300 ms. Callers add a title bar, content view and
 * bottom bar in that order. Clicks on the title and bottom-bar labels go to the optional listener.
 * setShown ignores repeated states and cancels any running slide before starting the next.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.homework.common.ui.dimen.DensityUtil

class BottomSlidePanel(private val container: ViewGroup, private val clickListener: View.OnClickListener?) {
    private val panel = LinearLayout(container.context)
    /**
     * Holds the requested state, not the animation state, so a second setShown(false) during a
     * hide does nothing.
     */
    private var visible = false
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    init {
        panel.setBackgroundResource(R.drawable.live_white_bg_ltrb_r16)
        panel.orientation = LinearLayout.VERTICAL
        panel.visibility = View.GONE
        val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        container.addView(panel, layoutParams)
    }

    fun addTitleBar() {
        val view = LayoutInflater.from(container.context).inflate(R.layout.live_tutor_panel_title_bar, null, false)
        panel.addView(view)
        panel.findViewById<TextView>(R.id.title).setOnClickListener { clickListener?.onClick(it) }
    }
    fun addContentView(view: View) {
        // A height of 0 with weight 1 gives the content all the space the bars leave.
        panel.addView(view, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
    }
    fun addBottomBar() {
        val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Margins are multiples of 2dp: if px is 4, the sides and top get 12px and the bottom
        // 16px.
        val px = DensityUtil.dip2px(container.context, 2f)
        layoutParams.leftMargin = 3 * px
        layoutParams.topMargin = 3 * px
        layoutParams.rightMargin = 3 * px
        layoutParams.bottomMargin = 4 * px

        val view = LayoutInflater.from(container.context).inflate(R.layout.live_tutor_panel_bottom_bar, null, false)
        panel.addView(view, layoutParams)
        panel.findViewById<TextView>(R.id.bottom_bar_title).setOnClickListener { clickListener?.onClick(it) }
    }
    fun setShown(value: Boolean) {
        if(visible == value) {
            return
        }
        visible = value
        if (visible) {
            // Cancelling a hide runs its end listener, which sets GONE, so this must come before
            // the panel is made VISIBLE.
            cancelAnimations()
            panel.visibility = View.VISIBLE
            showAnimator = createShowAnimator(panel).apply { start() }
        } else {
            cancelAnimations()
            // The panel stays visible until the hide ends.
            hideAnimator = createHideAnimator(panel).apply { start() }
        }
    }

    private fun cancelAnimations() {
        hideAnimator?.cancel()
        showAnimator?.cancel()
    }

    private fun createShowAnimator(view: View) : AnimatorSet {
        val parent = panel.parent as ViewGroup
        // Starts one parent height below, just out of view. If the parent has not been measured
        // yet, that height is 0 and nothing slides.
        val animator = ObjectAnimator.ofFloat(view, "translationY", parent.measuredHeight.toFloat(), 0f)
        return AnimatorSet().apply {
            playTogether(animator)
            duration = 300
        }
    }

    private fun createHideAnimator(view: View) : AnimatorSet {
        val parent = panel.parent as ViewGroup
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, parent.measuredHeight.toFloat())
        return AnimatorSet().apply {
            playTogether(animator)
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    panel.visibility = View.GONE
                }
            })
        }
    }
    /**
     * Leaves visible unchanged. A cancelled hide still hides the panel through its end listener.
     */
    fun reset() {
        cancelAnimations()
    }
}
