/*
 * Shows a full-screen popup that lists playback speeds. The init block inflates the list layout
 * and opens a PopupWindow over the root view's parent, anchored top-right. It then fills a
 * vertical RecyclerView with an AiSpeedAdapter built from the speed array, the current speed and
 * the click listener. A tap on the content view, or a call to destroy(), dismisses the popup.
 */
package com.dradenor.course_ai.player.speed

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.course_ai.R

class AiSpeedPopup(
    private val rootView: View,
    speedList: FloatArray,
    currentSpeed: Float,
    clickListener: AiSpeedAdapter.SpeedClickListener?
) {
    private var contentView: View
    private var recyclerView: RecyclerView
    private var popupWindow: PopupWindow? = null

    init {
        contentView = LayoutInflater.from(rootView.context).inflate(R.layout.ai_speed_list, null)
        recyclerView = contentView.findViewById(R.id.ai_speed)
        dismissPopup()
        popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.contentView = contentView
        contentView.setOnClickListener { dismissPopup() }
        // Gives the window a background so that the outside-touch setting below takes effect.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        try {
            // A null or non-View parent makes the cast throw. The catch only logs it, and the
            // popup stays hidden.
            popupWindow?.showAtLocation(rootView.parent as View, Gravity.RIGHT or Gravity.TOP, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerView.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = AiSpeedAdapter(rootView.context, speedList, clickListener,currentSpeed)
    }

    private fun dismissPopup() {
        try {
            popupWindow?.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * Once popupWindow is null, later calls to dismissPopup() do nothing.
     */
    fun destroy() {
        dismissPopup()
        popupWindow = null
    }
}
