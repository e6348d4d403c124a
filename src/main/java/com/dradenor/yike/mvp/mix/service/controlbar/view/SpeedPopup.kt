/*
 * Shows a list of playback speeds in a PopupWindow at the top right of the root view's parent as
 * soon as it is constructed. The constructor sizes the list margins and popup width from screen
 * dimensions, shows the window, then attaches a vertical list backed by SpeedAdapter. release
 * dismisses the window and drops it, and nothing here shows it again.
 */
package com.dradenor.yike.mvp.mix.service.controlbar.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig

/**
 * 倍速选择列表Popup.
 */
class SpeedPopup(root: View, speedList: FloatArray, nowSpeed: Float, listener: SpeedAdapter.OnSpeedSelectedListener) {

    /**
     * 根View.
     */
    private val rootView: View

    private val contentView: View

    private val speedRecyclerView: RecyclerView

    private var popupWindow: PopupWindow?

    init {
        rootView = root
        val inflater = LayoutInflater.from(rootView.context)
        contentView = inflater.inflate(R.layout.mix_speed_list, null)

        speedRecyclerView = contentView.findViewById(R.id.rvSpeed)

        val layoutParams = speedRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // Integer division runs first, so a 1080-pixel height gives 1080 / 360 = 3, times 18 = 54
        // pixels, and a height below 360 gives no margin.
        layoutParams.topMargin = RoomLayoutConfig.getScreenHeight() / 360 * 18
        layoutParams.bottomMargin = layoutParams.topMargin
        speedRecyclerView.layoutParams = layoutParams

        dismissPopup()
        // Width uses the same truncation, e.g. 1920 / 640 = 3, times 212 = 636 pixels; height
        // fills the parent.
        popupWindow = PopupWindow(RoomLayoutConfig.getScreenWidth() / 640 * 212, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.contentView = contentView
        // Together with isOutsideTouchable, a background drawable lets a touch outside the window
        // dismiss it.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        try {
            // If root has no parent view or showing fails, the exception is printed and the popup
            // stays hidden, but the list below is still set up.
            popupWindow?.showAtLocation(root.parent as View, Gravity.TOP or Gravity.RIGHT, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        speedRecyclerView.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
        speedRecyclerView.adapter = SpeedAdapter(rootView.context, speedList, listener, nowSpeed)
    }

    private fun dismissPopup() {
        try {
            popupWindow?.dismiss()
        } catch (ignore: Exception) {

        }
    }

    fun release() {
        dismissPopup()
        popupWindow = null
    }

}
